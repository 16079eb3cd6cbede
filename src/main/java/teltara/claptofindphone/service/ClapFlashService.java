/*
 * Runs the alarm lifecycle: onStartCommand either registers only the screen receiver or, once per
 * running period, calls initialize and then scheduleAlert. initialize builds the overlay view and
 * window parameters, the dim wake lock, the tone player and the flash runner; scheduleAlert,
 * startAlarm and stopNoiseMonitoring read those fields, so it must run first. startAlarm stops
 * monitoring and starts vibration, the looping tone, the overlay and, by preference, the flash;
 * detachView reverses each part and stops the service. The running flag, handler and runnables are
 * shared with the helper objects that receive this service.
 */
package teltara.claptofindphone.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.clap.AlarmStopClickListener;
import app.clap.ClapCountResetter;
import app.clap.NoOpTouchListener;
import app.clap.RestartRunnable;
import app.clap.ScreenReceiver;
import app.clap.VoiceMonitor;
import app.flash.FlashBlinkRunner;
import app.flash.SilentRecorder;
import app.notify.AppUtils;
import app.notify.PrefStore;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import teltara.claptofindphone.R;

/**
 * Runs the clap alarm. scheduleAlert starts noiseMonitor and posts alertRunnable. startAlarm
 * plays the tone, vibrates, adds a full-screen overlay with a stop button and, when keyIsClapFlash
 * is on, blinks the flash. The static helpers give objects built with this access to its members.
 */
@SuppressLint("WrongConstant")
public class ClapFlashService extends Service {
    /**
     * Set lazily in initialize; startAlarm asks it whether the screen is on.
     */
    public PowerManager powerManager;
    public Camera camera;
    /**
     * The process-wide FlashBlinkRunner.instance, assigned only when the flash preference is on
     * and the device reports a flash.
     */
    public FlashBlinkRunner flashController;
    /**
     * A new thread over flashController is created on every startFlash.
     */
    public Thread flashThread;
    public boolean hasFlash = false;
    public Vibrator vibrator;
    public MediaPlayer mediaPlayer;
    /**
     * Inflated once by initialize and nulled by detachView after removal, so the next initialize
     * inflates a fresh one.
     */
    public View overlayView = null;
    public Context context = null;
    public LayoutInflater layoutInflater = null;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * The no-argument constructor binds this handler to the looper of the thread creating the
     * service, the main thread for services; it runs alertRunnable and is cleared in
     * stopNoiseMonitoring.
     */
    public Handler handler = new Handler();
    public Runnable monitorRunnable = new RestartRunnable(this);
    public SilentRecorder noiseMonitor;
    public PowerManager.WakeLock wakeLock;
    public int clapCount;
    /**
     * True from the first full start until startAlarm or stopNoiseMonitoring; onStartCommand skips
     * setup while it is set.
     */
    public boolean running = false;
    public File soundDirectory;
    /**
     * Registered only in the locked-only mode, listening for screen on and off.
     */
    public BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    public Runnable alertRunnable = new VoiceMonitor(this);
    /**
     * soundIds[0] is the fallback whenever no stored tone file gives a player.
     */
    public final int[] soundIds = new int[]{
            R.raw.crossing_bell
            , R.raw.loud_lovely
            , R.raw.loud_step};

    public ClapFlashService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void runHandleEvent(ClapFlashService service, String eventId, double value) {
        service.handleEvent(eventId, value);
    }

    public static boolean isRunning(ClapFlashService service) {
        return service.running;
    }

    /**
     * Returns the value just stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setRunning(ClapFlashService service, boolean running) {
        service.running = running;
        return running;
    }

    public static void runInitialize(ClapFlashService service) {
        service.initialize();
    }

    public static Context getContext(ClapFlashService service) {
        return service.context;
    }

    public static void runScheduleAlert(ClapFlashService service) {
        service.scheduleAlert();
    }

    public static SilentRecorder getNoiseMonitor(ClapFlashService service) {
        return service.noiseMonitor;
    }

    public static void runScheduleClapCountReset(ClapFlashService service) {
        service.scheduleClapCountReset();
    }

    public static void runStartAlarm(ClapFlashService service) {
        service.startAlarm();
    }

    public static void runStartFlash(ClapFlashService service) {
        service.startFlash();
    }

    public static Runnable getAlertRunnable(ClapFlashService service) {
        return service.alertRunnable;
    }

    public static Runnable getMonitorRunnable(ClapFlashService service) {
        return service.monitorRunnable;
    }

    public static Handler getHandler(ClapFlashService service) {
        return service.handler;
    }

    public static void runDetachView(ClapFlashService service) {
        service.detachView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Setting context here lets getContext return the service even before initialize runs.
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ClapFlashService", "--> onStartCommand");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A failure to enter the foreground is only logged, and the monitoring setup below
                // still runs.
                startForeground(1, AppUtils.buildForegroundNotification(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In locked-only mode nothing is monitored yet; only the screen on/off receiver is
        // registered. Otherwise the running flag keeps repeated start commands from posting
        // alertRunnable a second time.
        if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyClapNotifyOnlyWhenLocked, false)) {
            registerScreenReceiver(true);
        } else {
            if (!this.running) {
                this.running = true;
                initialize();
                scheduleAlert();
            }
        }
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, which repeats the branch above.
        return START_STICKY;
    }

    /**
     * Each view field is only created when null, so this can run again after detachView clears
     * them. noiseMonitor is replaced on every call; wakeLock and mediaPlayer are kept while set.
     */
    public final void initialize() {
        context = this;

        if (this.windowManager == null) {
            // The string keys are the values of Context.WINDOW_SERVICE and
            // Context.LAYOUT_INFLATER_SERVICE.
            this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService("window");
        }
        if (this.layoutInflater == null) {
            this.layoutInflater = (LayoutInflater) this.getBaseContext().getSystemService("layout_inflater");
        }
        if (this.overlayView == null) {
            // Inflating with a null parent ignores the layout root's own size attributes; the
            // window parameters below set the full-screen size instead.
            this.overlayView = this.layoutInflater.inflate(R.layout.activity_deactivate_alarm, null);
        }

        // From O, apps may only add overlays as TYPE_APPLICATION_OVERLAY, which needs the
        // draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)

        {
            this.layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, PixelFormat.TRANSLUCENT);
        } else

        {
            this.layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, PixelFormat.TRANSLUCENT);
        }

        // Gravity and portrait orientation apply each time the view is added through addOverlay.
        this.layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // A new monitor replaces any earlier one on every call; scheduleAlert starts the current
        // one and stopNoiseMonitoring stops it.
        this.noiseMonitor = new SilentRecorder();

        // Created once and kept across calls: scheduleAlert acquires it and stopNoiseMonitoring
        // releases it, keeping the screen dimly on while listening.
        if (this.wakeLock == null) this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))

                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, ":PowerManager");
        // The tone is the file in AppUtils.appSubDirPath whose name, minus extension, equals the
        // stored tone name. With no match, no files, a file that fails to load or any exception,
        // the first bundled sound is used. A player kept from an earlier call, which the alarm may
        // be playing, stays.
        if (mediaPlayer == null && PrefStore.hasKey(this, PrefStore.keyClapSelectedTone) && PrefStore.hasKey(this, PrefStore.keyClapSelectedToneName)) {
            try {
                Log.e("ClapFlashService", "name --> " + PrefStore.getString(getApplicationContext(), PrefStore.keyClapSelectedToneName));
                Log.e("ClapFlashService", "pos --> " + PrefStore.getInt(getApplicationContext(), PrefStore.keyClapSelectedTone));
                int tone = PrefStore.getInt(getApplicationContext(), PrefStore.keyClapSelectedTone);
                String name = PrefStore.getString(getApplicationContext(), PrefStore.keyClapSelectedToneName);
                soundDirectory = new File(AppUtils.appSubDirPath);

                // Creating the directory first lets list() return an empty array on first use;
                // list() returns null only when the path is not a directory, and the length check
                // then throws and reaches the catch.
                if (!soundDirectory.exists()) {
                    soundDirectory.mkdirs();
                }

                if (soundDirectory.list().length > 0) {
                    for (File file : soundDirectory.listFiles()) {
                        String mainName = AppUtils.trimAfterDot(file.getName().toString());
                        if (mainName.equals(name)) {
                            Log.e("ClapFlashService", "file match --> " + file.getName().toString());
                            Log.e("ClapFlashService", "name match --> " + name);
                            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(file));
                            break;
                        }
                    }
                }
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), soundIds[0]);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer = null;
                }
                mediaPlayer = MediaPlayer.create(getApplicationContext(), soundIds[0]);
            }
        } else if (mediaPlayer == null) {
            // Without both tone preferences the first bundled sound is loaded; an existing player
            // is left as is.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), soundIds[0]);
        }

        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }

        if (PrefStore.hasKey(context, PrefStore.keyIsClapFlash) && PrefStore.getBoolean(context, PrefStore.keyIsClapFlash)) {
            hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            Log.e("hasFlash", "" + hasFlash);
            if (hasFlash) {
                // The runner's context is a static field, set here before the shared instance is
                // created or reused.
                FlashBlinkRunner.context = getApplicationContext();
                FlashBlinkRunner runner = FlashBlinkRunner.instance;
                if (runner == null) {
                    runner = new FlashBlinkRunner();
                    FlashBlinkRunner.instance = runner;
                }
                this.flashController = runner;
                // An idle runner triggers a one-off camera open and release to test access;
                // Camera.open throws when the camera is busy, which only shows a toast and leaves
                // flashController set.
                if (!this.flashController.running) {
                    try {
                        camera = Camera.open();
                        if (camera != null)
                            camera.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Can't connect to Camera. Flash will not Blink!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public final void handleEvent(String eventId, double value) {

    }

    /**
     * Screen on and off broadcasts are delivered only to receivers registered at runtime, so
     * registration happens here rather than in the manifest.
     */
    public final void registerScreenReceiver(boolean register) {
        if (register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, intentFilter);
        } else {
            // unregisterReceiver throws for a receiver that is not registered; detachView calls
            // this inside a try and only in locked-only mode.
            if (screenReceiver != null)
                unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Does nothing unless initialize has set the manager, view and parameters, so after detachView
     * it needs another initialize. A failed addView, for example without the draw-over-other-apps
     * permission, is logged, and the stop button listener is attached anyway.
     */
    public final void addOverlay() {
        if (this.windowManager != null && this.overlayView != null && this.layoutParams != null) {
            this.overlayView.setOnTouchListener(new NoOpTouchListener(this));
            try {
                this.windowManager.addView(this.overlayView, this.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.overlayView.findViewById(R.id.iv_play).setOnClickListener(new AlarmStopClickListener(this));
        }
    }

    public final void setAlertVolume() {
        AudioManager audioManager;

        if (PrefStore.hasKey(context, PrefStore.keyClapAlertVolume)) {

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int max_vol_level = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int pref_vol_level = PrefStore.getInt(context, PrefStore.keyClapAlertVolume);

            // US symbols give a '.' decimal point, which Float.valueOf needs; with a comma-decimal
            // locale the parse would throw.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
            df.applyPattern("#.#");

            // The stored level is tenths of full volume: level 7 gives 0.7000000000000001,
            // formatted to 0.7, and with a stream maximum of 15 the volume set is (int)(15 * 0.7f)
            // = 10. Level 10 gives full volume.
            float currentPercent = Float.valueOf(df.format(
                    pref_vol_level * .10));
            Log.e("setAlertVolume: ", "volume --> " + pref_vol_level);
            Log.e("setAlertVolume: ", "percent --> " + currentPercent);

            /*for setting alarm alert volume*/
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    (int) (max_vol_level * currentPercent), 0);
        } else {

            // Without a stored level the stream is set to its maximum.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int max_vol_level = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    (int) (max_vol_level * 1.0f), 0);
        }
    }

    /**
     * A failed monitor start is only logged. The wake lock and the 1800 ms delayed alertRunnable
     * still follow.
     */
    public final void scheduleAlert() {
        try {
            this.noiseMonitor.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wake locks count acquisitions by default, so acquiring only when not held means the
        // single release in stopNoiseMonitoring is enough.
        if (!this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
        }
        // alertRunnable runs 1800 ms later on the handler's thread.
        this.handler.postDelayed(this.alertRunnable, 1800);
    }

    /**
     * Sets the volume before starting and loops until stopMediaPlayer; if detachView already
     * released the player it is null, and nothing plays until initialize creates another.
     */
    public final void startAlertTone() {
        Log.e("startAlertTone", "mp --> " + mediaPlayer);
        try {
            if (mediaPlayer != null) {
                setAlertVolume();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startAlarm() {
        try {
            this.noiseMonitor.stop();
            // Clearing running lets a later onStartCommand run initialize and scheduleAlert again.
            this.running = false;
            if (!powerManager.isScreenOn()) {
                // With the screen off, a full wake lock with ACQUIRE_CAUSES_WAKEUP turns it on;
                // the lock is kept in the static AppUtils.wakeLock so detachView can release it.
                AppUtils.wakeLock = powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP, ":TAG"
                );
                if (!AppUtils.wakeLock.isHeld()) {
                    AppUtils.wakeLock.acquire();
                }
            }
            this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = new long[]{0, 1000, 1000};
            // Pattern {0, 1000, 1000} with repeat index 0 starts at once, vibrates one second,
            // pauses one second and repeats until detachView cancels it.
            this.vibrator.vibrate(pattern, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try means a vibration or wake-lock failure above does not stop the tone,
        // overlay or flash.
        try {
            startAlertTone();
            addOverlay();
            if (PrefStore.hasKey(context, PrefStore.keyIsClapFlash) && PrefStore.getBoolean(context, PrefStore.keyIsClapFlash)) {
                startFlash();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startFlash() {
        Log.e("Flash", "Start");
        // Stored on and off delays override the runner's values only when present; otherwise its
        // current values stay.
        if (PrefStore.hasKey(context, PrefStore.keyClapFlashOnDelay))
            this.flashController.onDelay = PrefStore.getInt(context, PrefStore.keyClapFlashOnDelay);
        if (PrefStore.hasKey(context, PrefStore.keyClapFlashOffDelay))
            this.flashController.offDelay = PrefStore.getInt(context, PrefStore.keyClapFlashOffDelay);
        this.flashThread = new Thread(this.flashController);
        this.flashThread.start();
    }

    public final void scheduleClapCountReset() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one; ClapCountResetter runs 15000 ms later.
        new Handler().postDelayed(new ClapCountResetter(this), 15000);
    }

    public void stopNoiseMonitoring() {
        Log.i("Noise", "==== Stop Noise Monitoring===");
        // All steps share one try, so a failure, such as a null wakeLock before initialize, skips
        // the steps after it.
        try {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            // Removing both runnables keeps a pending alert or restart from firing after
            // monitoring stops.
            this.handler.removeCallbacks(this.alertRunnable);
            this.handler.removeCallbacks(this.monitorRunnable);
            this.noiseMonitor.stop();
            this.running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release the field is nulled, so initialize has to run again before another alarm can
     * play a tone.
     */
    public final void stopMediaPlayer() {
        Log.e("stopMP", "mp --> " + mediaPlayer);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Log.e("stopMP", "after mp --> " + mediaPlayer);
    }

    public final void detachView() {
        // Teardown steps are wrapped separately, so an error in one still lets the later ones run.
        try {
            stopMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vibrator.cancel();
            // The shared wake lock is released and cleared only when held; one that is not held
            // stays assigned.
            if (AppUtils.wakeLock != null) {
                if (AppUtils.wakeLock.isHeld()) {
                    AppUtils.wakeLock.release();
                    AppUtils.wakeLock = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopNoiseMonitoring();
        try {
            if (PrefStore.hasKey(context, PrefStore.keyIsClapFlash) && PrefStore.getBoolean(context, PrefStore.keyIsClapFlash)) {
                // Raising stopRequested signals the blinking runner to stop.
                this.flashController.stopRequested = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unregisters only in locked-only mode, the only mode in which onStartCommand
            // registers the receiver.
            if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyClapNotifyOnlyWhenLocked)) {
                registerScreenReceiver(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("dettachPinView", "dettachPinView");
        try {
            // Removing the view and nulling the fields lets the next initialize rebuild them. On a
            // second call, as from onDestroy after an earlier detachView, windowManager is already
            // null and this block, stopSelf included, is skipped.
            if (this.windowManager != null && this.overlayView != null) {
                this.windowManager.removeView(this.overlayView);
                this.windowManager = null;
                this.layoutParams = null;
                this.layoutInflater = null;
                this.overlayView = null;
                Log.e("stopSelf", "stopSelf");
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.e("ClapFlashService", "onDestroy");
        try {
            // Runs the full teardown first; stopForeground(true) then removes the foreground
            // notification.
            detachView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
}
