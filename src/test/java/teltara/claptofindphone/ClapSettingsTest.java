/*
 * Robolectric tests of the clap settings screen: opening on stored or default values,
 * `DiscreteSeekBar` touches and their popup marker, saving, the notify-switch alarm, the flash
 * preview and its camera permission flow, and back handling. Setup swaps the `AsyncTask` executor
 * for one thread per task, which the test keeps so it can join it. `camera()` records every torch
 * change on camera "0" with a millisecond time. `previewEnds` waits for the preview threads, and
 * `tearDown` interrupts them so none touches the next test's torch. Touches go through the
 * window's decor view, and the main looper is advanced by hand with `idle` to let popup animations
 * finish.
 */
package teltara.claptofindphone;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.notify.PrefStore;
import teltara.claptofindphone.Act.ClapSettingsActivity;
import teltara.claptofindphone.Act.FlashOnClapActivity;
import teltara.claptofindphone.customSeekBar.DiscreteSeekBar;
import teltara.claptofindphone.receiver.ClapNotificationReceiver;
import teltara.claptofindphone.service.ClapFlashService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the settings screen (ClapSettingsActivity) and what it drives. */
@RunWith(RobolectricTestRunner.class)
public class ClapSettingsTest {
    private Application app;
    /** The flash preview's AsyncTask threads, so a test can wait for them to end. */
    private final List<Thread> previewThreads = new ArrayList<>();
    /** Torch changes seen on camera "0", and when (ms). */
    private final List<Boolean> torch = new ArrayList<>();
    /**
     * Parallel to `torch`, one time per change. Both lists are guarded by synchronizing on
     * `torch`, because the callback thread writes them and the test thread reads them.
     */
    private final List<Long> torchTimes = new ArrayList<>();
    /**
     * Released on the first torch-on, so a test can wait until a preview is actually running.
     */
    private final CountDownLatch torchOn = new CountDownLatch(1);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each task gets its own thread, which is let start before execute returns, as when the
        // UI thread loses the CPU right after handing the task over.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread t = new Thread(task, "preview");
            previewThreads.add(t);
            t.start();
            try {
                // Gives the task up to 50 ms to run before `execute` returns, so races between the
                // task and the UI thread show up.
                t.join(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        for (Thread t : previewThreads) {
            // Interrupts, then waits at most 5 s for each thread, so a still-blinking preview
            // cannot reach the next test.
            t.interrupt();
            t.join(5000);
        }
    }

    private ClapSettingsActivity open() {
        // `setup()` takes the activity to resumed and visible. `idle(0)` then runs anything it
        // posted.
        ClapSettingsActivity a = Robolectric.buildActivity(ClapSettingsActivity.class).setup().get();
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock and runs what comes due. The tests use 400 ms to
        // let the marker's open and close animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(ClapSettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A camera with a torch, the feature and (when asked) the permission; torch changes are recorded. */
    private void camera(boolean permission) {
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A torch also needs the camera feature flag. The CAMERA permission is granted only when
        // asked, so the permission path can be tested.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        cm.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                synchronized (torch) {
                    torch.add(on);
                    // Converts monotonic nanoseconds to milliseconds, so gaps do not depend on the
                    // wall clock.
                    torchTimes.add(System.nanoTime() / 1000000);
                }
                if (on) {
                    torchOn.countDown();
                }
            }
        }, null);
    }

    /** Waits (bounded) until the preview thread has nothing left to run. */
    private void previewEnds() throws Exception {
        // Fails if no preview thread was ever started, so a missing preview cannot pass vacuously.
        assertFalse(previewThreads.isEmpty());
        for (Thread t : previewThreads) {
            t.join(10000);
            assertFalse(t.isAlive());
        }
    }

    /** Sends a touch at the given step of the bar, through the window as a finger would. */
    private static void touch(ClapSettingsActivity a, DiscreteSeekBar bar, int action, float step) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Maps a step linearly onto the track. With min 0 and max 10, step 5 lands at `trackLeft`
        // plus half the track width. Fractional and out-of-range steps are allowed; the clamp
        // tests use them.
        float x = at[0] + bar.trackLeft() + bar.trackWidth() * (step - bar.min) / (bar.max - bar.min);
        float y = at[1] + bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched through the decor view so normal hit-testing picks the bar, as with a real
        // finger, rather than calling the bar directly.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static List<View> windows(DiscreteSeekBar bar) {
        // The views the popup's window manager holds show whether the marker is attached to a
        // window.
        return Shadow.<ShadowWindowManagerImpl>extract(bar.popup.windowManager).getViews();
    }

    // Job 1: the screen opens on the stored values.
    @Test
    public void opensOnStoredValues() {
        PrefStore.putInt(app, PrefStore.keyClapFrequency, 7);
        PrefStore.putBoolean(app, PrefStore.keyIsClapNotify, true);
        PrefStore.putBoolean(app, PrefStore.keyIsClapFlash, true);
        PrefStore.putBoolean(app, PrefStore.keyClapNotifyOnlyWhenLocked, true);
        PrefStore.putInt(app, PrefStore.keyClapFlashOnDelay, 50);
        PrefStore.putInt(app, PrefStore.keyClapFlashOffDelay, 300);
        // Stored delays of 50 and 300 should appear below as steps 0 and 3: step 0 is 50 ms and
        // any other step is 100 ms times the step.
        PrefStore.putInt(app, PrefStore.keyClapAlertVolume, 6);

        ClapSettingsActivity a = open();

        assertEquals(7, a.frequencySeekBar.getProgress());
        assertEquals("7", text(a, R.id.tv_frequency));
        assertTrue(a.notifySwitch.isChecked());
        assertTrue(a.flashSwitch.isChecked());
        assertTrue(a.lockedSwitch.isChecked());
        assertEquals(0, a.flashOnSeekBar.getProgress());
        assertEquals("50", text(a, R.id.txt_flash_on_time));
        assertEquals(3, a.flashOffSeekBar.getProgress());
        assertEquals("300", text(a, R.id.txt_flash_off_time));
        assertEquals(6, a.volumeSeekBar.getProgress());
        // With nothing changed, back finishes the activity.
        assertTrue("nothing changed yet: back closes", backCloses(a));
    }

    private static boolean backCloses(ClapSettingsActivity a) {
        a.findViewById(R.id.iv_back).performClick();
        // True means the activity is finishing, so a test must not use it afterwards.
        return a.isFinishing();
    }

    // Job 1, nothing stored: createAppDirectories' defaults; one flash delay alone is reset with its pair.
    @Test
    public void opensOnDefaultsAndResetsAnUnpairedDelay() {
        // Only the on delay is stored. The check below shows it is reset to 100 together with the
        // off delay rather than kept.
        PrefStore.putInt(app, PrefStore.keyClapFlashOnDelay, 500);

        ClapSettingsActivity a = open();

        // Opening the screen writes the defaults: frequency 4, both delays 100, volume 10.
        assertEquals(4, PrefStore.getInt(app, PrefStore.keyClapFrequency));
        assertEquals(100, PrefStore.getInt(app, PrefStore.keyClapFlashOnDelay));
        assertEquals(100, PrefStore.getInt(app, PrefStore.keyClapFlashOffDelay));
        assertEquals(10, PrefStore.getInt(app, PrefStore.keyClapAlertVolume));
        assertEquals(4, a.frequencySeekBar.getProgress());
        assertEquals("4", text(a, R.id.tv_frequency));
        assertFalse(a.notifySwitch.isChecked() || a.flashSwitch.isChecked() || a.lockedSwitch.isChecked());
        assertEquals(1, a.flashOnSeekBar.getProgress());
        assertEquals("100", text(a, R.id.txt_flash_on_time));
        assertEquals("100", text(a, R.id.txt_flash_off_time));
        assertEquals(100, a.onDelay);
        assertEquals(10, a.volumeSeekBar.getProgress());
    }

    // Job 2: a first press shows the untouched value; a drag moves the value, relabels it, shows the
    // marker while the finger is down, marks unsaved.
    @Test
    public void dragMovesValueAndShowsMarkerWhileDown() {
        ClapSettingsActivity a = open();
        DiscreteSeekBar untouched = a.frequencySeekBar;
        // A press without moving still shows the current value, 4, on the marker.
        touch(a, untouched, MotionEvent.ACTION_DOWN, 4);
        idle(400);
        assertEquals("first press shows the value", "4", untouched.popup.popupView.marker.getValue().toString());
        touch(a, untouched, MotionEvent.ACTION_UP, 4);
        idle(400);
        DiscreteSeekBar bar = a.flashOnSeekBar;
        // The bar must be laid out, or `touch` would compute x from zero widths.
        assertTrue(bar.getWidth() > 0);

        touch(a, bar, MotionEvent.ACTION_DOWN, 1);
        // While the finger is down the popup is flagged showing and its view is attached to the
        // window.
        assertTrue(bar.popup.showing);
        assertTrue(windows(bar).contains(bar.popup.popupView));
        touch(a, bar, MotionEvent.ACTION_MOVE, 5);
        idle(400);

        assertEquals(5, bar.getProgress());
        assertEquals("500", text(a, R.id.txt_flash_on_time));
        assertEquals(500, a.onDelay);
        // An indicator progress of 1 after 400 ms means the open animation has finished.
        assertEquals(1f, bar.popup.popupView.marker.indicator.progress, 0f);
        assertEquals(View.VISIBLE, bar.popup.popupView.marker.indicatorText.getVisibility());
        assertEquals("500", bar.popup.popupView.marker.getValue().toString());
        TextView label = bar.popup.popupView.marker.indicatorText;
        // The marker label must be measured square.
        assertEquals("the label is measured square", label.getMeasuredWidth(), label.getMeasuredHeight());

        touch(a, bar, MotionEvent.ACTION_UP, 5);
        idle(400);
        // After the finger lifts and 400 ms pass, the popup is both flagged hidden and detached.
        assertFalse(bar.popup.showing);
        assertFalse(windows(bar).contains(bar.popup.popupView));
        // The value moved from step 1 to 5, so the screen is unsaved and back stays.
        assertFalse("unsaved: back stays", backCloses(a));
    }

    // Rules under job 2: drags past the ends clamp; a touch that moves nothing keeps the screen saved;
    // pressing again while the marker closes reopens it.
    @Test
    public void dragClampsAndMarkerReopensWhileClosing() {
        ClapSettingsActivity a = open();
        DiscreteSeekBar bar = a.flashOffSeekBar;

        touch(a, bar, MotionEvent.ACTION_DOWN, 1);
        // A move of 0.2 step rounds back to step 1, so nothing changes and `ready` stays true.
        touch(a, bar, MotionEvent.ACTION_MOVE, 1.2f);
        touch(a, bar, MotionEvent.ACTION_UP, 1.2f);
        idle(400);
        assertFalse(bar.popup.showing);
        assertTrue(a.ready);

        touch(a, bar, MotionEvent.ACTION_DOWN, 1);
        // Step 14 clamps to the maximum, 10, which is 1000 ms.
        touch(a, bar, MotionEvent.ACTION_MOVE, 14);
        assertEquals(10, bar.getProgress());
        assertEquals("1000", text(a, R.id.txt_flash_off_time));
        // Step -4 clamps to 0, which is 50 ms.
        touch(a, bar, MotionEvent.ACTION_MOVE, -4);
        assertEquals(0, bar.getProgress());
        assertEquals("50", text(a, R.id.txt_flash_off_time));
        assertEquals(50, a.offDelay);
        idle(400);
        assertEquals("50", bar.popup.popupView.marker.getValue().toString());
        touch(a, bar, MotionEvent.ACTION_UP, -4);
        // Pressing right after lifting, while the marker is still closing, reopens it to full;
        // `ready` stays false from the earlier change.
        touch(a, bar, MotionEvent.ACTION_DOWN, 0);
        idle(400);
        assertTrue(bar.popup.showing);
        assertEquals(1f, bar.popup.popupView.marker.indicator.progress, 0f);
        assertFalse(a.ready);
    }

    // Job 3: save stores everything, toasts, and restarts or stops the clap service.
    @Test
    public void saveStoresValuesAndRestartsOrStopsService() {
        PrefStore.putBoolean(app, PrefStore.keyIsClapServiceStart, true);
        ClapSettingsActivity a = open();
        a.frequencySeekBar.setProgress(8);
        a.flashSwitch.performClick();
        a.lockedSwitch.performClick();
        // Step 7 saves as 700 ms and step 0 as 50 ms.
        a.flashOnSeekBar.setProgress(7);
        a.flashOffSeekBar.setProgress(0);
        a.volumeSeekBar.setProgress(3);

        a.findViewById(R.id.iv_save).performClick();

        assertEquals(8, PrefStore.getInt(app, PrefStore.keyClapFrequency));
        assertTrue(PrefStore.getBoolean(app, PrefStore.keyIsClapFlash));
        assertTrue(PrefStore.getBoolean(app, PrefStore.keyClapNotifyOnlyWhenLocked));
        assertEquals(700, PrefStore.getInt(app, PrefStore.keyClapFlashOnDelay));
        assertEquals(50, PrefStore.getInt(app, PrefStore.keyClapFlashOffDelay));
        assertEquals(3, PrefStore.getInt(app, PrefStore.keyClapAlertVolume));
        assertEquals(app.getString(R.string.save_changes), ShadowToast.getTextOfLatestToast());
        // With the clap service flag on, save first stops the service and then starts it again.
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With the flag off, save only stops the service.
        PrefStore.putBoolean(app, PrefStore.keyIsClapServiceStart, false);
        a.findViewById(R.id.iv_save).performClick();
        assertEquals(ClapFlashService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    // Job 4: the notify switch stores its state and sets the alarm; the alarm posts the notification.
    @Test
    public void notifySwitchSetsAlarmWhosePostedNotificationOpensFlashScreen() throws Exception {
        ClapSettingsActivity a = open();
        a.notifySwitch.performClick();
        assertTrue(PrefStore.getBoolean(app, PrefStore.keyIsClapNotify));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Takes the intent saved in the alarm's `PendingIntent` and runs its receiver right away,
        // instead of waiting for the alarm time.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ClapNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.content_notification), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.getChannelId());
        // The notification must name a channel that is actually registered.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));

        // Sends the notification's content intent; after the looper idles it has started
        // `FlashOnClapActivity` with the `fromNoti` extra.
        n.contentIntent.send();
        idle(0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashOnClapActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra("fromNoti"));
    }

    // Job 5: with permission and camera, three torch cycles at the current delays.
    @Test
    public void flashPreviewBlinksThreeTimesWithCurrentDelays() throws Exception {
        PrefStore.putInt(app, PrefStore.keyClapFlashOnDelay, 300);
        // The on delay is 300 and the off delay 100, so the two spans are easy to tell apart.
        PrefStore.putInt(app, PrefStore.keyClapFlashOffDelay, 100);
        camera(true);
        ClapSettingsActivity a = open();

        a.flashPreview.performClick();
        previewEnds();

        synchronized (torch) {
            assertEquals(Arrays.asList(true, false, true, false, true, false), torch);
            long shortestOn = Long.MAX_VALUE;
            long longestOff = 0;
            // Pairs (0,1), (2,3), (4,5) are the on spans. The 5 ms tolerance allows for clock
            // granularity.
            for (int i = 0; i < 6; i += 2) {
                shortestOn = Math.min(shortestOn, torchTimes.get(i + 1) - torchTimes.get(i));
            }
            // Only the two gaps between three blinks are checked: pairs (1,2) and (3,4).
            for (int i = 1; i < 5; i += 2) {
                long off = torchTimes.get(i + 1) - torchTimes.get(i);
                assertTrue("off " + off, off >= 95);
                longestOff = Math.max(longestOff, off);
            }
            assertTrue("on " + shortestOn, shortestOn >= 295);
            // The longest off span being shorter than the shortest on span shows the two delays
            // are not swapped.
            assertTrue(longestOff < shortestOn);
        }
        assertFalse(a.previewing);
    }

    // Job 5: without the permission it asks; a denial without rationale leads to the app's settings page.
    @Test
    public void flashPreviewAsksForCameraAndDenialOpensAppDetails() {
        camera(false);
        ClapSettingsActivity a = open();
        a.flashPreview.performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The permission result must come back under this same request code.
        assertEquals(35, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // No preview task exists until the permission is granted.
        assertNull(a.previewTask);
        // Consumes the permission request activity, so the next read finds the settings intent.
        shadowOf(a).getNextStartedActivity(); // the system's permission request

        a.onRequestPermissionsResult(35, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please allow permission for camera.", shadowOf(dialog).getMessage().toString());
        // The negative button leads to this app's details page in system settings.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    // Rules under job 5: a grant shows no dialog, a partial denial does, a denial with rationale asks again.
    @Test
    public void permissionResultsBranchOnGrantAndRationale() {
        ClapSettingsActivity a = open();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(35, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One denial among two results is enough to show the dialog.
        a.onRequestPermissionsResult(35, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a single denial counts", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Clears the shown dialog so the null check below is not fooled by it.
        ShadowAlertDialog.reset();

        // With a rationale to show, a denial asks again for both permissions instead of showing
        // the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(35, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        assertEquals(35, again.requestCode);
        assertArrayEquals(both, again.requestedPermissions);
    }

    // Rules under job 5: no camera, no preview; a second tap during a preview starts no second one.
    @Test
    public void previewNeedsCameraAndRunsOnceAtATime() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ClapSettingsActivity a = open();
        a.flashPreview.performClick();
        // The permission alone is not enough: with no camera, no task is created.
        assertNull(a.previewTask);

        camera(true);
        a.flashPreview.performClick();
        // Waits for the first torch-on, then taps again while the preview is running.
        assertTrue(torchOn.await(5, TimeUnit.SECONDS));
        Object first = a.previewTask;
        a.flashPreview.performClick();
        assertSame(first, a.previewTask);
        previewEnds();
        synchronized (torch) {
            // Six changes is exactly three cycles, so the second tap added no blinks.
            assertEquals(6, torch.size());
        }
    }

    // Job 6: back after saving closes the screen and stops a running preview with the torch off.
    @Test
    public void backAfterSaveClosesAndStopsPreview() throws Exception {
        // A 1000 ms on delay keeps the torch on while back is pressed.
        PrefStore.putInt(app, PrefStore.keyClapFlashOnDelay, 1000);
        PrefStore.putInt(app, PrefStore.keyClapFlashOffDelay, 50);
        camera(true);
        ClapSettingsActivity a = open();
        // Changing the off delay makes the screen unsaved, so back stays until save.
        a.flashOffSeekBar.setProgress(2);
        assertFalse(backCloses(a));
        a.findViewById(R.id.iv_save).performClick();

        a.flashPreview.performClick();
        assertTrue(torchOn.await(5, TimeUnit.SECONDS));
        // Back closes the screen during the first on span.
        assertTrue(backCloses(a));

        previewEnds();
        assertNull(a.previewTask);
        synchronized (torch) {
            // Only one on/off pair occurred: the preview stopped and turned the torch off, and
            // `previewTask` was cleared.
            assertEquals(Arrays.asList(true, false), torch);
        }
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }
}
