/*
 * Robolectric tests for the home screen and the privacy page. Each test starts PromoServer on a
 * free port and points the api.base.url system property at it, so the home screen's network calls
 * go to a local HTTP server. The tests check the intent each home button starts, how sharing falls
 * back to text when the media store refuses the image, how the layout changes offline, and how
 * back follows the static Splash_Activity1.exitScreenEnabled switch.
 */
package teltara.claptofindphone;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConstants;
import promo.PromoServer;
import teltara.claptofindphone.Act.ClapToFindActivity;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity1;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;
import teltara.claptofindphone.SplashExit36.Activitiess.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen (Splash_Activity_2) and the privacy page (WebActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Set fresh for every test.
     */
    Application app;
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, read back on the next line to build the base
        // URL.
        server = PromoServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The exit-screen switch is static and the second test changes it, so it is put back for
        // later tests.
        Splash_Activity1.exitScreenEnabled = true;
    }

    Intent next() {
        // Unlike the other test class, this does not idle the looper; launchHome has already run
        // the posted startup work.
        return shadowOf(app).getNextStartedActivity();
    }

    Splash_Activity_2 launchHome() {
        Splash_Activity_2 home = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        // Runs work posted during startup, such as the ad request, before the layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    void goOffline() {
        // A null active network is how these tests put the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Job 3: each home button, the failed native ad's fallback, back to the exit screen.
    @Test
    public void homeButtonsOpenTheirTargetsAndBackOpensExitScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Splash_Activity_2 home = launchHome();
        // In this run the native ad fails, and the fallback banner layout is expected to be
        // visible together with the ad container.
        assertEquals("native ad failed: fallback shows", View.VISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.native_ad_container).getVisibility());

        home.findViewById(R.id.iv_start).performClick();
        assertOpens(ClapToFindActivity.class, next());

        home.findViewById(R.id.llshare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is wrapped in a chooser, so the real SEND intent is read from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(AppConstants.appName + " Created By :" + AppConstants.playStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stored = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The banner image is first inserted into the images media store, and the share carries
        // that new row's URI.
        assertTrue(stored.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Reading the stored image back proves it was written; it is 512 by 256.
        Bitmap banner = BitmapFactory.decodeStream(home.getContentResolver().openInputStream(stored));
        assertEquals(512, banner.getWidth());
        assertEquals(256, banner.getHeight());

        home.findViewById(R.id.llrate).performClick();
        assertView(AppConstants.playStoreUrl, next());
        home.findViewById(R.id.llmore).performClick();
        assertView(AppConstants.developerUrl, next());
        home.findViewById(R.id.llprivacy).performClick();
        assertOpens(WebActivity.class, next());

        home.onBackPressed();
        assertOpens(BackActivity.class, next());
        assertTrue(home.isFinishing());
    }

    /** A media store that stores nothing. */
    static class RefusingProvider extends ContentProvider {
        /**
         * Returns true so the provider counts as created.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // Rules under job 3: overlays refused, share refused by the media store, offline layout and back,
    // exit screen switched off.
    @Test
    public void homeAsksForOverlaysGoesBannerOfflineAndBackFollowsExitSetting() {
        ShadowSettings.setCanDrawOverlays(false);
        Splash_Activity_2 home = launchHome();
        home.findViewById(R.id.iv_start).performClick();
        Intent settings = next();
        // The start button leads only to the overlay permission settings for this package and
        // opens nothing else.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertNull(next());

        // Registering the refusing provider under the media store authority replaces the default
        // store for the rest of the test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new RefusingProvider());
        home.findViewById(R.id.llshare).performClick();
        // The chooser still opens, but the share carries only the text.
        Intent textOnly = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.appName + " Created By :" + AppConstants.playStoreUrl, textOnly.getStringExtra(Intent.EXTRA_TEXT));
        assertNull("the media store refused the banner", textOnly.getParcelableExtra(Intent.EXTRA_STREAM));

        Splash_Activity1.exitScreenEnabled = false;
        // With the exit screen off, back does nothing: no screen opens and the home screen stays.
        home.onBackPressed();
        assertNull(next());
        assertFalse(home.isFinishing());

        goOffline();
        Splash_Activity_2 offline = launchHome();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.banner_layout).getVisibility());
        // Offline, the banner is still shown but the native ad container is hidden.
        assertEquals(View.GONE, offline.findViewById(R.id.native_ad_container).getVisibility());
        Splash_Activity1.exitScreenEnabled = true;
        // Offline, back closes the home screen without opening the exit screen, even though it is
        // enabled.
        offline.onBackPressed();
        assertNull(next());
        assertTrue(offline.isFinishing());
    }

    // Job 4: the privacy page loads the blog with JavaScript, hands other schemes out, toasts errors.
    @Test
    public void privacyPageLoadsBlogAndHandlesLinksAndErrors() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConstants.blogUrl, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // A non-web scheme is handled by the client and sent out as a VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@example.org"));
        assertView("mailto:help@example.org", next());
        // From here, starting an activity that nothing resolves throws instead of being recorded.
        shadowOf(app).checkActivities(true);
        // The client still returns true for a scheme no app handles, and no intent is recorded.
        assertTrue("a scheme no app opens", client.shouldOverrideUrlLoading(view, "nosuchapp:open"));
        assertNull(next());
        // An https link returns false, so the WebView loads it itself and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.org/terms"));
        assertNull(next());

        // A load error is shown to the user as a toast of its description text.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", AppConstants.blogUrl);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }
}
