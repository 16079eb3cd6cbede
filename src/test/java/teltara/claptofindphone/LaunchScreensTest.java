/*
 * Robolectric tests that drive the launch flow: the splash screen, the promo grid of
 * Splash_Activity1 and the exit screen BackActivity. Each screen gets its app list from
 * PromoServer on a free local port. Before each test a fresh server starts and its address goes
 * into the api.base.url system property; after each test it stops. Lists arrive on background
 * threads, so awaitApps and awaitNewThreads poll or join within a time bound while idling the main
 * looper to deliver the results. Started activities are read back one at a time through next(), so
 * each test checks every start in the order it happened.
 */
package teltara.claptofindphone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.model.AppItem;
import app.util.PreferenceHelper;
import promo.PromoServer;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;
import teltara.claptofindphone.SplashExit36.Activitiess.SplashScreen;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, promo and exit screens against the promo server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {
    /**
     * The app names the server is expected to serve, in the order the grids must show them; tests
     * index rows by position, so row 1 is Battery Alarm.
     */
    static final String[] NAMES = {"Torch Light Pro", "Battery Alarm", "Whistle Finder"};
    /**
     * Store link prefix: each app's link is this plus its name lowercased with spaces dropped, so
     * Battery Alarm gives LINK + "batteryalarm", as the click assertions check.
     */
    static final String LINK = "https://play.google.com/store/apps/details?id=com.example.";
    /**
     * The two permissions the start button requests; answerPermissions answers both with the same
     * result.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * The action of the intent that Activity.requestPermissions starts and Robolectric records, so
     * a permission request shows up in next().
     */
    static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    Application app;
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one; the next
        // line reads the chosen port back.
        server = PromoServer.start(0);
        // Set before any activity is built, so a screen's first request already goes to this
        // server.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every main-thread task that falls
     * due, so timed steps happen without real waiting.
     */
    void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the oldest activity start not yet read, or null if there is none; each call consumes
     * one, so assertions must follow the order of starts.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits (bounded) until the request thread has handed the grid an adapter with n apps. */
    static void awaitApps(GridView grid, int n) throws InterruptedException {
        // A real-time bound of ten seconds: the list comes over real HTTP on a worker thread,
        // which advancing the looper's clock cannot speed up.
        long end = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() != n) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling the main looper delivers the worker's post of the adapter, which would
            // otherwise stay queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the bound runs out, these turn a timeout into an assertion failure.
        assertNotNull(grid.getAdapter());
        assertEquals(n, grid.getAdapter().getCount());
        // Runs main-thread tasks queued just after the adapter was set, before the caller inspects
        // the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Each served app's name and a logo drawable show in the grid, in order. */
    static void assertShowsServedApps(GridView grid) {
        // Counts child views rather than adapter items, so each row must really be laid out with
        // its name and logo.
        assertEquals(NAMES.length, grid.getChildCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.imglogo)).getDrawable());
        }
    }

    /**
     * A store link must open as a plain ACTION_VIEW of exactly that link.
     */
    static void assertView(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    // Issue 2 acceptance and job 1: splash -> no-fill interstitial -> Splash_Activity1 with the served apps.
    @Test
    public void splashLeadsOnceToPromoScreenShowingServedApps() throws Exception {
        // setup() runs create, start and resume, so the splash is showing before any time passes.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.iv_splash_logo));
        // 3100 ms of looper time covers the splash's wait; the interstitial's "No fill" callback
        // also runs in it, so the flow must go on without an ad.
        idleFor(3100);
        Intent intent = next();
        assertEquals(Splash_Activity1.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Another 5000 ms gives any second timer or ad callback time to fire; a second start would
        // show up here.
        idleFor(5000);
        assertNull("only one path leaves the splash", next());

        // Built from the splash's own intent, so the promo screen gets whatever extras the splash
        // passed.
        Splash_Activity1 promo = Robolectric.buildActivity(Splash_Activity1.class, intent).setup().get();
        awaitApps(promo.appListView, NAMES.length);
        assertShowsServedApps(promo.appListView);
        // The served JSON is cached under splash1_json; finding the third name shows that the
        // whole array was stored.
        assertTrue(PreferenceHelper.getInstance(promo).getString("splash1_json").contains(NAMES[2]));
    }

    // Job 2: links, start with permissions, back twice.
    @Test
    public void promoScreenOpensLinksStartsHomeAndClosesOnDoubleBack() throws Exception {
        Splash_Activity1 promo = Robolectric.buildActivity(Splash_Activity1.class).setup().get();
        GridView grid = promo.appListView;
        awaitApps(grid, NAMES.length);
        // Position 1 stands for a tap on the second row, Battery Alarm.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertView(LINK + "batteryalarm", next());
        // The install button and the llinstall area open their row's link too; each is checked on
        // a different row.
        grid.getChildAt(2).findViewById(R.id.install).performClick();
        assertView(LINK + "whistlefinder", next());
        grid.getChildAt(0).findViewById(R.id.llinstall).performClick();
        assertView(LINK + "torchlightpro", next());

        // Granted ahead of time, so the start tap goes straight to Splash_Activity_2 without a
        // permission request.
        shadowOf(app).grantPermissions(STORAGE);
        promo.findViewById(R.id.tv_splash_start).performClick();
        assertEquals(Splash_Activity_2.class.getName(), next().getComponent().getClassName());

        // The first back press only warns. The second comes 1000 ms later, inside the reset
        // window, so it closes the screen; the next test shows that the window ends before 2100
        // ms.
        promo.onBackPressed();
        assertFalse(promo.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        promo.onBackPressed();
        assertTrue(promo.isFinishing());
    }

    // Rules under job 2: denial with rationale, the back reset delay, a stored list, the server down.
    @Test
    public void promoScreenDenialBackResetStoredListAndServerDown() throws Exception {
        // Stopped before the screen is built, so its request finds no server listening.
        server.stop(0);
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records any exception thrown on the request thread, which JUnit would otherwise never
        // see, so a crash on the failed request fails the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.set(e));
        Splash_Activity1 promo;
        try {
            // Threads alive before setup; any default-named thread that appears afterward is one
            // of the screen's request threads.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            promo = Robolectric.buildActivity(Splash_Activity1.class).setup().get();
            awaitNewThreads(before);
        } finally {
            // Restored in finally, so a failing wait cannot leave the handler installed for later
            // tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(thrown.get());
        assertTrue(promo.appListView.getAdapter() == null || promo.appListView.getAdapter().isEmpty());
        // A failed fetch must not write the cache.
        assertEquals("", PreferenceHelper.getInstance(promo).getString("splash1_json"));

        shadowOf(app).denyPermissions(STORAGE);
        promo.findViewById(R.id.tv_splash_start).performClick();
        // Set after the tap but before the answer, so the screen sees the rationale flag when it
        // handles the denial; -1 is PackageManager.PERMISSION_DENIED.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        answerPermissions(promo, -1);
        assertNull("denied: nothing starts", next());
        // The rationale dialog's positive button asks again, which makes a fresh request for
        // answerPermissions to read next.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(STORAGE);
        // 0 is PERMISSION_GRANTED, so the second answer lets the start go through.
        answerPermissions(promo, 0);
        assertEquals("OK asked again", Splash_Activity_2.class.getName(), next().getComponent().getClassName());

        promo.onBackPressed();
        // 2100 ms outlasts the back-press reset, so the next press counts as a first one again.
        idleFor(2100);
        promo.onBackPressed();
        assertFalse("the first back press has expired", promo.isFinishing());

        // Offline, a list stored by an earlier run shows at once.
        PreferenceHelper.getInstance(promo).putString("splash1_json",
                "[{\"name\":\"Stored\",\"logoUrl\":\"\",\"link\":\"https://example.org/s\"}]");
        // With no active network the screen must show the stored list at once, which is why no
        // awaitApps comes before the asserts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash_Activity1 offline = Robolectric.buildActivity(Splash_Activity1.class).setup().get();
        assertEquals(1, offline.appListView.getAdapter().getCount());
        assertEquals("Stored", ((AppItem) offline.appListView.getAdapter().getItem(0)).name);
    }

    /** Answers the storage request the activity just made, as the permission screen would. */
    void answerPermissions(Activity activity, int result) {
        // Reading the request consumes it from the start queue, so the next assertion sees only
        // what follows it.
        Intent request = next();
        assertEquals(REQUEST, request.getAction());
        // RESULT_OK with the names and results extras is the reply shape that Activity routes to
        // onRequestPermissionsResult; result is used for both permissions.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    /** Waits (bounded) for the request threads started since {@code before} (default names) to end. */
    static void awaitNewThreads(Set<Thread> before) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only default-named threads (Thread-N) are joined, which skips the named threads of
            // Robolectric and others; each join waits at most 5 s.
            if (!before.contains(t) && t.getName().matches("Thread-\\d+")) {
                t.join(5000);
            }
        }
        // Idling afterward delivers whatever the finished threads posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 5: the exit screen lists the served apps, back shows the exit dialog, No and Yes.
    @Test
    public void exitScreenListsAppsAndAsksBeforeLeaving() throws Exception {
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        GridView grid = exit.appListView;
        awaitApps(grid, NAMES.length);
        assertShowsServedApps(grid);
        // The exit list is cached under exit_json, apart from splash1_json.
        assertTrue(PreferenceHelper.getInstance(exit).getString("exit_json").contains(NAMES[0]));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertView(LINK + "whistlefinder", next());

        // Back shows the exit dialog instead of finishing.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.fl_adplaceholder));
        // Idling runs the native ad loader's posted failure, code 3, which the screen reports in a
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to load native ad: 3", ShadowToast.getTextOfLatestToast());
        // No closes the dialog and starts Splash_Activity1, while the exit screen stays open.
        dialog.findViewById(R.id.tv_exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Splash_Activity1.class.getName(), next().getComponent().getClassName());
        assertFalse(exit.isFinishing());

        // The same dialog instance shows again, so it is reused across back presses.
        exit.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_exit_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exit.isFinishing());
    }
}
