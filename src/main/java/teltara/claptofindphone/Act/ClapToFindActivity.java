/*
 * Runs the main screen. It loads an interstitial ad, switches the window to full screen, and
 * attaches listener objects built with this activity to the back, find-phone, settings and info
 * buttons. setupAndCheckPermissions leads to requestRequiredPermissions, which opens the find
 * screen at once if six permissions are already held, or else asks for them under request code
 * 101. onRequestPermissionsResult then either asks again, shows a dialog with a button to app
 * settings, or on a full grant goes on through onButtonClick. The static currentActivity is set in
 * onCreate and onResume and is the context that most permission calls and Intents use.
 */
package teltara.claptofindphone.Act;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.clap.listeners.ClapToFindAdListener;
import app.clap.listeners.ClapToFindAppSettingsListener;
import app.clap.listeners.ClapToFindBackListener;
import app.clap.listeners.ClapToFindEmptyDialogListener;
import app.clap.listeners.ClapToFindInfoListener;
import app.clap.listeners.ClapToFindSearchListener;
import app.clap.listeners.ClapToFindSettingsListener;
import app.notify.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import teltara.claptofindphone.R;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

public class ClapToFindActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any one instance. onCreate and onResume reassign it, and the
     * permission checks, permission requests and Intents below use it as their context instead of
     * this.
     */
    public static Activity currentActivity = null;
    public ImageView settingsButton;
    public ImageView infoButton;
    public ImageView findPhoneButton;
    /**
     * Created and loaded in onCreate. showInterstitialAd shows it only once loading has finished;
     * otherwise nothing is shown.
     */
    public InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new ClapToFindAdListener(this));
        // loadInterstitialAd reads interstitialAd from the activity it is given, so the field must
        // be assigned before this call.
        loadInterstitialAd(this);
        // Passing FLAG_FULLSCREEN as both value and mask turns that one flag on and leaves the
        // other window flags as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_clap_to_find);
        currentActivity = this;
        // If the layout has no iv_back, findViewById returns null and setOnClickListener throws.
        // The exception is printed, and the remaining buttons are still set up.
        try {
            findViewById(R.id.iv_back).setOnClickListener(new ClapToFindBackListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.findPhoneButton = findViewById(R.id.btn_find_phone);
        this.settingsButton = findViewById(R.id.btn_settings);
        this.infoButton = findViewById(R.id.btn_info);

        AppUtils.createAppDirectories(getApplicationContext());
        this.findPhoneButton.setOnClickListener(new ClapToFindSearchListener(this));
        this.settingsButton.setOnClickListener(new ClapToFindSettingsListener(this));
        this.infoButton.setOnClickListener(new ClapToFindInfoListener(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 35 coming back from another activity restarts the full permission check.
        // Runtime permissions only exist from API 23 (M), so older versions skip this.
        if (requestCode == 35 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRequiredPermissions();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, which Android delivers when the request is interrupted,
        // leaves the method without doing anything.
        if (permissions.length != 0) {
            boolean allGranted = true;
            // If grantResults is empty, allGranted stays true. Otherwise the loop stops at the
            // first result that is not PERMISSION_GRANTED: for {GRANTED, DENIED, GRANTED} it stops
            // at index 1 with allGranted false.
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
                boolean neverAskAgain = false;
                // Each permission falls into one of three cases. If a rationale can be shown, the
                // whole group for the request code is asked for again, once per such permission.
                // If it is already granted, it is only logged. Otherwise it is treated as
                // never-ask-again, which leads to the settings dialog below.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        Log.e("denied", permission);
                        if (requestCode == 35) {
                            ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 35);
                        } else if (requestCode == 101) {
                            ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, 101);
                        }
                    } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                    } else {
                        Log.e("set to never ask again", permission);
                        neverAskAgain = true;
                    }
                }
                if (neverAskAgain) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // For code 35 the message names only storage. For code 101 each missing
                    // permission is appended with a trailing ", ", except vibrate, which comes
                    // last and has none.
                    String missing = "";
                    if (requestCode == 35) {

                        missing = "storage";

                    } else if (requestCode == 101) {
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            missing = missing + "camera, ";
                        }

                        // Storage is listed only when neither read nor write is granted. If just
                        // one of them is missing, it is left out.
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            missing = missing + "storage, ";
                        }
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                            missing = missing + "record audio, ";
                        }
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.VIBRATE") != PackageManager.PERMISSION_GRANTED) {
                            missing = missing + "vibrate";
                        }
                        // Trims the trailing separator. With camera and record audio missing and
                        // vibrate granted, "camera, record audio, " becomes "camera, record
                        // audio".
                        if (missing.endsWith(", ")) {
                            missing = missing.substring(0, missing.length() - 2);
                        }
                    }
                    // The dialog is not cancelable, so the user must press a button. The "Ok"
                    // button carries ClapToFindAppSettingsListener and "Cancel" carries
                    // ClapToFindEmptyDialogListener.
                    builder.setTitle("Permissions Required").setMessage("Please allow permission for " + missing + ".").setPositiveButton("Cancel", new ClapToFindEmptyDialogListener(this)).setNegativeButton("Ok", new ClapToFindAppSettingsListener(this)).setCancelable(false).create().show();
                }
            } else {
                // On a full grant, code 101 passes findPhoneButton, so onButtonClick opens
                // FlashOnClapActivity. For code 35 or any other code, imageView stays null.
                ImageView imageView = null;
                if (requestCode != 35) {
                    imageView = requestCode == 101 ? this.findPhoneButton : null;
                }
                onButtonClick(imageView);
            }

        }
    }

    /**
     * Static and takes the activity explicitly. Each call builds a new default AdRequest and
     * starts a fresh load on that activity's interstitialAd.
     */
    public static void loadInterstitialAd(ClapToFindActivity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.interstitialAd.loadAd(adRequest);
    }
    public final void setupAndCheckPermissions() {
        // Any exception from the device check or the permission request is printed and swallowed,
        // so the caller sees no failure and no screen opens.
        try {
            AppUtils.isMiuiDevice();
            requestRequiredPermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestRequiredPermissions() {
        boolean allGranted = true;


        // If even one of the six permissions is missing, all six are requested together under code
        // 101, and the answer arrives in onRequestPermissionsResult. Only when all six are already
        // held does the find screen open directly.
        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(currentActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(currentActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(currentActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(currentActivity, "android.permission.VIBRATE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, 101);
            allGranted = false;
        }

        if (allGranted) {
            onButtonClick(this.findPhoneButton);
        }
    }

    public final void onButtonClick(View view) {
        Intent intent;

        // The target screen is chosen by the view's id, so view must not be null. Any id other
        // than the three buttons returns without starting a screen or showing an ad.
        switch (view.getId()) {
            case R.id.btn_find_phone:
                intent = new Intent(currentActivity, FlashOnClapActivity.class);
                break;
            case R.id.btn_info:
                intent = new Intent(currentActivity, ClapInfoActivity.class);
                break;
            case R.id.btn_settings:
                intent = new Intent(currentActivity, ClapSettingsActivity.class);
                break;
            default:
                return;
        }

        // The next screen is started first, and then the interstitial is shown if it has already
        // loaded.
        startActivity(intent);
        showInterstitialAd();

    }

    public final void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {

        // AppUtils.serviceRunning is set by FlashOnClapActivity's back handling when it was opened
        // from a notification. In that case back opens Splash_Activity_2 before finishing;
        // otherwise it only finishes.
        if (AppUtils.serviceRunning) {
            startActivity(new Intent(currentActivity, Splash_Activity_2.class));
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reassigned each time the screen returns to the front, so later permission calls and
        // Intents use this instance.
        currentActivity = this;
    }

    // Accessors used by the listener classes
    public static void checkPermissionsAndOpenFindScreen(ClapToFindActivity clapToFindActivity) {
        clapToFindActivity.setupAndCheckPermissions();
    }

    /**
     * Lets code outside the class route a view through onButtonClick; the same null and unknown-id
     * rules apply.
     */
    public static void dispatchButtonClick(ClapToFindActivity clapToFindActivity, View view) {
        clapToFindActivity.onButtonClick(view);
    }

    public static ImageView getSettingsButton(ClapToFindActivity clapToFindActivity) {
        return clapToFindActivity.settingsButton;
    }

    public static ImageView getInfoButton(ClapToFindActivity clapToFindActivity) {
        return clapToFindActivity.infoButton;
    }
}
