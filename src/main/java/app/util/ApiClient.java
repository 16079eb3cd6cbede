/*
 * Wraps a single blocking HTTP GET: it resolves the base URL, opens the connection, reads the
 * whole body as UTF-8 and reports the outcome to the callback on the calling thread. request owns
 * the connection and always disconnects it, and readAll always closes the stream it is given.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET requests to the promo server. Callers run it off the main thread.
 */
public class ApiClient {

    public interface ApiResponseCallback {
        void onSuccess(int status, String body);

        void onFailure(int status, String body);
    }

    /**
     * GETs base + path. An empty base means the system property api.base.url, e.g.
     * "http://127.0.0.1:8080/". A 2xx answer goes to onSuccess, any other to onFailure; an
     * IOException (also a missing base URL) gives onFailure(0, message). The flag is not used;
     * callers pass false.
     */
    public static void request(String base, String path, boolean unused, ApiResponseCallback callback) {
        if (base == null || base.isEmpty()) {
            base = System.getProperty("api.base.url", "");
        }
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            try {
                code = connection.getResponseCode();
                // Statuses of 400 and up carry their body on the error stream, which may be null,
                // so a null stream reads as an empty body. A 3xx is read from the input stream and
                // still goes to onFailure.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            callback.onFailure(0, e.getMessage());
            return;
        }
        // The callbacks run outside the try, so an exception thrown inside onSuccess or onFailure
        // is never reported as a network failure.
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }

    public static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of stream; a short read of n bytes copies just those n
            // bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
