package teltara.claptofindphone.Act;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.clap.listeners.ClapToFindAdListener;
import app.clap.listeners.ClapToFindAppSettingsListener;
import app.clap.listeners.ClapToFindBackListener;
import app.clap.listeners.ClapToFindDelayToggleListener;
import app.clap.listeners.ClapToFindEmptyDialogListener;
import app.clap.listeners.ClapToFindModeToggleListener;
import app.clap.listeners.ClapToFindSearchListener;
import app.notify.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import teltara.claptofindphone.R;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

/**
 * Holds the most recently created or resumed instance in a static field so the permission and
 * navigation code can start activities from it even when called through the listener classes.
 */
public class ClapToFindActivity extends AppCompatActivity {
    public static Activity currentActivity = null;
    public ImageView settingsButton;
    public ImageView infoButton;
    public ImageView findPhoneButton;
    public InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new ClapToFindAdListener(this));
        loadInterstitialAd(this);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Passing it as both value and mask
        // turns that one flag on and leaves the other window flags as they are.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_clap_to_find);
        // This must be set before the listeners below are attached. requestRequiredPermissions and
        // onButtonClick read currentActivity, not this.
        currentActivity = this;
        try {
            ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new ClapToFindBackListener((ClapToFindActivity) this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.findPhoneButton = (ImageView) findViewById(R.id.btn_find_phone);
        this.settingsButton = (ImageView) findViewById(R.id.btn_settings);
        this.infoButton = (ImageView) findViewById(R.id.btn_info);

        AppUtils.createAppDirectories(getApplicationContext());
        this.findPhoneButton.setOnClickListener(new ClapToFindSearchListener(this));
        this.settingsButton.setOnClickListener(new ClapToFindDelayToggleListener(this));
        this.infoButton.setOnClickListener(new ClapToFindModeToggleListener(this));
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Request code 35 re-runs the full permission check. Other codes are ignored here and
        // super is not called.
        if (i == 35 && Build.VERSION.SDK_INT >= 23) {
            requestRequiredPermissions();
        }
    }


    @Override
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
                boolean z2 = false;
                for (String str : strArr) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, str)) {
                        Log.e("denied", str);
                        if (i == 35) {
                            ActivityCompat.requestPermissions((Activity) currentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 35);
                        } else if (i == 101) {
                            ActivityCompat.requestPermissions((Activity) currentActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, 101);
                        }
                    } else if (ContextCompat.checkSelfPermission(this, str) == 0) {
                        Log.e("allowed", str);
                    } else {
                        Log.e("set to never ask again", str);
                        z2 = true;
                    }
                }
                if (z2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String str2 = "";
                    // For code 35 the message always reads "storage", whichever permission was
                    // refused.
                    if (i == 35) {

                        str2 = "storage";

                    } else if (i == 101) {
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.CAMERA") != 0) {
                            str2 = str2 + "camera, ";
                        }

                        // Storage is listed only when both read and write yield a nonzero result.
                        // If just one of them is missing, it is left out.
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0 && ContextCompat.checkSelfPermission(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            str2 = str2 + "storage, ";
                        }
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.RECORD_AUDIO") != 0) {
                            str2 = str2 + "record audio, ";
                        }
                        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.VIBRATE") != 0) {
                            str2 = str2 + "vibrate";
                        }
                        // The earlier entries end in ", " but "vibrate" does not, so only the
                        // trailing separator is trimmed. For example, missing camera and record
                        // audio gives "camera, record audio, ", which becomes "camera, record
                        // audio".
                        if (str2.endsWith(", ")) {
                            str2 = str2.substring(0, str2.length() - 2);
                        }
                    }
                    builder.setTitle("Permissions Required").setMessage("Please allow permission for " + str2 + ".").setPositiveButton("Cancel", new ClapToFindEmptyDialogListener(this)).setNegativeButton("Ok", new ClapToFindAppSettingsListener(this)).setCancelable(false).create().show();
                }
            } else {
                ImageView imageView = null;
                if (i != 35) {
                    imageView = i == 101 ? this.findPhoneButton : null;
                }
                onButtonClick(imageView);
            }

        }
    }

    public static   void loadInterstitialAd(ClapToFindActivity clapToFindActivity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        clapToFindActivity.interstitialAd.loadAd(adRequest);
    }
    public final void setupAndCheckPermissions() {
        try {
            AppUtils.isMiuiDevice();
            requestRequiredPermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestRequiredPermissions() {
        boolean z;

        z = true;


        // Wake lock is checked here but is never named in the dialog text built for code 101.
        if (ContextCompat.checkSelfPermission(currentActivity, "android.permission.WAKE_LOCK") != 0 || ContextCompat.checkSelfPermission(currentActivity, "android.permission.CAMERA") != 0 || ContextCompat.checkSelfPermission(currentActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(currentActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(currentActivity, "android.permission.RECORD_AUDIO") != 0 || ContextCompat.checkSelfPermission(currentActivity, "android.permission.VIBRATE") != 0) {
            // The same six names are sent with code 101, and onRequestPermissionsResult handles
            // that code. The click is left for that callback instead of happening now.
            ActivityCompat.requestPermissions((Activity) currentActivity, new String[]{"android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.VIBRATE"}, 101);
            z = false;
        }

        if (z) {
            onButtonClick(this.findPhoneButton);
        }
    }

    public final void onButtonClick(View view) {
        Intent intent;

        // Only these three ids open a screen. Any other view returns before startActivity, so no
        // ad is shown.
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

        startActivity(intent);
        // The ad is shown after the next screen has been started, so it appears on top of that
        // screen.
        showInterstitialAd();

    }

    public final void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {

        // FlashOnClapActivity sets serviceRunning when it is left after being opened with the
        // "fromNoti" extra. Backing out then goes through Splash_Activity_2 instead of simply
        // closing.
        if (AppUtils.serviceRunning) {
            startActivity(new Intent(currentActivity, Splash_Activity_2.class));
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is refreshed on every resume, so static callers act on the instance that is visible
        // now and not on one that was created earlier.
        currentActivity = this;
    }

    // Accessors used by the listener classes
    public static void triggerSetup(ClapToFindActivity clapToFindActivity) {
        clapToFindActivity.setupAndCheckPermissions();
    }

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
