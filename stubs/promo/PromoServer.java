// Stand-in for the app maker's cross-promotion server, which cannot be had. Answers
// GET <base>/splash_36/<code> and GET <base>/exit_36/<code> with the JSON array of apps in
// stubs/promo/apps.json (read relative to the working directory, the project root); anything
// else gets 404. The app's base URL is then http://127.0.0.1:<port>/ (system property
// api.base.url).
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PromoServer {
    public static final String APPS_FILE = "stubs/promo/apps.json";

    /**
     * Binds 127.0.0.1 on the given port (0 picks a free one; read it back with
     * getAddress().getPort()) and starts serving on a background thread.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PromoServer::handle);
        server.start();
        return server;
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code;
        if ("GET".equals(exchange.getRequestMethod()) && path.matches("/(splash_36|exit_36)/[^/]+")) {
            code = 200;
            body = Files.readAllBytes(Paths.get(APPS_FILE));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            code = 404;
            body = "Not found".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: PromoServer <port>. Runs until the process ends. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Promo server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
