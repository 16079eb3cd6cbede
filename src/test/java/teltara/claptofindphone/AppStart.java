/*
 * Launches SplashScreen under Robolectric with api.base.url pointing at a local PromoServer, then
 * polls for up to 20 s. Each pass advances the main looper by 200 ms and builds any activity the
 * current one started. The loop stops once Splash_Activity1 holds a non-empty app list, which it
 * prints. The property is set before the first activity is built. The server is stopped in finally
 * whatever the outcome.
 */
package teltara.claptofindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.model.AppItem;
import promo.PromoServer;
import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (the host's part): starts the promo server stand-in, launches
 * SplashScreen as the launcher would and follows the screens it opens, printing each one.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = PromoServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                // idleFor runs main-looper tasks due within 200 ms of fake time, so the splash's 5
                // s timer fires after about 25 passes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // The activity is built with the started intent, so any extras in that intent
                    // reach it.
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    System.out.println("screen: " + type.getSimpleName());
                }
                // The list is filled on the request thread in real time, which is why each pass
                // also sleeps.
                if (screen instanceof Splash_Activity1 && !Splash_Activity1.getAppList((Splash_Activity1) screen).isEmpty()) {
                    // This final idle runs the adapter task posted through runOnUiThread before
                    // the list is printed.
                    shadowOf(Looper.getMainLooper()).idle();
                    for (Object item : Splash_Activity1.getAppList((Splash_Activity1) screen)) {
                        System.out.println("  app: " + ((AppItem) item).name + " -> " + ((AppItem) item).link);
                    }
                    return;
                }
                Thread.sleep(50);
            }
            // Reached only when the 20 s run out without a filled list.
            System.out.println("stopped on: " + screen.getClass().getSimpleName());
        } finally {
            server.stop(0);
        }
    }
}
