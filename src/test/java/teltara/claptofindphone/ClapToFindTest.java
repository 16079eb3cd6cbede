/*
 * Robolectric tests for the clap-to-find flow: the launcher screen, the permission and overlay
 * gates in front of the find screen, its service switch, and the alarm that ClapFlashService
 * raises on loud input. ShadowLoudRecorder.amplitude stands in for the microphone level, and
 * main-looper time is advanced with idle() so sampling runs on a fake clock. The flash blinker
 * runs on a real thread, so its tests poll in real time. Statics such as AppUtils.serviceRunning,
 * the amplitude and FlashBlinkRunner.instance are shared between tests and are reset in setUp and
 * stopFlashThread.
 */
package teltara.claptofindphone;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.flash.FlashBlinkRunner;
import app.notify.AppUtils;
import app.notify.PrefStore;
import teltara.claptofindphone.Act.ClapInfoActivity;
import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.Act.ClapToFindActivity;
import teltara.claptofindphone.Act.FlashOnClapActivity;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;
import teltara.claptofindphone.service.ClapFlashService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShadowLoudRecorder replaces the recorder, so the level the service reads is whatever a test puts
 * in its static amplitude field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoudRecorder.class)
public class ClapToFindTest {
    /**
     * Order matters: tests index into this array to grant a subset, and the result arrays passed
     * to onRequestPermissionsResult line up with it position by position.
     */
    static final String[] SIX = {"android.permission.WAKE_LOCK", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"};
    static final String PKG = "teltara.claptofindphone";
    /**
     * Set fresh in setUp for every test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starts each test quiet so no alarm fires until a test raises the level.
        ShadowLoudRecorder.amplitude = 0;
        AppUtils.serviceRunning = false;
        // Fixes the manufacturer for every test; the oppo test overrides it to reach the
        // notification-access branch.
        ShadowBuild.setManufacturer("samsung");
        // Every MediaPlayer data source reports a 1000 ms length, so players can be prepared and
        // started without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopFlashThread() throws InterruptedException {
        FlashBlinkRunner runner = FlashBlinkRunner.instance;
        // Waits at most five real seconds, re-raising stopRequested every 10 ms until the runner
        // reports it has stopped.
        long end = System.currentTimeMillis() + 5000;
        while (runner != null && runner.running && System.currentTimeMillis() < end) {
            runner.stopRequested = true;
            Thread.sleep(10);
        }
        // Cleared even if the runner never stopped, so the next test never sees a stale instance.
        FlashBlinkRunner.instance = null;
    }

    /**
     * Moves the main looper's fake clock forward by ms and runs everything due by then, including
     * the service's repeated amplitude checks.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs posted work first, because clicks often start activities through the looper; each call
     * consumes one started intent.
     */
    Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), intent);
        // Compares class names, because the intent carries only a component name and not the
        // class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Nothing of this app opened (the permission controller may have). */
    void assertNoScreen() {
        // A permission request also records a started intent, but one without a component, so it
        // passes while any intent for one of the app's screens fails.
        Intent opened = next();
        assertTrue(String.valueOf(opened), opened == null || opened.getComponent() == null);
    }

    /** Checks the "Please allow permission for …" dialog and that its Ok opens this app's details. */
    void assertDenialDialog(String missing) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message lists only the denied permissions in a fixed wording, so callers pass
        // exactly the names they expect.
        assertEquals("Please allow permission for " + missing + ".", shadowOf(dialog).getMessage().toString());
        // The dialog's Ok action sits on the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent details = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + PKG, details.getDataString());
    }

    List<View> overlays() {
        // Views added through the window manager, that is, the alarm's overlay; an empty list
        // means no alarm is showing.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
    }

    ClapFlashService startService() {
        // Runs onCreate and a single onStartCommand with start id 1 and returns the live service,
        // so its mediaPlayer and other fields can be inspected.
        return Robolectric.buildService(ClapFlashService.class, new Intent(app, ClapFlashService.class))
                .create().startCommand(0, 1).get();
    }

    boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating();
    }

    // Job 1
    @Test
    public void clapToFindScreenOpensFindSettingsInfoAndGoesBack() {
        shadowOf(app).grantPermissions(SIX);
        // The tone folder and its parent are deleted so that the activity's setup must create both
        // levels.
        File tones = new File(AppUtils.appSubDirPath);
        tones.delete();
        tones.getParentFile().delete();
        ClapToFindActivity activity = Robolectric.buildActivity(ClapToFindActivity.class).setup().get();
        assertTrue("the tone folder is made with its parent", tones.isDirectory());
        activity.findViewById(R.id.btn_find_phone).performClick();
        assertOpens(FlashOnClapActivity.class, next());
        activity.findViewById(R.id.btn_settings).performClick();
        assertOpens(ClapSettingsActivity.class, next());
        activity.findViewById(R.id.btn_info).performClick();
        assertOpens(ClapInfoActivity.class, next());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // With serviceRunning false, back only finishes and opens nothing.
        assertNull(next());

        // With the service flagged as running, back goes to the home screen instead.
        AppUtils.serviceRunning = true;
        ClapToFindActivity again = Robolectric.buildActivity(ClapToFindActivity.class).setup().get();
        again.findViewById(R.id.iv_back).performClick();
        assertOpens(Splash_Activity_2.class, next());
        assertTrue(again.isFinishing());
    }

    @Test
    public void findPhoneAsksMissingPermissionsExplainsDenialAndOpensOnceGranted() {
        // Camera (index 1) and record audio (index 4) are left ungranted.
        shadowOf(app).grantPermissions(SIX[0], SIX[2], SIX[3], SIX[5]);
        ClapToFindActivity activity = Robolectric.buildActivity(ClapToFindActivity.class).setup().get();
        activity.findViewById(R.id.btn_find_phone).performClick();
        assertNoScreen();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // All six are requested, not just the two that are missing.
        assertArrayEquals(SIX, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // -1 is PERMISSION_DENIED, at indices 1 and 4, so the dialog must name exactly camera and
        // record audio, in array order.
        activity.onRequestPermissionsResult(101, SIX, new int[]{0, -1, 0, 0, -1, 0});
        assertDenialDialog("camera, record audio");

        shadowOf(app).grantPermissions(SIX);
        // A new int[6] is all zeros, that is, all PERMISSION_GRANTED, and the grant above makes
        // the activity's own check agree.
        activity.onRequestPermissionsResult(101, SIX, new int[6]);
        assertOpens(FlashOnClapActivity.class, next());
    }

    @Test
    public void oppoOpensFindScreenOnlyWithNotificationAccess() {
        shadowOf(app).grantPermissions(SIX);
        ShadowBuild.setManufacturer("oppo");
        // A stored true flag lets the test see the click clear it.
        PrefStore.putBoolean(app, PrefStore.keyIsClapServiceStart, true);
        ClapToFindActivity activity = Robolectric.buildActivity(ClapToFindActivity.class).setup().get();
        activity.findViewById(R.id.btn_find_phone).performClick();
        // Without notification access the click opens no screen: it clears the stored flag and
        // stops the service.
        assertNoScreen();
        assertFalse(PrefStore.getBoolean(app, PrefStore.keyIsClapServiceStart));
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Listing the package in the enabled listeners setting counts as notification access; only
        // the package prefix of the entry is in the app's own namespace.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", PKG + "/x.Listener");
        activity.findViewById(R.id.btn_find_phone).performClick();
        assertOpens(FlashOnClapActivity.class, next());
    }

    // Job 2
    @Test
    public void clapInfoShowsItsLayoutAndBackArrowClosesIt() {
        ClapInfoActivity activity = Robolectric.buildActivity(ClapInfoActivity.class).setup().get();
        View back = activity.findViewById(R.id.iv_back);
        assertNotNull(back);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    // Job 3
    @Test
    public void switchOnStoresFlagStartsServiceSetsVolumeAndGoesHome() {
        shadowOf(app).grantPermissions(SIX);
        ShadowSettings.setCanDrawOverlays(true);
        // The stored volume is 7, yet the music stream is expected at 10 once the switch is turned
        // on.
        PrefStore.putInt(app, PrefStore.keyClapAlertVolume, 7);
        FlashOnClapActivity activity = Robolectric.buildActivity(FlashOnClapActivity.class).setup().get();
        ImageView toggle = activity.findViewById(R.id.switch_find_service1);
        toggle.performClick();
        // The toggle is an ImageView whose picture must come from the on drawable.
        assertEquals(R.drawable.on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(PrefStore.getBoolean(app, PrefStore.keyIsClapServiceStart));
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(10, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Turning the switch on sends the user to the launcher and closes the screen.
        Intent home = next();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchWithoutOverlayAsksOverlayThenPermissionsAndHandlesTheResult() {
        ShadowSettings.setCanDrawOverlays(false);
        // Everything except record audio (index 4) is granted, so the later permission result can
        // deny it.
        shadowOf(app).grantPermissions(SIX[0], SIX[1], SIX[2], SIX[3], SIX[5]);
        ActivityController<FlashOnClapActivity> controller = Robolectric.buildActivity(FlashOnClapActivity.class).setup();
        FlashOnClapActivity activity = controller.get();
        View toggle = activity.findViewById(R.id.switch_find_service1);
        toggle.performClick();
        Intent overlay = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + PKG, overlay.getDataString());
        // Returning from settings without the overlay grant gives a toast and skips the permission
        // request entirely.
        controller.pause().resume();
        assertEquals("You must need to allow this permission to use this feature", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        toggle.performClick();
        // The second overlay settings intent is consumed so it can't be mistaken for a later
        // start.
        next();
        ShadowSettings.setCanDrawOverlays(true);
        // This time the overlay is allowed before the activity resumes, so the permission request
        // with code 101 follows.
        controller.pause().resume();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denying record audio gives both the toast and the dialog, and neither stores the flag
        // nor starts the service.
        activity.onRequestPermissionsResult(101, SIX, new int[]{0, 0, 0, 0, -1, 0});
        assertEquals("Oops, you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertDenialDialog("record audio");
        assertFalse(PrefStore.getBoolean(app, PrefStore.keyIsClapServiceStart));
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(SIX);
        activity.onRequestPermissionsResult(101, SIX, new int[6]);
        assertTrue(PrefStore.getBoolean(app, PrefStore.keyIsClapServiceStart));
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flashScreenFollowsStoredFlagOpensSettingsAndReturnsFromNotification() {
        PrefStore.putBoolean(app, PrefStore.keyIsClapServiceStart, true);
        // Only create is run: the stored flag alone is enough to start the service, and nothing is
        // stopped.
        Robolectric.buildActivity(FlashOnClapActivity.class).create();
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());

        PrefStore.putBoolean(app, PrefStore.keyIsClapServiceStart, false);
        // Opened from the notification with the flag off, the screen stops the service instead of
        // starting it.
        Intent fromNoti = new Intent(app, FlashOnClapActivity.class).putExtra("fromNoti", true);
        FlashOnClapActivity activity = Robolectric.buildActivity(FlashOnClapActivity.class, fromNoti).setup().get();
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        activity.findViewById(R.id.btn_settings).performClick();
        assertOpens(ClapSettingsActivity.class, next());
        // Back from this screen sets serviceRunning and returns to the clap-to-find screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(AppUtils.serviceRunning);
        assertOpens(ClapToFindActivity.class, next());
        assertTrue(activity.isFinishing());
    }

    // Job 4
    @Test
    public void loudClapSetsOffToneVibrationOverlayAndFlash() throws InterruptedException {
        PrefStore.putBoolean(app, PrefStore.keyIsClapFlash, true);
        // The flash feature and a camera with id 0 are both needed; the second gives setTorchMode
        // a target.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ClapFlashService service = startService();
        ShadowLoudRecorder.amplitude = 20000;
        // Loud input from the start raises no alarm until 1800 ms have passed: at 1799 ms there is
        // still no overlay, and one more millisecond brings it.
        idle(1799);
        assertTrue(overlays().isEmpty());
        idle(1);

        // With no tone folder the service plays the bundled crossing_bell resource, looped.
        MediaPlayer player = service.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + PKG + "/" + R.raw.crossing_bell)),
                shadowOf(player).getDataSource());
        assertTrue(vibrating());
        assertEquals(1, overlays().size());
        assertNotNull(overlays().get(0).findViewById(R.id.iv_play));
        // The torch is switched on by the blinker thread, so it is polled for up to three real
        // seconds.
        long end = System.currentTimeMillis() + 3000;
        boolean torchOn = false;
        while (!torchOn && System.currentTimeMillis() < end) {
            try {
                torchOn = shadowOf(cameras).getTorchMode("0");
            } catch (NullPointerException notSetYet) {
                // the shadow holds no torch state until the first setTorchMode
            }
            Thread.sleep(5);
        }
        assertTrue("flash never blinked", torchOn);
    }

    @Test
    public void stopButtonEndsAlarmStopsServiceAndOpensFlashScreen() throws InterruptedException {
        PrefStore.putBoolean(app, PrefStore.keyIsClapFlash, true);
        PrefStore.putBoolean(app, PrefStore.keyIsClapServiceStart, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ClapFlashService service = startService();
        ShadowLoudRecorder.amplitude = 20000;
        idle(1800);
        MediaPlayer player = service.mediaPlayer;
        // Taken before the stop click, which may clear or replace the static instance.
        FlashBlinkRunner runner = FlashBlinkRunner.instance;
        long end = System.currentTimeMillis() + 3000;
        // Waits in real time for the blinker thread to start, so the stop click is shown to end a
        // running flash.
        while (!runner.running && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertTrue("flash never started", runner.running);
        overlays().get(0).findViewById(R.id.iv_play).performClick();

        // END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(vibrating());
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(PrefStore.getBoolean(app, PrefStore.keyIsClapServiceStart));
        Intent flash = next();
        assertOpens(FlashOnClapActivity.class, flash);
        // The screen is opened from a service, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((flash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Join the blinker thread so the running flag is read after the thread has ended.
        service.flashThread.join(3000);
        assertFalse(runner.running);
        // Loud input for three times the trigger time raises no new overlay, because the service
        // has stopped.
        ShadowLoudRecorder.amplitude = 20000;
        idle(5400);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void anotherStartDuringTheAlarmKeepsItsToneAndWakeLock() {
        ServiceController<ClapFlashService> controller = Robolectric.buildService(ClapFlashService.class,
                new Intent(app, ClapFlashService.class)).create().startCommand(0, 1);
        ClapFlashService service = controller.get();
        ShadowLoudRecorder.amplitude = 20000;
        idle(1800);
        MediaPlayer tone = service.mediaPlayer;
        PowerManager.WakeLock dim = service.wakeLock;
        assertTrue(tone.isPlaying() && dim.isHeld());
        // Start id 2 arrives while the alarm is playing.
        controller.startCommand(0, 2);
        // The tone and wake lock captured before the second start are the ones checked, so if the
        // second start replaced them, these would stay playing and held and the test would fail.
        overlays().get(0).findViewById(R.id.iv_play).performClick();
        assertEquals("the stop button ends the tone", ShadowMediaPlayer.State.END, shadowOf(tone).getState());
        assertFalse(dim.isHeld());
    }

    /** Empty files of these names in the tone folder, and the stored tone's name. */
    File[] toneFiles(String storedName, String... names) throws IOException {
        // AppUtils.appSubDirPath is the folder the service scans for tone files.
        File dir = new File(AppUtils.appSubDirPath);
        dir.mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) (files[i] = new File(dir, names[i])).createNewFile();
        // The name is written with commit so it is on disk before the service reads it.
        PrefStore.putInt(app, PrefStore.keyClapSelectedTone, 3);
        PrefStore.getPrefs(app).edit().putString(PrefStore.keyClapSelectedToneName, storedName).commit();
        return files;
    }

    @Test
    public void toneFolderWithoutTheStoredNameMakesOneBundledPlayer() throws Exception {
        // The stored name matches none of the files in the folder.
        File[] files = toneFiles("siren", "bell.mp3", "horn.mp3");
        List<MediaPlayer> made = new ArrayList<>();
        // Records every MediaPlayer the service creates, to show that a failed name lookup builds
        // exactly one player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        try {
            ClapFlashService service = startService();
            assertEquals(List.of(service.mediaPlayer), made);
            assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + PKG + "/" + R.raw.crossing_bell)),
                    shadowOf(service.mediaPlayer).getDataSource());
        } finally {
            // The listener is static shadow state and the files persist, so both are cleaned up
            // even if an assertion fails.
            ShadowMediaPlayer.setCreateListener(null);
            for (File file : files) file.delete();
        }
    }

    @Test
    public void quietInputSetsNothingOffAndStoredToneIsChosen() throws Exception {
        // The second file's name matches the stored name, so the player's data source is that
        // file.
        File[] files = toneFiles("siren", "bell.mp3", "siren.mp3");
        try {
            ClapFlashService service = startService();
            assertEquals(DataSource.toDataSource(app, Uri.fromFile(files[1])), shadowOf(service.mediaPlayer).getDataSource());
            // A level of exactly 14000, held for 5400 ms, never raises the alarm.
            ShadowLoudRecorder.amplitude = 14000;
            idle(5400);
            assertTrue(overlays().isEmpty());
            assertFalse(vibrating());
            assertFalse(service.mediaPlayer.isPlaying());
            // 14001 raises it in the usual 1800 ms, so the trigger is strictly above 14000.
            ShadowLoudRecorder.amplitude = 14001;
            idle(1800);
            assertTrue(service.mediaPlayer.isPlaying());
        } finally {
            for (File file : files) file.delete();
        }
    }

    @Test
    public void lockedOnlyModeListensWhileScreenIsOff() {
        // With this setting the service ignores sound while the screen is on.
        PrefStore.putBoolean(app, PrefStore.keyClapNotifyOnlyWhenLocked, true);
        ShadowLoudRecorder.amplitude = 20000;
        startService();
        idle(3600);
        assertTrue(overlays().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The first SCREEN_OFF is delivered before SCREEN_ON is sent, so the service has seen both
        // by the time the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // After the screen comes back on, loud input is ignored again.
        idle(3600);
        assertTrue(overlays().isEmpty());
        assertFalse(vibrating());

        // Only a screen that stays off lets the alarm fire, after the usual 1800 ms.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1800);
        assertEquals(1, overlays().size());
        assertTrue(vibrating());
    }
}
