package teltara.claptofindphone.Act;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.clap.listeners.AppSettingsListener;
import app.clap.listeners.BackPressListener;
import app.clap.listeners.EmptyDialogListener;
import app.clap.listeners.FlashAdListener;
import app.clap.listeners.FlashToggleListener;
import app.clap.listeners.FlashToSettingsListener;
import app.notify.AppUtils;
import app.notify.PrefStore;

import c.d.b.b.e.a.hP;

import com.facebook.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import teltara.claptofindphone.R;
import teltara.claptofindphone.service.ClapFlashService;

public class FlashOnClapActivity extends AppCompatActivity {

    public ImageView settingsButton;
    public ImageView findServiceSwitch;
    public Activity hostActivity;
    /**
     * This is true only while the user has been sent away by requestOverlayThenStart. onResume
     * reads it to tell a return from that trip apart from a normal resume.
     */
    public boolean isFromSwitch;
    public InterstitialAd interstitialAd;

    public FlashOnClapActivity() {
        Boolean.valueOf(true);
        new ArrayList();
        isFromSwitch = false;

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_clap_on_flash1);
        Log.e("FlashOnClapActivity", "onCreate");
        this.hostActivity = this;
        this.isFromSwitch = false;

        try {
            ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new BackPressListener((FlashOnClapActivity) this));
        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_main);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.ll_setup_view);
        this.findServiceSwitch = (ImageView) findViewById(R.id.switch_find_service1);
        this.settingsButton = (ImageView) findViewById(R.id.btn_settings);
        AppUtils.createAppDirectories(getApplicationContext());
        Log.e("IS_CLAP_SERVICE_START", " --> " + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart));
        // On every creation the service state is brought in line with the stored preference. It is
        // started when the preference is true and stopped otherwise.
        if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart)) {
            // From API 26, a service started while the app may be in the background has to be
            // started with startForegroundService. Before API 26, startService is used.
            if (Build.VERSION.SDK_INT >= 26) {
                getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
            } else {
                getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
            }
        } else {
            stopService(new Intent(this.hostActivity, ClapFlashService.class));
        }
        this.settingsButton.setOnClickListener(new FlashToSettingsListener(this));
        this.findServiceSwitch.setOnClickListener(new FlashToggleListener(this));
    }


    @Override
    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (strArr.length != 0) {
            boolean z = true;
            if (iArr.length > 0) {
                int length = iArr.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    } else if (iArr[i2] != 0) {
                        z = false;
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            if (!z) {
                Integer valueOf2 = null;
                for (String str : strArr) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, str)) {
                        Log.e("denied", str);
                        if (i == 101) {
                            ActivityCompat.requestPermissions((Activity) this.hostActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, 101);
                        }
                    } else if (ContextCompat.checkSelfPermission(this, str) == 0) {
                        Log.e("allowed", str);
                    } else {
                        Log.e("set to never ask again", str);
                        valueOf2 = Integer.valueOf(1);
                    }
                }
                if (valueOf2 == null) {
                    return;
                }
                Toast.makeText(getApplicationContext(), "Oops, you just denied the permission", 0).show();
                String str2 = "";
                // Only code 101 builds a list of names. For any other code the message ends up as
                // "Please allow permission for ."
                if (i == 101) {
                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.CAMERA") != 0) {
                        str2 = str2 + "camera, ";
                    }

                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0 && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        str2 = str2 + "storage, ";
                    }
                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.RECORD_AUDIO") != 0) {
                        str2 = str2 + "record audio, ";
                    }
                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.VIBRATE") != 0) {
                        str2 = str2 + "vibrate";
                    }
                    if (str2.endsWith(", ")) {
                        str2 = str2.substring(0, str2.length() - 2);
                    }
                }
                new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("Please allow permission for " + str2 + ".").setPositiveButton("Cancel", new EmptyDialogListener(this)).setNegativeButton("Ok", new AppSettingsListener(this)).setCancelable(false).create().show();
                return;
            } else if (i == 101) {
                // This path stores the flag, starts the service and goes home, like
                // setAlertVolumeAndGoHome, but it leaves the stream volume unchanged.
                PrefStore.putBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart, true);
                if (Build.VERSION.SDK_INT >= 26) {
                    getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
                } else {
                    getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. The home launcher is opened as its own
                // task, and this screen finishes so that the service keeps running behind it.
                intent.setFlags(268435456);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns true only when all six checks yield 0. Otherwise the six names are passed on with
     * request code i and the method returns false, so callers must not go ahead and should wait
     * for onRequestPermissionsResult.
     */
    public final boolean checkAndRequestPermissions(int i) {


        if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.WAKE_LOCK") == 0 && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.CAMERA") == 0 && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.RECORD_AUDIO") == 0 && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.VIBRATE") == 0) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) this.hostActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, i);
        return false;
    }

    @SuppressLint({"WrongConstant"})
    public final void setAlertVolumeAndGoHome() {
        if (checkAndRequestPermissions(101)) {
            PrefStore.putBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart, true);
            if (Build.VERSION.SDK_INT >= 26) {
                getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
            } else {
                getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
            }
            try {
                // If no volume has been saved, the music stream (3) is set to its maximum, since
                // the factor is 1.0.
                if (!PrefStore.hasKey(getApplicationContext(), PrefStore.keyClapAlertVolume)) {
                    AudioManager audioManager = (AudioManager) getSystemService("audio");
                    audioManager.getStreamVolume(3);
                    audioManager.setStreamVolume(3, (int) (audioManager.getStreamMaxVolume(3) * 1.0f), 0);
                } else {
                    AudioManager audioManager2 = (AudioManager) getSystemService("audio");
                    audioManager2.getStreamVolume(3);
                    int streamMaxVolume = audioManager2.getStreamMaxVolume(3);
                    // The stored value is read as tenths of full volume. For example, 7 becomes
                    // 0.7, and with a maximum of 15 that gives (int)(15 × 0.7) = 10.
                    int i = PrefStore.getInt(getApplicationContext(), PrefStore.keyClapAlertVolume);
                    // Locale.US makes the formatted text use "." as the decimal point, so
                    // Float.valueOf can parse it. A comma-decimal locale would throw
                    // NumberFormatException.
                    DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
                    decimalFormat.applyPattern("#.#");
                    try {
                        double d = (double) i;
                        Double.isNaN(d);
                        Double.isNaN(d);
                        double d2 = d * 0.1d;
                        float floatValue = Float.valueOf(decimalFormat.format(d2)).floatValue();
                        Log.e("setAlertVolume: ", "volume --> " + i);
                        Log.e("setAlertVolume: ", "percent --> " + floatValue);
                        audioManager2.setStreamVolume(3, (int) (((float) streamMaxVolume) * floatValue), 0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // The home intent is guarded on its own so that finish() still runs if it cannot be
            // started.
            try {
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.HOME");
                intent2.setFlags(268435456);
                startActivity(intent2);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 35 && Build.VERSION.SDK_INT >= 23) {
            setAlertVolumeAndGoHome();
        }
    }

    @Override
    public void onBackPressed() {
        // The "fromNoti" extra means this screen was opened from outside the main flow. The app
        // marks the service as running and reopens ClapToFindActivity so that back does not leave
        // the app.
        if (getIntent().hasExtra("fromNoti")) {
            AppUtils.serviceRunning = true;
            startActivity(new Intent(this.hostActivity, ClapToFindActivity.class));
        }
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new interstitial and listener are created on every resume, replacing any earlier one.
        // onBackPressed shows only the latest one.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        this.interstitialAd.setAdListener(new FlashAdListener(this));
        this.interstitialAd.loadAd();
        Log.e("FlashOnClapActivity", "onResume isFromSwitch --> " + this.isFromSwitch);
        Log.e("IS_CLAP_SERVICE_START", " --> " + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart));
        // On a normal resume, the service is restarted when the stored preference says it should
        // run.
        if (!this.isFromSwitch) {
            Log.e("onResume: ", "IS_CLAP_SERVICE_START ==> " + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart));
            if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart)) {

                if (Build.VERSION.SDK_INT >= 26) {
                    getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
                } else {
                    getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
                }
            }
        } else if (!hP.a(this.hostActivity)) {
            Toast.makeText(getApplicationContext(), "You must need to allow this permission to use this feature", 0).show();

        } else {
            checkAndRequestPermissions(101);
        }
        // The flag is cleared so that only the first resume after that trip takes the branch
        // above.
        this.isFromSwitch = false;
    }

    public final void requestOverlayThenStart() {
        try {
            // On devices where AppUtils.isMiuiDevice is true, the check below is skipped and the
            // service is started straight away.
            if (!AppUtils.isMiuiDevice()) {
                if (hP.a(this.hostActivity)) {
                    setAlertVolumeAndGoHome();
                } else {
                    // The flag must be set before leaving, so that onResume knows the user is
                    // coming back from this step.
                    this.isFromSwitch = true;
                    hP.b(this.hostActivity);
                }
            } else {
                setAlertVolumeAndGoHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the device check throws, the same check and redirect as the non-MIUI path run
            // here.
            if (hP.a(this.hostActivity)) {
                setAlertVolumeAndGoHome();
            } else {
                this.isFromSwitch = true;
                hP.b(this.hostActivity);
            }
        }
    }

    // Accessors used by the listener classes
    public static void triggerStartCheck(FlashOnClapActivity flashOnClapActivity) {
        flashOnClapActivity.requestOverlayThenStart();
    }

    /**
     * Returns the value it was given, so a listener can set the flag and use it in one expression.
     */
    public static boolean setFromSwitch(FlashOnClapActivity flashOnClapActivity, boolean isFromSwitch) {
        flashOnClapActivity.isFromSwitch = isFromSwitch;
        return isFromSwitch;
    }

}
