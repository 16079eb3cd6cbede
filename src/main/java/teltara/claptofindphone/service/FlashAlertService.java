/*
 * Flashes the camera light on incoming calls. On creation it registers a PHONE_STATE broadcast
 * receiver and takes the shared FlashBlinkRunner, opening and releasing the camera once to see
 * whether it is free. CallStateListener acts on each call state: ringing starts the runner on a
 * new thread when the call-flash preference, the do-not-disturb schedule, the battery threshold
 * and the current ringer mode's preference all allow it, while idle and off-hook raise the
 * runner's stopRequested flag. The static helpers give outside objects the context, the schedule
 * check, the battery level and a stop request.
 */
package teltara.claptofindphone.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import app.clap.PhoneStateReceiver;
import app.flash.FlashBlinkRunner;
import app.notify.AppUtils;
import app.notify.PrefStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("WrongConstant")
public class FlashAlertService extends Service {

    /**
     * Set once in onCreate from FlashBlinkRunner.getInstance and reused for every ringing call and
     * stop request.
     */
    public FlashBlinkRunner flashController;

    public Context context = null;
    public CallStateListener callStateListener;
    public TelephonyManager telephonyManager;
    public Camera camera;
    public SimpleDateFormat dateFormat;
    /**
     * True only after registerReceiver succeeded; onDestroy checks it because unregisterReceiver
     * throws for a receiver that is not registered.
     */
    public boolean phoneRegistered = false;
    public BroadcastReceiver phoneReceiver = new PhoneStateReceiver(this);
    /**
     * Copied from the isScreenOff extra of the latest start intent that carries it; otherwise the
     * earlier value stays.
     */
    public boolean isScreenOff;

    public FlashAlertService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Log.e("start", "FlashAlertService");
        // The receiver is registered before the camera probe, so call events still arrive if the
        // camera check fails.
        registerPhoneListener(true);
        try {
            this.flashController = FlashBlinkRunner.getInstance(getApplicationContext());
            // A running runner skips the probe. Otherwise the camera is opened and released at
            // once; Camera.open throws when another app holds the camera and returns null when
            // there is no back-facing camera.
            if (!this.flashController.running) {
                try {
                    camera = Camera.open();
                    if (camera != null)
                        camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(this, "Camera is used by another app. flash will not Blink!", Toast.LENGTH_SHORT).show();
                    } catch (Exception toastError) {
                        toastError.printStackTrace();
                        // If even the toast cannot be shown, the service stops itself.
                        stopSelf();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("initView: ", "FlashAlertService Can't connect to camera");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, AppUtils.buildForegroundNotification(context));
        }
        // When the system restarts a START_STICKY service the intent is null, so it must be
        // checked before reading extras.
        if (intent != null) {
            if (intent.hasExtra("isScreenOff")) {
                isScreenOff = intent.getBooleanExtra("isScreenOff", false);
                Log.e("isScreenOff", "" + isScreenOff);
            }
        }

        return START_STICKY;
    }

    /**
     * true registers phoneReceiver for PHONE_STATE broadcasts and false unregisters it; a
     * registration error is logged and leaves phoneRegistered false.
     */
    public final void registerPhoneListener(boolean register) {
        if (register) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PHONE_STATE");
                registerReceiver(phoneReceiver, intentFilter);
                phoneRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (phoneReceiver != null) {
                unregisterReceiver(phoneReceiver);
                phoneRegistered = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e("FlashAlertService", "onDestroy");
        if (phoneRegistered)
            registerPhoneListener(false);
        stopForeground(true);
        super.onDestroy();
    }

    public static void requestFlashStop(FlashAlertService service) {
        service.flashController.stopRequested = true;
    }

    public static Context getContext(FlashAlertService service) {
        return service.context;
    }

    /**
     * Returns true when the current time lies before the stored start or after the stored end,
     * that is outside the do-not-disturb window, and the caller treats true as permission to
     * flash. Returns false when the DnD key is missing or off, or when either date string fails to
     * parse. Dates use day/month/year with a 12-hour clock and AM/PM marker, parsed in the default
     * locale.
     */
    public static boolean isOutsideSchedule(FlashAlertService service) {

        if (PrefStore.hasKey(service.context, PrefStore.keyIsDndMode)) {
            if (PrefStore.getBoolean(service.context, PrefStore.keyIsDndMode)) {
                try {
                    service.dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    String timeFrom = PrefStore.getString(service.context, PrefStore.keyTimeFrom);
                    String timeTo = PrefStore.getString(service.context, PrefStore.keyTimeTo);
                    String dateFrom = PrefStore.getString(service.context, PrefStore.keyDateFrom);
                    String dateTo = PrefStore.getString(service.context, PrefStore.keyDateTo);
                    Log.e("timeFrom", timeFrom);
                    Log.e("timeTo", timeTo);
                    Log.e("dateFrom", dateFrom);
                    Log.e("dateTo", dateTo);

                    Date fromDate = service.dateFormat.parse(dateFrom + " " + timeFrom);
                    Date toDate = service.dateFormat.parse(dateTo + " " + timeTo);

                    Log.e("fromdate ", "" + fromDate);
                    Log.e("todate ", "" + toDate);

                    Date now = new Date();
                    Log.e("now ", "" + now);

                    // A time exactly equal to fromDate or toDate counts as inside the window, so
                    // it gives false.
                    return System.currentTimeMillis() < fromDate.getTime() ||  System.currentTimeMillis() > toDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }
            } else return false;
        } else return false;
    }

    /**
     * Registering a null receiver only reads the sticky ACTION_BATTERY_CHANGED intent without
     * subscribing. Level 57 of scale 100 gives 57, and level 40 of scale 50 gives 80; with no
     * battery intent both values are -1, the quotient is 1, and 100 is returned.
     */
    public static int getBatteryPercent(FlashAlertService service) {
        Intent batteryStatus = service.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        return (int) ((level / (float) scale) * 100);
    }

    /**
     * Turns call state changes into flash start and stop actions on the outer service's runner.
     */
    public class CallStateListener extends PhoneStateListener {
        public Context context;

        public CallStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.e("state", "" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    String state_idle = "CALL_STATE_IDLE";
                    Log.e(state_idle, state_idle);
                    // Raising stopRequested, here and on off-hook below, signals the runner to
                    // stop a blink started while ringing.
                    FlashAlertService.this.flashController.stopRequested = true;
                    if (isScreenOff) {
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    String state_offhook = "CALL_STATE_OFFHOOK";
                    Log.e(state_offhook, state_offhook);
                    FlashAlertService.this.flashController.stopRequested = true;
                    if (isScreenOff) {
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // telephonyManager is only assigned here, in the ringing branch.
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        Log.e("IS_CALL_SERVICE_START", "" + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsCallServiceStart));
                        Log.e("IS_IN_NORMAL_MODE", PrefStore.getBoolean(FlashAlertService.this.context, PrefStore.keyIsInNormalMode) + " ");
                        Log.e("IS_IN_VIBRATE_MODE", PrefStore.getBoolean(FlashAlertService.this.context, PrefStore.keyIsInVibrateMode) + " ");
                        Log.e("IS_IN_SILENT_MODE", PrefStore.getBoolean(FlashAlertService.this.context, PrefStore.keyIsInSilentMode) + " ");
                        // Nothing happens unless the call-service preference exists and is true.
                        if (PrefStore.hasKey(getApplicationContext(), PrefStore.keyIsCallServiceStart) && PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsCallServiceStart)) {
                            boolean scheduleAllows;
                            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // With DnD mode on, flashing is allowed only outside the stored
                            // window; with it off, the schedule always allows it.
                            if (PrefStore.getBoolean(FlashAlertService.this.context, PrefStore.keyIsDndMode)) {
                                Log.e("comparisonTrueFalse", "" + isOutsideSchedule(FlashAlertService.this));
                                scheduleAllows = isOutsideSchedule(FlashAlertService.this);
                            } else {
                                scheduleAllows = true;
                            }
                            // The flash is considered only when the battery is at or above the
                            // stored keyBatteryPercent, and blinks when the current ringer mode's
                            // preference is on.
                            if (scheduleAllows && getBatteryPercent(FlashAlertService.this) >= PrefStore.getInt(FlashAlertService.this.context, PrefStore.keyBatteryPercent)) {
                                String modeKey = null;
                                // Ringer modes other than the three handled leave modeKey null,
                                // and nothing flashes.
                                switch (audio.getRingerMode()) {
                                    case AudioManager.RINGER_MODE_NORMAL:
                                        modeKey = PrefStore.keyIsInNormalMode;
                                        break;
                                    case AudioManager.RINGER_MODE_SILENT:
                                        modeKey = PrefStore.keyIsInSilentMode;
                                        break;
                                    case AudioManager.RINGER_MODE_VIBRATE:
                                        modeKey = PrefStore.keyIsInVibrateMode;
                                        break;
                                }
                                if (modeKey != null && PrefStore.getBoolean(FlashAlertService.this.context, modeKey)) {
                                    // Each qualifying ring starts a fresh thread on the same
                                    // runner object.
                                    new Thread(FlashAlertService.this.flashController).start();
                                }
                            }
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
            }
            super.onCallStateChanged(state, incomingNumber);
            // After every callback, the listener in callStateListener is passed with LISTEN_NONE,
            // which stops the telephony service from delivering further events to it.
            FlashAlertService.this.telephonyManager.listen(FlashAlertService.this.callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
