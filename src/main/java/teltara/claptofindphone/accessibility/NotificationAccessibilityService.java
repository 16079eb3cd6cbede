/*
 * This accessibility service receives notification-state events and blinks the camera torch when a
 * notification comes from an app in a JSON list of PackageModel entries stored in PrefStore.
 * onAccessibilityEvent parses that list and passes each index to flashForPackage. flashForPackage
 * checks the locked-only, schedule, battery and blink-count settings, then starts a thread that
 * switches the torch on and off. A second branch runs when the "sms_announce" preference is on:
 * for events from the default SMS app, announceNotification takes the sender from the notification
 * into contactName. Most methods read settings through the context field, which is set only in
 * onCreate, so nothing here works before onCreate has run.
 */
package teltara.claptofindphone.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Telephony;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.google.gson.Gson;

import app.flash.TorchController;
import app.model.PackageModel;
import app.notify.PrefStore;
import app.pref.PreferenceHelper;
import app.receiver.ScreenStateReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NotificationAccessibilityService extends AccessibilityService {
    /**
     * Written only by announceNotification. It holds the last sender resolved by getContactName,
     * or "Unknown".
     */
    public String contactName = "";
    /**
     * isOutsideSchedule rebuilds this on every call, so it keeps no state between calls.
     */
    public SimpleDateFormat dateFormat;
    public PreferenceHelper preferences;
    /**
     * Null until onCreate assigns the service itself. PrefStore reads, getBatteryLevel and
     * setScreenOff all pass this value.
     */
    public Context context = null;

    public ScreenStateReceiver screenReceiver;
    /**
     * Each qualifying notification starts a new thread and replaces this reference. Threads
     * started earlier run on until their own loops end.
     */
    public Thread flashThread;

    public NotificationAccessibilityService() {
        // The receiver is built here so that onCreate can register it and onDestroy can unregister
        // the same instance.
        screenReceiver = new ScreenStateReceiver(this);
    }

    /**
     * Stores the screen state that flashForPackage reads for the "only when locked" setting.
     */
    public static void setScreenOff(NotificationAccessibilityService service, boolean screenOff) {
        // This uses the service's context field, so the call depends on onCreate having already
        // set it.
        PrefStore.putBoolean(service.context, PrefStore.keyIsScreenOff, screenOff);
    }

    /**
     * onAccessibilityEvent calls this once per list index, and only an index whose entry matches
     * the event's package gets past the first check. The list is then parsed again, and one thread
     * starts for each matching stored entry. For example, a package listed twice matches at two
     * indexes and starts two threads at each, giving four blink threads for one notification.
     */
    @SuppressLint("WrongConstant")
    public final void flashForPackage(AccessibilityEvent accessibilityEvent, String packageName, PackageModel[] packageModels, int index) {

        // Only notification-state events from the app at that index pass this check. An index
        // outside packageModels makes get throw, and the catch in onAccessibilityEvent ends
        // handling of that event.
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED &&
                packageName.equals(Arrays.asList(packageModels).get(index).packageName)) {
            Log.e("flash packageName", packageName);
            // Passes when the locked-only setting is off, or when the stored screen-off flag is
            // true.
            if (!PrefStore.getBoolean(context, PrefStore.keyIsOnlyWhenLocked) || PrefStore.getBoolean(context, PrefStore.keyIsScreenOff)) {
                Log.e("MyAccessibilityService", "***** enableService");
                Log.e("MyAccessibilityService", "***** SharedPrefs.All_APPS --> " + PrefStore.getString(context, PrefStore.keyAllApps));
                if (PrefStore.hasKey(context, PrefStore.keyAllApps) && !PrefStore.getString(context, PrefStore.keyAllApps).equals("")) {
                    PackageModel[] storedModels = new Gson().fromJson(PrefStore.getString(context, PrefStore.keyAllApps), PackageModel[].class);
                    int j = 0;
                    while (j < Arrays.asList(storedModels).size()) {
                        if (packageName.equals(Arrays.asList(storedModels).get(j).packageName)) {
                            Log.e("MyAccessibilityService", "***** SharedPrefs.IS_MSG_SERVICE_START --> " + PrefStore.getBoolean(context, PrefStore.keyIsMsgServiceStart));
                            // The master switch is checked again here, this time through the
                            // application context rather than the context field.
                            if (PrefStore.hasKey(getApplicationContext(), PrefStore.keyIsMsgServiceStart) && PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsMsgServiceStart)) {
                                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                                Log.e("audioManager", audioManager.getRingerMode() + "");
                                // Stays null unless the battery and DND checks let the flash run.
                                Integer ringerMode = null;
                                // With DND mode on, flashing needs both the current time outside
                                // the stored schedule and the battery at or above the stored
                                // percentage. With it off, only the battery check applies. For
                                // example, a level of 40 against a threshold of 50 leaves
                                // ringerMode null and starts no thread.
                                if (PrefStore.getBoolean(context, PrefStore.keyIsDndMode)) {
                                    Log.e("comparisonTrueFalse", isOutsideSchedule() + "");
                                    if (isOutsideSchedule() && getBatteryLevel() >= PrefStore.getInt(context, PrefStore.keyBatteryPercent)) {
                                        // Only whether this value is null is used below. The
                                        // ringer mode itself changes nothing.
                                        ringerMode = audioManager.getRingerMode();
                                    }
                                } else if (getBatteryLevel() >= PrefStore.getInt(context, PrefStore.keyBatteryPercent)) {
                                    ringerMode = audioManager.getRingerMode();
                                }
                                // A stored blink count is required too. Without keyFlashCount no
                                // thread is started.
                                if (ringerMode != null && PrefStore.hasKey(context, PrefStore.keyFlashCount)) {
                                    // Blinking sleeps between steps, so it runs on a thread of its own and the
                                    // service's main thread stays free. Failures end the blinking as before.
                                    flashThread = new Thread(() -> {
                                        try {
                                            int pass = 0;
                                            // From Android M on, the torch is driven through the
                                            // camera2 API. Older versions fall back to the legacy
                                            // Camera with its flash mode parameters.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // The stored count is re-read on every pass, and a count
                                                // of 0 or less gives no blinks. Each blink holds the
                                                // flash thread for onDelay + offDelay ms. For example, a
                                                // count of 5 with 200 and 300 ms delays takes 2.5 s.
                                                while (pass < PrefStore.getInt(context, PrefStore.keyFlashCount)) {
                                                    Log.e("M Flash i", pass + "");
                                                    // If either delay key is missing, the pass still
                                                    // counts without a blink, so the loop still ends
                                                    // after count passes.
                                                    if (PrefStore.hasKey(context, PrefStore.keyFlashOnDelay) && PrefStore.hasKey(context, PrefStore.keyFlashOffDelay)) {
                                                        // This sets a static field on TorchController, which
                                                        // is shared with any other code that reads it.
                                                        TorchController.context = getApplicationContext();
                                                        int onDelay = PrefStore.getInt(context, PrefStore.keyFlashOnDelay);
                                                        int offDelay = PrefStore.getInt(context, PrefStore.keyFlashOffDelay);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            try {
                                                                CameraManager cameraManager = (CameraManager) TorchController.context.getSystemService(Context.CAMERA_SERVICE);
                                                                if (cameraManager != null) {
                                                                    // The first camera ID is used whether or not that
                                                                    // camera has a flash. Any failure from these calls
                                                                    // is caught below, and that pass still counts.
                                                                    String[] cameraIdList = cameraManager.getCameraIdList();
                                                                    if (cameraIdList != null && cameraIdList.length > 0) {
                                                                        // Blink the torch of the first camera once
                                                                        String cameraId = cameraIdList[0];
                                                                        cameraManager.setTorchMode(cameraId, true);
                                                                        Thread.sleep(onDelay);
                                                                        cameraManager.setTorchMode(cameraId, false);
                                                                        Thread.sleep(offDelay);
                                                                    }
                                                                }
                                                            } catch (InterruptedException e) {
                                                                // An interrupt only cuts the current blink short.
                                                                // The loop carries on with the next pass.
                                                                e.printStackTrace();
                                                            } catch (RuntimeException e) {
                                                                e.printStackTrace();
                                                            } catch (CameraAccessException e) {
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                // other failures are ignored
                                                            }
                                                        }
                                                    }
                                                    pass++;
                                                }
                                            } else {
                                                // Each pass opens the default camera and releases it
                                                // at the end. If Camera.open returns null because
                                                // there is no back camera, or throws because the
                                                // camera is busy, the RuntimeException reaches the
                                                // outer catch and blinking stops.
                                                while (pass < PrefStore.getInt(context, PrefStore.keyFlashCount)) {
                                                    Log.e("Flash i", pass + "");
                                                    Camera camera = Camera.open();
                                                    Camera.Parameters onParameters = camera.getParameters();
                                                    // Two copies of the parameters let each switch apply
                                                    // a whole parameter set, one with the torch mode and
                                                    // one with flash off.
                                                    Camera.Parameters offParameters = camera.getParameters();
                                                    onParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                                    offParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                                    try {
                                                        camera.setParameters(onParameters);
                                                        camera.startPreview();
                                                        // Here each delay key is optional on its own. A
                                                        // missing key means no wait at that step, unlike the
                                                        // M path, which needs both keys.
                                                        if (PrefStore.hasKey(context, PrefStore.keyFlashOnDelay)) {
                                                            Thread.sleep(PrefStore.getInt(context, PrefStore.keyFlashOnDelay));
                                                        }
                                                        camera.setParameters(offParameters);
                                                        camera.stopPreview();
                                                        if (PrefStore.hasKey(context, PrefStore.keyFlashOffDelay)) {
                                                            Thread.sleep(PrefStore.getInt(context, PrefStore.keyFlashOffDelay));
                                                        }
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    } catch (RuntimeException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Runs after the inner catch, so the camera is
                                                    // released on every pass and is not held between
                                                    // blinks.
                                                    camera.release();
                                                    pass++;
                                                }
                                            }
                                        } catch (RuntimeException e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    flashThread.start();
                                }
                            }
                        }
                        j++;
                    }
                }
            }
        }
    }

    /**
     * On KitKat and later the system's default SMS app is returned, which may be null. Earlier
     * versions return the first activity that handles the SMS/MMS view type, or "" when there is
     * none. Callers treat null and "" the same way.
     */
    public static String getDefaultSmsPackage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Telephony.Sms.getDefaultSmsPackage(context);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("vnd.android-dir/mms-sms");
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities == null || activities.isEmpty()) {
            return "";
        }
        return activities.get(0).activityInfo.packageName;
    }

    // Returns the given flag unchanged
    public static boolean toBoolean(NotificationAccessibilityService service, boolean value) {
        return value;
    }

    /**
     * If the sender contains "+", only the text between the first and second "+" is kept. The loop
     * checks only the inner characters, skipping the first and the last. If all of them are digits
     * or spaces, the result is "unknown number"; otherwise the sender is returned. For example,
     * "+91 98765 43210" becomes "91 98765 43210" and gives "unknown number", while "John" has
     * letters inside and comes back as "John". Any string of two characters or fewer skips the
     * loop and gives "unknown number". A sender whose only "+" is at the end leaves split with one
     * element, so index 1 throws.
     */
    public final String getContactName(Context context, String sender) {
        if (sender.contains("+")) {
            sender = sender.split("\\+")[1].trim();
        }
        Log.e("getContactName: ", "phone ==> " + sender);
        boolean numberOnly = true;
        int i = 1;
        while (i < sender.length() - 1) {
            char c = sender.charAt(i);
            if (Character.isSpace(c)) {
                sender.replace(" ", "");
            } else if (!Character.isDigit(c)) {
                numberOnly = false;
            }
            i++;
        }
        return numberOnly ? "unknown number" : sender;
    }

    /**
     * Returns true only when DND mode is on, both stored date-time strings parse, and the current
     * time falls before the start or after the end. Both bounds are inclusive. DND off or a parse
     * failure gives false, and flashForPackage then blocks the flash while DND mode is on.
     */
    public final boolean isOutsideSchedule() {
        if (PrefStore.hasKey(context, PrefStore.keyIsDndMode) && PrefStore.getBoolean(context, PrefStore.keyIsDndMode)) {
            // The pattern uses a 12-hour clock with an AM/PM marker, which is parsed in the
            // device's default locale.
            this.dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            try {
                String timeFrom = PrefStore.getString(context, PrefStore.keyTimeFrom);
                String timeTo = PrefStore.getString(context, PrefStore.keyTimeTo);
                String dateFrom = PrefStore.getString(context, PrefStore.keyDateFrom);
                String dateTo = PrefStore.getString(context, PrefStore.keyDateTo);
                Date fromDate = this.dateFormat.parse(dateFrom + " " + timeFrom);
                Date toDate = this.dateFormat.parse(dateTo + " " + timeTo);
                if (System.currentTimeMillis() >= fromDate.getTime() && System.currentTimeMillis() <= toDate.getTime()) {
                    return false;
                }
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final int getBatteryLevel() {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level;
        int scale = -1;
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra("level", -1);
        } else {
            level = -1;
        }
        if (batteryStatus != null) {
            scale = batteryStatus.getIntExtra("scale", -1);
        }
        // The percentage is level divided by scale, times 100, truncated toward zero. For example,
        // level 50 with scale 100 gives 50. With no broadcast, both values stay -1, and the result
        // is 100.
        return (int) ((level / (float) scale) * 100.0f);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        Log.e("Notification", "onAccessibilityEvent");
        if (accessibilityEvent != null) {
            try {
                Log.e("onAccessibilityEvent IS_MSG_SERVICE_START", "" + PrefStore.getBoolean(this.getApplicationContext(), PrefStore.keyIsMsgServiceStart, false));
                if (PrefStore.getBoolean(context, PrefStore.keyIsMsgServiceStart, false)) {
                    // A null package name throws on the string comparisons below, and the catch
                    // ends handling of this event.
                    String packageName = (String) accessibilityEvent.getPackageName();
                    Log.e("onAccessibilityEvent", "Outer packageName --> " + packageName);
                    if (!PrefStore.getString(context, PrefStore.keyAllApps).equals("")) {
                        PackageModel[] packageModels = new Gson().fromJson(PrefStore.getString(context, PrefStore.keyAllApps), PackageModel[].class);
                        // Every index is passed on, and flashForPackage acts only where that
                        // entry's package matches the event.
                        for (int i = 0; i < Arrays.asList(packageModels).size(); i++) {
                            String smsPackageName = getDefaultSmsPackage(getApplicationContext());
                            if (smsPackageName != null && !smsPackageName.equals("")) {
                                Log.e("onAccessibilityEvent", "getDefaultSmsAppPackageName --> " + smsPackageName);
                                if (!packageName.equals(smsPackageName)) {
                                    if (!packageName.equals("android") && !packageName.equals("com.android.systemui")) {
                                        packageName.equals("com.jio.join");
                                    }
                                }
                            } else {
                                if (!packageName.equals("android") && !packageName.equals("com.android.systemui")) {
                                    packageName.equals("com.jio.join");
                                }
                            }
                            flashForPackage(accessibilityEvent, packageName, packageModels, i);
                        }
                    }
                }
                // This shares the try block with the flash branch, so an exception there also
                // skips the announcement. The setting is read straight from PreferenceHelper's
                // SharedPreferences under "sms_announce", independently of the master switch.
                if (preferences.sharedPreferences.getBoolean("sms_announce", false)) {
                    String packageName = (String) accessibilityEvent.getPackageName();
                    Log.e("onAccessibilityEvent", "SMS_ANNOUNCE packageName --> " + packageName);
                    String smsPackageName = getDefaultSmsPackage(getApplicationContext());
                    // Only events from the default SMS app are announced. A null or empty default
                    // package skips the announcement.
                    if (smsPackageName != null && !smsPackageName.equals("") && packageName.equals(smsPackageName)) {
                        announceNotification(accessibilityEvent);
                    }
                }
            } catch (Exception e) {
                // Any exception from either branch is logged here, which ends handling of this
                // event only.
                e.printStackTrace();
            }
        }
    }

    /**
     * When ticker text exists and contains ":", the part before the first ":" goes to
     * getContactName. For example, "John: hi" sets contactName to "John". The ticker branch
     * returns whether or not a colon was found. Text ending in ":" leaves split with one element,
     * so index 1 throws and onAccessibilityEvent's catch takes over.
     */
    public final void announceNotification(AccessibilityEvent accessibilityEvent) {
        Parcelable parcelableData = accessibilityEvent.getParcelableData();
        if (parcelableData instanceof Notification) {
            Log.e("onAccessibilityEvent", "Received notification");
            Notification notification = (Notification) parcelableData;
            if (notification.tickerText != null) {
                Log.e("onAccessibilityEvent", "ticker ==> " + notification.tickerText);
                String msgDetail = notification.tickerText.toString().trim();
                if (!(msgDetail == null || msgDetail.equals(""))) {
                    Log.e("onAccessibilityEvent: ", "msgDetail --> " + msgDetail);
                    if (msgDetail.contains(":")) {
                        String[] splitArray = msgDetail.split(":");
                        if (splitArray != null && splitArray.length > 0) {
                            contactName = getContactName(context, splitArray[0].trim());
                            splitArray[1].trim();
                        }
                    }
                }
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Without ticker text, the title and body are read from the notification extras.
                String callNo = notification.extras.getString("android.title");
                String msg = notification.extras.getString("android.text");

                Log.e("announceSMS: ", "title_contact_no ==> " + callNo);
                Log.e("announceSMS: ", "text_msg ==> " + msg);

                if (callNo != null && !callNo.equals("")) {
                    contactName = getContactName(context, callNo);
                }
                if (msg != null && !msg.equals("")) {
                    // contactName keeps its value from an earlier notification when the title is
                    // missing. "Unknown" is used only while it is still empty.
                    if (contactName == null || contactName.equals("")) {
                        contactName = "Unknown";
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context must be set before the PreferenceHelper and every PrefStore read that uses it.
        context = this;
        preferences = new PreferenceHelper(context);
        // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver that onCreate registered, before the service is torn down.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, if it was
        // started with startService.
        return START_STICKY;
    }

    @Override
    public void onInterrupt() {
        Log.e("MyAccessibilityService", "***** onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        Log.e("MyAccessibilityService", "***** onServiceConnected");
        // The configuration set here limits events to notification-state changes and delivers them
        // at most once per 100 ms.
        AccessibilityServiceInfo newInfo = new AccessibilityServiceInfo();
        newInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        newInfo.notificationTimeout = 100L;
        newInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        setServiceInfo(newInfo);
    }
}
