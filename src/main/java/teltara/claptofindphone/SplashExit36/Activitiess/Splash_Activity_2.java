/*
 * Runs a full-screen, portrait menu screen whose start, share, rate, more and privacy buttons all
 * route through onClick by view id. onCreate builds and loads an AdMob interstitial, which is
 * shown after the start button launches ClapToFindActivity, and picks either a Facebook native ad
 * or a banner layout depending on connectivity. On API 23 and up, starting first needs overlay
 * permission, and the user is sent to system settings when it is missing. Storage permissions are
 * requested under code 2000, and the result is handled in onRequestPermissionsResult. When online,
 * back goes to BackActivity, but only if the exit screen is enabled.
 */
package teltara.claptofindphone.SplashExit36.Activitiess;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;

import app.listeners.SplashTwoNativeAdListener;
import app.listeners.SplashTwoDialogClickListener;
import app.listeners.SplashTwoInterstitialListener;
import app.listeners.SplashTwoMorePressEffectListener;
import app.listeners.SplashTwoPrivacyPressEffectListener;
import app.listeners.SplashTwoRatePressEffectListener;
import app.listeners.SplashTwoSharePressEffectListener;
import app.listeners.SplashTwoStartPressEffectListener;
import app.util.AppConstants;
import app.util.PreferenceHelper;
import app.notify.PrefStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import teltara.claptofindphone.Act.ClapToFindActivity;
import teltara.claptofindphone.R;

public class Splash_Activity_2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its size is compared with the length of the permission results, and a count that differs is
     * treated as a denial even when every result was granted.
     */
    public List<String> pendingPermissions = new ArrayList<>();
    public ImageView rateButton, shareButton, privacyButton, moreButton, startButton;
    public InterstitialAd interstitialAd;
    public PreferenceHelper preferences;
    public LinearLayout nativeAdContainer, bannerLayout;
    public NativeAd nativeAd;
    public Activity hostActivity;
    /**
     * Read in onRequestPermissionsResult after the permissions are granted, and it must be
     * non-null there because its hashCode is taken.
     */
    public String pendingAction;
    /**
     * Starts false; when it is true, onResume records the auto-start flag in PrefStore.
     */
    public boolean adShown = false;

    /**
     * Builds a fresh default request on each call, so interstitialAd must already exist, which
     * onCreate ensures before the first load.
     */
    public static void loadInterstitial(Splash_Activity_2 activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                // On API 22 this still goes through requestOverlayAndStart, which skips the
                // overlay check below API 23 and so acts the same as the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    this.requestOverlayAndStart(1);
                } else {
                    Intent clapIntent = new Intent(this, ClapToFindActivity.class);
                    this.startActivity(clapIntent);
                    // Called after startActivity, and does nothing until the interstitial has
                    // finished loading.
                    this.showInterstitial();
                }
                return;

            case R.id.llshare:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                // The text is the app name followed by the store URL, and it is shared alongside
                // the banner image.
                String shareBody = AppConstants.appName + " Created By :" + AppConstants.playStoreUrl;
                sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                Bitmap banner = BitmapFactory.decodeResource(getResources(),R.drawable.banner);
                // Each share inserts a new copy of the banner into the media store, so repeated
                // shares add repeated images. When the insert fails, only the text is shared.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),banner,null,null);
                if (path != null) {
                    Uri photoURI = Uri.parse(path);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                }
                // The chooser lets the user pick the target app on every share rather than reusing
                // a default.
                startActivity(Intent.createChooser(sharingIntent,"Share Image using"));

                return;

            case R.id.llrate:
                this.openRatingPage();
                return;
            case R.id.llmore:
                Uri uri = Uri.parse(AppConstants.developerUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Without an app that can view the developer URL, startActivity throws, and the
                // user sees a toast instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
                return;
            case R.id.llprivacy:
                this.startActivity(new Intent(this, WebActivity.class));
                return;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__2);
        // Passed as both value and mask, so only the fullscreen bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The system density is compared for exact equality, so a value such as 2.625 matches no
        // case and stays "Unknown". The result is only logged.
        double density = Resources.getSystem().getDisplayMetrics().density;
        String dpi="Unknown";
        if (density == 0.75) {
            dpi="LDPI";
        } else if (density == 1.00) {
            dpi = "MDPI";
        } else if (density == 1.50) {
            dpi ="HDPI";
        } else if (density == 2.00) {
            dpi = "XHDPI";
        } else if (density == 3.00) {
            dpi = "XXHDPI";
        } else if (density == 4.00) {
            dpi = "XXXHDPI";
        }

        Log.e("onCreate: ","DPI --> "+dpi);
        this.hostActivity = this;
        AdSettings.MultiprocessSupportMode mode = AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF;
        // mode was just set to MULTIPROCESS_SUPPORT_MODE_OFF, so the value assigned here is always
        // true.
        com.facebook.ads.b.v.a_2.e = mode == AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new SplashTwoInterstitialListener(this));
        loadInterstitial(this);
        String deviceId = this.getResources().getString(R.string.device_id);
        com.facebook.ads.b.v.a_2.a().add(deviceId);
        // Used by onBackPressed to read the stored exit_json value.
        preferences = PreferenceHelper.getInstance(this);
        bannerLayout = findViewById(R.id.banner_layout);

        rateButton = findViewById(R.id.llrate);
        shareButton = findViewById(R.id.llshare);
        privacyButton = findViewById(R.id.llprivacy);
        moreButton = findViewById(R.id.llmore);
        // Touch listeners give each button its press effect, while the click listeners below send
        // every tap to onClick, which tells the buttons apart by view id.
        rateButton.setOnTouchListener(new SplashTwoRatePressEffectListener(this));
        shareButton.setOnTouchListener(new SplashTwoSharePressEffectListener(this));
        moreButton.setOnTouchListener(new SplashTwoMorePressEffectListener(this));
        privacyButton.setOnTouchListener(new SplashTwoPrivacyPressEffectListener(this));
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        startButton = findViewById(R.id.iv_start);
        startButton.setOnClickListener(this);
        startButton.setOnTouchListener(new SplashTwoStartPressEffectListener(this));

        nativeAdContainer = findViewById(R.id.native_ad_container);
        bannerLayout = findViewById(R.id.banner_layout);
        // When online, the banner is made INVISIBLE, which keeps its space, and the native ad
        // container is shown while the ad loads. When offline, the native container is GONE and
        // the banner shows instead.
        if (isNetworkAvailable()) {
            getBannerLayout(this).setVisibility(View.INVISIBLE);
            getNativeAdContainer(this).setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new SplashTwoNativeAdListener(this));
            nativeAd.loadAd();

        } else {
            getBannerLayout(Splash_Activity_2.this).setVisibility(View.VISIBLE);
            getNativeAdContainer(this).setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next interstitial once the shown one is closed.
     */
    public static void onInterstitialClosed(Splash_Activity_2 activity) {
        loadInterstitial(activity);
    }

    /**
     * These static helpers read or write fields of the activity they are given, so code holding
     * only a reference can reach its views and ads.
     */
    public static LinearLayout getBannerLayout(Splash_Activity_2 activity) {
        return activity.bannerLayout;

    }

    public static LinearLayout setNativeAdContainer(Splash_Activity_2 activity, LinearLayout container) {
        activity.nativeAdContainer = container;
        return container;
    }

    public static LinearLayout getNativeAdContainer(Splash_Activity_2 activity) {
        return activity.nativeAdContainer;

    }

    public static NativeAd getNativeAd(Splash_Activity_2 activity) {
        return activity.nativeAd;
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise a request is
     * started and it returns false before the user answers.
     */
    public static boolean hasStoragePermissions(Splash_Activity_2 activity) {
        return activity.checkAndRequestStoragePermissions();
    }

    /**
     * reqCode is the code passed to startActivityForResult when the overlay settings page opens.
     * The clap screen and the interstitial start only when the permission is already held or is
     * not needed.
     */
    public void requestOverlayAndStart(int reqCode) {
        Intent intent = null;
        // Settings.canDrawOverlays only exists from API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // The package URI opens the settings page for this app rather than the general
                // list of apps.
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + this.getPackageName()));
                this.startActivityForResult(intent, reqCode);
                return;
            }
            intent = new Intent(this, ClapToFindActivity.class);
        } else {
            intent = new Intent(this, ClapToFindActivity.class);
        }
        startActivity(intent);
        showInterstitial();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Stays null when nothing was granted or any permission was denied
        Boolean granted = null;
        for (int index = 0; index < grantResults.length; ++index) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                granted = null;
                break;
            }
            granted = true;
        }

        // With two pending permissions, results of [GRANTED, GRANTED] reach the else branch.
        // Results of [GRANTED, DENIED], or an empty array from a cancelled request, show the
        // toast.
        if (granted == null || grantResults.length !=
                this.pendingPermissions.size()) {
            Toast.makeText(this, "Oops, you just denied the permission", Toast.LENGTH_LONG)
                    .show();
        } else {
            String action = this.pendingAction;
            // Checking the hash first and then equals is how a switch on a string is dispatched,
            // so another string with the same hash fails the equals check.
            switch (action.hashCode()) {
                case 1434631203:
                    if (action.equals("settings")) {

                        this.startActivity(null);
                    }
                    break;
            }
            this.startActivity(null);

            // 2000 is the code that checkAndRequestStoragePermissions uses, so this block handles
            // its answer.
            if (requestCode == 2000) {
                Map<String, Integer> perms = new HashMap<>();
                // Both start as granted, so a permission missing from the results counts as granted.
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                // An empty result array skips these checks entirely.
                if (grantResults.length > 0) {
                    // The platform passes permissions and grantResults with the same length, so
                    // the same index reads the matching result.
                    for (int i = 0; i < permissions.length; ++i) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get("android.permission.WRITE_EXTERNAL_STORAGE").intValue() != PackageManager.PERMISSION_GRANTED
                            || (perms.get("android.permission.READ_EXTERNAL_STORAGE").intValue() != PackageManager.PERMISSION_GRANTED)) {
                        // When neither permission calls for a rationale, the user is pointed to
                        // settings. Otherwise a dialog explains why, and both of its buttons share
                        // one listener.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        "android.permission.READ_EXTERNAL_STORAGE")) {
                            Toast.makeText(this,
                                    "Go to settings and enable permissions", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            SplashTwoDialogClickListener listener = new SplashTwoDialogClickListener(this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("Permission required for this app");
                            builder.setPositiveButton("OK", listener);
                            builder.setNegativeButton("Cancel", listener);
                            builder.create().show();
                        }
                    }
                }
            }

            if (requestCode == 65635 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Overlay permission is granted in system settings rather than through the
                // permission dialog, so it is checked again here before the clap screen opens.
                if (Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(this, ClapToFindActivity.class);
                    this.startActivity(intent);
                }

            }
        }
    }

    /**
     * Does nothing when interstitialAd is null or its isLoaded() check returns false.
     */
    public final void showInterstitial() {
        if (this.interstitialAd != null) {
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        }

    }

    /**
     * Only the missing permissions are requested, under code 2000.
     */
    public final boolean checkAndRequestStoragePermissions() {
        int writePermission = ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE");
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        // Example: with write granted and read denied, only READ_EXTERNAL_STORAGE is requested.
        // The answer comes back in onRequestPermissionsResult.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    2000);
            return false;
        } else {
            return true;
        }
    }

    public void openRatingPage() {
        Uri uri = Uri.parse(AppConstants.playStoreUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NEW_TASK together with CLEAR_TASK opens the store page in a fresh task. If no app can
        // handle the URL, the user sees a toast.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            // Inside this branch the network was just found available, so the saved exit_json only
            // decides the outcome if connectivity drops between the two checks. When the whole
            // condition is false, back does nothing and the screen stays.
            if ((!TextUtils.isEmpty(preferences.getString("exit_json")) || isNetworkAvailable()) && Splash_Activity1.exitScreenEnabled) {
                startActivity(new Intent(this, BackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else {
            // Offline, the activity finishes at once and skips the exit screen.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adShown) {
            PrefStore.putBoolean(getApplicationContext(), PrefStore.keyIsAutoStarted, true);
        }
        Log.e("onResume: ", "else");

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A null active network, meaning there is no connection, gives false. A network that is
        // still connecting counts as available.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return ((activeNetwork != null) && activeNetwork.isConnectedOrConnecting());
    }
}
