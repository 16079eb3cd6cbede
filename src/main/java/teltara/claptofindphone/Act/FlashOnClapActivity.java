/*
 * Runs a screen that keeps ClapFlashService in line with the saved flag
 * PrefStore.keyIsClapServiceStart and lets the user turn it on. On create and on every resume, a
 * true flag starts the service, using startForegroundService from API 26. requestOverlayThenStart
 * either calls setAlertVolumeAndGoHome directly, or sets isFromSwitch and calls hP.b. The next
 * onResume reads isFromSwitch, chooses through hP.a between a toast and a permission request, and
 * then clears the flag. Once all six permissions are held, the flag is saved as true, the service
 * starts, and the home screen opens before this activity finishes. setAlertVolumeAndGoHome also
 * sets the music volume along the way.
 */
package teltara.claptofindphone.Act;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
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
import java.util.Locale;

import teltara.claptofindphone.R;
import teltara.claptofindphone.service.ClapFlashService;

public class FlashOnClapActivity extends AppCompatActivity {

    public ImageView settingsButton;
    public ImageView findServiceSwitch;
    /**
     * Set to this activity in onCreate and used as the context for permission checks, permission
     * requests and service Intents.
     */
    public Activity hostActivity;
    /**
     * Set to true just before hP.b is called in requestOverlayThenStart, or through setFromSwitch.
     * onResume acts on it once, then resets it to false.
     */
    public boolean isFromSwitch;
    /**
     * Replaced by a new instance on every onResume. It is shown on back press only if that
     * instance has finished loading.
     */
    public InterstitialAd interstitialAd;

    public FlashOnClapActivity() {
        isFromSwitch = false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_on_flash1);
        Log.e("FlashOnClapActivity", "onCreate");
        this.hostActivity = this;
        this.isFromSwitch = false;

        try {
            findViewById(R.id.iv_back).setOnClickListener(new BackPressListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.findServiceSwitch = findViewById(R.id.switch_find_service1);
        this.settingsButton = findViewById(R.id.btn_settings);
        AppUtils.createAppDirectories(getApplicationContext());
        Log.e("IS_CLAP_SERVICE_START", " --> " + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart));
        // The saved flag decides the service state each time the screen is created: true starts
        // the service, and false stops any instance that is running.
        if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart)) {
            // From Android O, an app in the background may not use startService, so
            // startForegroundService is used there; earlier versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length != 0) {
            // Same scan as on the main screen: allGranted becomes false at the first result that
            // is not PERMISSION_GRANTED, and an empty grantResults leaves it true.
            boolean allGranted = true;
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    } else if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    } else {
                        index++;
                    }
                }
            }
            if (!allGranted) {
                // Used as a nullable marker. Any non-null value means at least one permission was
                // denied without a rationale. If it stays null, the method returns after any
                // re-requests, with no toast or dialog.
                Integer neverAskAgain = null;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        Log.e("denied", permission);
                        // Only code 101 is asked for again. For other codes, a denial that can
                        // still show a rationale is only logged.
                        if (requestCode == 101) {
                            ActivityCompat.requestPermissions(this.hostActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, 101);
                        }
                    } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                    } else {
                        Log.e("set to never ask again", permission);
                        neverAskAgain = Integer.valueOf(1);
                    }
                }
                if (neverAskAgain == null) {
                    return;
                }
                Toast.makeText(getApplicationContext(), "Oops, you just denied the permission", Toast.LENGTH_SHORT).show();
                String missing = "";
                // For codes other than 101, missing stays empty. For 101, the list is built as on
                // the main screen.
                if (requestCode == 101) {
                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        missing = missing + "camera, ";
                    }

                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        missing = missing + "storage, ";
                    }
                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        missing = missing + "record audio, ";
                    }
                    if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.VIBRATE") != PackageManager.PERMISSION_GRANTED) {
                        missing = missing + "vibrate";
                    }
                    // If only camera is missing, "camera, " becomes "camera". If only vibrate is
                    // missing, the text is "vibrate" and there is nothing to trim.
                    if (missing.endsWith(", ")) {
                        missing = missing.substring(0, missing.length() - 2);
                    }
                }
                // A non-cancelable dialog. "Ok" carries AppSettingsListener and "Cancel" carries
                // EmptyDialogListener.
                new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("Please allow permission for " + missing + ".").setPositiveButton("Cancel", new EmptyDialogListener(this)).setNegativeButton("Ok", new AppSettingsListener(this)).setCancelable(false).create().show();
                return;
            } else if (requestCode == 101) {
                // The flag is saved as true before the service starts, so later onCreate and
                // onResume calls keep it running. Unlike setAlertVolumeAndGoHome, this path leaves
                // the volume unchanged.
                PrefStore.putBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
                } else {
                    getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // The home launcher is opened as its own task, and this screen finishes so that
                // the service keeps running behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns true only when all six permissions are granted. Otherwise the six names are passed
     * on with requestCode and the method returns false, so callers must not go ahead and should
     * wait for onRequestPermissionsResult.
     */
    public final boolean checkAndRequestPermissions(int requestCode) {


        if (ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.hostActivity, "android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this.hostActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, requestCode);
        return false;
    }

    @SuppressLint({"WrongConstant"})
    public final void setAlertVolumeAndGoHome() {
        // If checkAndRequestPermissions returns false, nothing else happens here. The answer to
        // its request comes to onRequestPermissionsResult, whose code-101 branch saves the flag,
        // starts the service and goes home.
        if (checkAndRequestPermissions(101)) {
            PrefStore.putBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
            } else {
                getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
            }
            try {
                // If no volume has been saved, the music stream is set to its maximum, since the
                // factor is 1.0.
                if (!PrefStore.hasKey(getApplicationContext(), PrefStore.keyClapAlertVolume)) {
                    AudioManager audioManager = (AudioManager) getSystemService("audio");
                    // A flags value of 0 changes the volume without showing the system volume
                    // panel or playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1.0f), 0);
                } else {
                    AudioManager audioManager = (AudioManager) getSystemService("audio");
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The stored level is scaled by 0.1 and formatted with the "#.#" pattern in
                    // the US locale, so the decimal separator is always a dot and Float.valueOf
                    // can parse it. For example, a stored 7 gives 7 × 0.1 = 0.7000000000000001,
                    // formatted as "0.7"; with a maximum of 15 the stream is set to (int)(15 ×
                    // 0.7) = 10.
                    int storedVolume = PrefStore.getInt(getApplicationContext(), PrefStore.keyClapAlertVolume);
                    DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
                    decimalFormat.applyPattern("#.#");
                    try {
                        double fraction = storedVolume * 0.1d;
                        float factor = Float.valueOf(decimalFormat.format(fraction)).floatValue();
                        Log.e("setAlertVolume: ", "volume --> " + storedVolume);
                        Log.e("setAlertVolume: ", "percent --> " + factor);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (streamMaxVolume * factor), 0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The home launch has its own try, so if it fails, finish still runs.
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 35 coming back from another activity reruns the whole permission, service
        // and volume sequence, but only on API 23 (M) and later.
        if (requestCode == 35 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setAlertVolumeAndGoHome();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened with a "fromNoti" extra, back sets AppUtils.serviceRunning and opens
        // ClapToFindActivity. That flag makes ClapToFindActivity's own back press open
        // Splash_Activity_2.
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

        // A new interstitial is built and its load started on every resume, replacing the one from
        // the previous resume.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        this.interstitialAd.setAdListener(new FlashAdListener(this));
        this.interstitialAd.loadAd();
        Log.e("FlashOnClapActivity", "onResume isFromSwitch --> " + this.isFromSwitch);
        Log.e("IS_CLAP_SERVICE_START", " --> " + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart));
        // On an ordinary resume, the saved flag restarts the service. After the hP.b path, a false
        // result from hP.a only shows a toast, and a true result requests the six permissions
        // under code 101.
        if (!this.isFromSwitch) {
            Log.e("onResume: ", "IS_CLAP_SERVICE_START ==> " + PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart));
            if (PrefStore.getBoolean(getApplicationContext(), PrefStore.keyIsClapServiceStart)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getApplicationContext().startForegroundService(new Intent(this.hostActivity, ClapFlashService.class));
                } else {
                    getApplicationContext().startService(new Intent(this.hostActivity, ClapFlashService.class));
                }
            }
        } else if (!hP.a(this.hostActivity)) {
            Toast.makeText(getApplicationContext(), "You must need to allow this permission to use this feature", Toast.LENGTH_SHORT).show();

        } else {
            checkAndRequestPermissions(101);
        }
        // Cleared here, so the next resume that does not come from the hP.b path takes the
        // ordinary branch.
        this.isFromSwitch = false;
    }

    public final void requestOverlayThenStart() {
        try {
            // When AppUtils.isMiuiDevice() returns true, the hP.a check is skipped and
            // setAlertVolumeAndGoHome runs directly.
            if (!AppUtils.isMiuiDevice()) {
                if (hP.a(this.hostActivity)) {
                    setAlertVolumeAndGoHome();
                } else {
                    this.isFromSwitch = true;
                    hP.b(this.hostActivity);
                }
            } else {
                setAlertVolumeAndGoHome();
            }
        } catch (Exception e) {
            // If anything in the try throws, the same hP.a branch as on the non-MIUI path runs,
            // either setting up at once or setting isFromSwitch and calling hP.b.
            e.printStackTrace();
            if (hP.a(this.hostActivity)) {
                setAlertVolumeAndGoHome();
            } else {
                this.isFromSwitch = true;
                hP.b(this.hostActivity);
            }
        }
    }

    // Accessors used by the listener classes
    public static void checkPermissionsAndStartService(FlashOnClapActivity flashOnClapActivity) {
        flashOnClapActivity.requestOverlayThenStart();
    }

    /**
     * Returns the value it stored, so a caller can use the assignment inline.
     */
    public static boolean setFromSwitch(FlashOnClapActivity flashOnClapActivity, boolean isFromSwitch) {
        flashOnClapActivity.isFromSwitch = isFromSwitch;
        return isFromSwitch;
    }

}
