/*
 * Robolectric tests that drive the flash alert service and the notification accessibility service
 * through broadcasts, accessibility events and stored preferences, then watch the camera torch to
 * see whether a blink happened. Every torch switch-on on camera "0" bumps one counter, and each
 * check compares that counter before and after an action. Blinking runs off the test thread, so
 * the helpers deliver broadcasts by idling the main looper and then poll with a bounded `waitFor`.
 * Boot checks instead drain the application's queue of started services after `ServiceManager`
 * handles a broadcast. An after-hook stops any static `FlashBlinkRunner` so a blink thread cannot
 * leak into the next test.
 */
package teltara.claptofindphone;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.flash.FlashBlinkRunner;
import app.notify.PrefStore;
import teltara.claptofindphone.accessibility.NotificationAccessibilityService;
import teltara.claptofindphone.service.FlashAlertService;
import teltara.claptofindphone.service.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: call flash, notification flash, SMS contact name, boot restart. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAlertsTest {
    private Application app;
    /**
     * Counts only torch transitions to on. The callback thread writes it and the test thread reads
     * it, hence the atomic. Checks take a snapshot first and compare against it.
     */
    private final AtomicInteger torchOns = new AtomicInteger();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Adds a camera with a torch so the torch callback has something to report. Without it no
        // blink could ever be observed.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) torchOns.incrementAndGet();
            }
        }, null);
    }

    @After
    public void stopBlinking() {
        // Reads the static runner once into a local, so the stop request and the wait both act on
        // the same instance.
        FlashBlinkRunner runner = FlashBlinkRunner.instance;
        if (runner != null) {
            // Sets the stop flag, then waits up to 5 s for the runner to report it is no longer
            // running.
            runner.stopRequested = true;
            waitFor(() -> !runner.running);
        }
    }

    // ---- shared setup ----

    private void put(String key, Object value) {
        // Dispatches on the runtime type: Boolean and Integer go through their `PrefStore`
        // setters, and anything else is cast to String, so any other type throws
        // `ClassCastException`. Strings are committed synchronously so the service sees them at
        // once.
        if (value instanceof Boolean) PrefStore.putBoolean(app, key, (Boolean) value);
        else if (value instanceof Integer) PrefStore.putInt(app, key, (Integer) value);
        else PrefStore.getPrefs(app).edit().putString(key, (String) value).commit();
    }

    private static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 5000);
    }

    /**
     * Polls every 10 ms until the condition holds or the deadline passes. A timeout or an
     * interrupt returns false instead of throwing, so callers must assert the result.
     */
    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The deadline is only checked after a failed test, so a condition already true
            // returns true even when `millis` is 0.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private void battery(int level) {
        // Sent sticky so that a later sticky-battery read also sees it. Scale 100 makes the level
        // a percent, so `battery(20)` against a stored threshold of 30 means below it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The system sets the call state, then broadcasts PHONE_STATE. */
    private void callState(FlashAlertService service, int state, String extraState) {
        // Sets the call state on the telephony shadow before broadcasting, so a listener that
        // reads the state while handling the broadcast finds the new value.
        shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "5550100");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState));
        // Runs the queued broadcast on the paused main looper; until then no receiver has seen it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring(FlashAlertService service) {
        callState(service, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
    }

    /** Rings, checks whether the torch comes on (a blink starts at once: 300 ms to show none), hangs up. */
    private void ringBlinks(FlashAlertService service, boolean expected, String why) {
        // The snapshot lets any new switch-on count, whatever blinks happened in earlier rings.
        int before = torchOns.get();
        ring(service);
        // An expected blink may take up to 5 s. An expected absence is only watched for 300 ms,
        // because a blink turns the torch on at once.
        assertEquals(why, expected, waitFor(() -> torchOns.get() > before, expected ? 5000 : 300));
        // Always hangs up and waits for the runner to stop, so the next call starts from an idle
        // runner.
        callState(service, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(waitFor(() -> !FlashBlinkRunner.instance.running));
    }

    private NotificationAccessibilityService notificationService() {
        // Only `create()` runs, so `onCreate` has set the service up but it was never bound or
        // started.
        return Robolectric.buildService(NotificationAccessibilityService.class).create().get();
    }

    private static AccessibilityEvent event(String pkg, Notification notification) {
        // Carries the two fields these tests vary, package and notification, on a
        // notification-state event.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setParcelableData(notification);
        return event;
    }

    /** Hands the service a notification event and waits for the blinks it starts. */
    private void notify(NotificationAccessibilityService service, String pkg, Notification notification) {
        service.onAccessibilityEvent(event(pkg, notification));
        // Waits until the flash thread is absent or finished, so the torch count read afterwards
        // is final. A null thread means no blink was started.
        assertTrue(waitFor(() -> service.flashThread == null || !service.flashThread.isAlive()));
    }

    private static int callStateListeners(FlashAlertService service) throws Exception {
        // Uses reflection to reach a non-public Robolectric shadow method that lists the listeners
        // registered for `LISTEN_CALL_STATE`. It breaks if Robolectric renames that method.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        int count = 0;
        for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(service.telephonyManager), PhoneStateListener.LISTEN_CALL_STATE)) count++;
        return count;
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification sms(String ticker, String title) {
        Notification n = new Notification();
        n.tickerText = ticker;
        n.extras.putString(Notification.EXTRA_TITLE, title);
        // The body text is fixed, so only the ticker and the title vary; either may be null to
        // exercise the fallbacks.
        n.extras.putString(Notification.EXTRA_TEXT, "hello");
        return n;
    }

    private List<String> bootStarts(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Each call consumes the queue entry, so the list holds only services started by this
        // broadcast, plus any left unread earlier.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            started.add(i.getComponent().getClassName());
        return started;
    }

    private void enableAccessibility(String id) {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // A component string whose class starts with a dot is resolved against the package, giving
        // the app's own service class.
        info.setComponentName(ComponentName.unflattenFromString(id));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    // ---- 1. call flash ----

    @Test
    public void ringingCallBlinksTorchUntilAnsweredOrIdle() throws Exception {
        put(PrefStore.keyIsCallServiceStart, true);
        put(PrefStore.keyIsInNormalMode, true);
        // The threshold is 30 and the battery is 50, so the battery check passes and only call
        // state decides.
        put(PrefStore.keyBatteryPercent, 30);
        battery(50);
        ServiceController<FlashAlertService> controller = Robolectric.buildService(FlashAlertService.class).create();
        FlashAlertService service = controller.get();

        ring(service);
        // A second RINGING broadcast on top of `ring` checks that a repeat does not register a
        // second call-state listener.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a repeated broadcast keeps one call-state listener", 1, callStateListeners(service));
        // At least two switch-ons shows the torch keeps blinking rather than flashing once.
        assertTrue("torch blinks while ringing", waitFor(() -> torchOns.get() >= 2));
        callState(service, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue("answering stops the blink", waitFor(() -> !FlashBlinkRunner.instance.running));

        // A second ring after answering proves the blink can restart once stopped.
        ring(service);
        assertTrue(waitFor(() -> FlashBlinkRunner.instance.running));
        callState(service, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue("hanging up stops the blink", waitFor(() -> !FlashBlinkRunner.instance.running));
        controller.destroy();
    }

    @Test
    public void callFlashFollowsModeBatteryDndAndServiceSwitch() {
        put(PrefStore.keyIsCallServiceStart, true);
        // Only the silent-mode preference is on, so the ringer mode set below decides each case.
        put(PrefStore.keyIsInSilentMode, true);
        put(PrefStore.keyBatteryPercent, 30);
        battery(50);
        FlashAlertService service = Robolectric.buildService(FlashAlertService.class).create().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ringBlinks(service, false, "normal mode's preference is off");
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ringBlinks(service, true, "silent mode's preference is on");

        // The threshold is inclusive: 20 < 30 gives no blink, while 30 == 30 blinks.
        battery(20);
        ringBlinks(service, false, "battery below battery_percent");
        battery(30);
        ringBlinks(service, true, "battery exactly at battery_percent");

        // `hh:mm a` is 12-hour time in the default locale. The window runs from one hour before
        // now to one hour after, so the ring falls inside it.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
        Date from = new Date(System.currentTimeMillis() - 3600_000L);
        Date to = new Date(System.currentTimeMillis() + 3600_000L);
        put(PrefStore.keyDateFrom, day.format(from));
        put(PrefStore.keyTimeFrom, time.format(from));
        put(PrefStore.keyDateTo, day.format(to));
        put(PrefStore.keyTimeTo, time.format(to));
        put(PrefStore.keyIsDndMode, true);
        ringBlinks(service, false, "inside the DND window");
        // Turns DND back off so the last check tests only the service switch.
        put(PrefStore.keyIsDndMode, false);

        put(PrefStore.keyIsCallServiceStart, false);
        ringBlinks(service, false, "call service switched off");
    }

    // ---- 2. notification flash ----

    @Test
    public void notificationFromListedAppBlinksFlashCountTimes() throws InterruptedException {
        put(PrefStore.keyIsMsgServiceStart, true);
        // The app list is stored as a JSON array of objects, each with a `packageName`.
        put(PrefStore.keyAllApps, "[{\"packageName\":\"com.chat\"}]");
        put(PrefStore.keyFlashCount, 3);
        put(PrefStore.keyFlashOnDelay, 100);
        // Three blinks of 100 ms on and 100 ms off take at least 3 × 200 = 600 ms.
        put(PrefStore.keyFlashOffDelay, 100);
        NotificationAccessibilityService service = notificationService();

        long start = System.currentTimeMillis();
        service.onAccessibilityEvent(event("com.chat", new Notification()));
        // Returning in under 600 ms shows the blinks run on `flashThread`, not on the event's
        // calling thread.
        assertTrue("the event returns before the blinks end", System.currentTimeMillis() - start < 3 * (100 + 100));
        service.flashThread.join();
        assertEquals(3, torchOns.get());
        assertTrue("stored delays are kept", System.currentTimeMillis() - start >= 3 * (100 + 100));
        // After the last blink the torch is left off.
        assertFalse(shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
    }

    @Test
    public void notificationFlashOnlyForListedAppsAndWhenLockedAfterScreenOff() {
        put(PrefStore.keyIsMsgServiceStart, true);
        put(PrefStore.keyAllApps, "[{\"packageName\":\"com.mail\"},{\"packageName\":\"com.chat\"}]");
        put(PrefStore.keyFlashCount, 2);
        put(PrefStore.keyFlashOnDelay, 1);
        // Delays of 1 ms keep the test fast. Each accepted notification adds 2 switch-ons, so the
        // count runs 0, 2, 2, 2, 2, 4, 4.
        put(PrefStore.keyFlashOffDelay, 1);
        NotificationAccessibilityService service = notificationService();

        notify(service, "com.other", new Notification());
        assertEquals("unlisted app", 0, torchOns.get());
        notify(service, "com.chat", new Notification());
        assertEquals("second entry of a longer list", 2, torchOns.get());

        put(PrefStore.keyBatteryPercent, 30);
        battery(20);
        notify(service, "com.chat", new Notification());
        assertEquals("battery below battery_percent", 2, torchOns.get());
        put(PrefStore.keyIsDndMode, true);
        battery(50);
        // This window spans a century, so any run time falls inside it.
        put(PrefStore.keyDateFrom, "01/01/2000");
        put(PrefStore.keyTimeFrom, "12:00 AM");
        put(PrefStore.keyDateTo, "01/01/2100");
        put(PrefStore.keyTimeTo, "12:00 AM");
        notify(service, "com.chat", new Notification());
        assertEquals("inside the DND window", 2, torchOns.get());
        put(PrefStore.keyIsDndMode, false);

        put(PrefStore.keyIsOnlyWhenLocked, true);
        // With only-when-locked on, a screen-on broadcast must suppress the blink.
        screen(Intent.ACTION_SCREEN_ON);
        notify(service, "com.chat", new Notification());
        assertEquals("screen on while only-when-locked", 2, torchOns.get());
        screen(Intent.ACTION_SCREEN_OFF);
        // Screen-off is recorded in `PrefStore` under `keyIsScreenOff`, which is the state the
        // next notification depends on.
        assertTrue(PrefStore.getBoolean(app, PrefStore.keyIsScreenOff));
        notify(service, "com.chat", new Notification());
        assertEquals("screen off", 4, torchOns.get());

        put(PrefStore.keyIsMsgServiceStart, false);
        notify(service, "com.chat", new Notification());
        assertEquals("message service off", 4, torchOns.get());
    }

    // ---- 3. SMS contact name ----

    @Test
    public void smsNotificationSetsContactNameFromTicker() {
        // The announce flag lives in the default shared preferences, not in `PrefStore`.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sms_announce", true).commit();
        // Makes `com.sms` the default SMS package, so only that package counts as the SMS app
        // below.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms");
        NotificationAccessibilityService service = notificationService();

        // The name is the ticker text before the colon; the title is ignored when a ticker exists.
        notify(service, "com.sms", sms("Mom: are you home?", "ignored"));
        assertEquals("Mom", service.contactName);
    }

    @Test
    public void contactNameFromTitleNumberOnlyAndOnlyDefaultSmsAppWhenAnnounceOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sms_announce", true).commit();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms");
        NotificationAccessibilityService service = notificationService();

        notify(service, "com.sms", sms(null, "Dad"));
        assertEquals("title without ticker", "Dad", service.contactName);
        // A ticker that starts with a phone number yields the fixed text "unknown number" instead
        // of the digits.
        notify(service, "com.sms", sms("+91 98765 43210: hi", null));
        assertEquals("unknown number", service.contactName);

        // Both rejected cases must leave `contactName` unchanged from the previous notification.
        notify(service, "com.chat", sms("Anna: hi", "Anna"));
        assertEquals("not the default SMS app", "unknown number", service.contactName);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sms_announce", false).commit();
        notify(service, "com.sms", sms("Bob: hi", "Bob"));
        assertEquals("announce off", "unknown number", service.contactName);
    }

    // ---- 4. boot ----

    @Test
    public void bootStartsBothAlertServicesFromSavedSettings() {
        put(PrefStore.keyIsCallServiceStart, true);
        put(PrefStore.keyIsMsgServiceStart, true);
        // Enables the app's own accessibility service, one of the conditions for starting both
        // services at boot.
        enableAccessibility(app.getPackageName() + "/.accessibility.NotificationAccessibilityService");

        List<String> started = bootStarts(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(started.contains(FlashAlertService.class.getName()));
        assertTrue(started.contains(NotificationAccessibilityService.class.getName()));
        // Exactly two starts: neither service is started twice.
        assertEquals(2, started.size());
    }

    @Test
    public void bootStartsNothingWhenLockedOnlyNotEnabledOrOtherAction() {
        put(PrefStore.keyIsCallServiceStart, true);
        put(PrefStore.keyIsMsgServiceStart, true);
        put(PrefStore.keyIsOnlyWhenLocked, true);
        // Enables a different service, so the app's accessibility service counts as not enabled.
        enableAccessibility(app.getPackageName() + "/.OtherService");
        assertEquals("locked-only and accessibility not enabled", 0, bootStarts(Intent.ACTION_BOOT_COMPLETED).size());

        put(PrefStore.keyIsOnlyWhenLocked, false);
        enableAccessibility(app.getPackageName() + "/.accessibility.NotificationAccessibilityService");
        // Calls the receiver directly with an action other than boot; nothing may be started.
        new ServiceManager().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals("another action", null, shadowOf(app).getNextStartedService());
    }
}
