/*
 * Runs the promo screen. onCreate wires the app grid and start button, begins loading an
 * interstitial, shows any list cached in preferences and starts a background request for a fresh
 * one. checkPermissions and onRequestPermissionsResult both lead to startApp, which opens the next
 * screen and then shows the ad over it. Back relies on a two-press flag that onResume also resets.
 * Static helpers give the listener classes access to fields, and onSplashDataLoaded moves the
 * adapter work to the UI thread.
 */
package teltara.claptofindphone.SplashExit36.Activitiess;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;

import com.facebook.ads.InterstitialAd;

import app.adapter.AppStoreAdapter;
import app.listeners.Splash1AdapterTask;
import app.listeners.Splash1BackPressReset;
import app.listeners.Splash1BackPressTimeout;
import app.listeners.Splash1DialogClickListener;
import app.listeners.Splash1EmptyAdListener;
import app.listeners.Splash1ItemClickListener;
import app.listeners.Splash1PermissionClickListener;
import app.listeners.Splash1RequestTask;
import app.model.AppItem;
import app.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;

import teltara.claptofindphone.R;
import teltara.claptofindphone.SplashExit36.Model.ExpandableGridView;

/**
 * Promo screen shown after the splash: a grid of the maker's apps from the promo server
 * (splash_36) and a start button that opens Splash_Activity_2 once storage permissions are
 * granted. Back twice within 2 s closes it.
 */
public class Splash_Activity1 extends AppCompatActivity {
    /** Read by Splash_Activity_2.onBackPressed: whether back there leads to BackActivity. */
    public static boolean exitScreenEnabled = true;

    public ExpandableGridView appListView;
    public ArrayList<AppItem> appList = new ArrayList<>();
    public PreferenceHelper preferences;
    /**
     * True after a first back press; a second press while it is set finishes the screen.
     */
    public boolean backPressedOnce = false;
    public boolean splashDataLoaded = false;
    /**
     * This is the com.facebook.ads type, loaded with loadAd() and checked with isAdLoaded(), not
     * the Google one used by the other screens.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        preferences = PreferenceHelper.getInstance(this);

        appListView = findViewById(R.id.gv_splash_apps);
        appListView.setExpanded(true);
        appListView.setOnItemClickListener(new Splash1ItemClickListener(this));
        findViewById(R.id.tv_splash_start).setOnClickListener(new Splash1PermissionClickListener(this));

        // The placement id comes from resources, and the listener is attached before loadAd so no
        // load event is missed.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial2));
        interstitialAd.setAdListener(new Splash1EmptyAdListener(this));
        interstitialAd.loadAd();

        // A list stored by an earlier run shows at once; a fresh one replaces it when it arrives.
        if (!TextUtils.isEmpty(preferences.getString("splash1_json"))) {
            parseSplashJson();
            // The adapter gets the list parseSplashJson has just built; a later parse makes a new
            // list, so this adapter is replaced rather than updated.
            appListView.setAdapter(new AppStoreAdapter(this, appList));
        }
        // ApiClient.request blocks, so it runs on its own thread; Splash1ResponseHandler comes back
        // through parseSplashJson and onSplashDataLoaded.
        if (isNetworkAvailable()) {
            new Thread(new Splash1RequestTask(this)).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A single back press made before leaving the screen does not count on return.
        new Splash1BackPressReset(this).run();
    }

    @Override
    public void onBackPressed() {
        // On the second press within the window, the screen finishes without starting anything
        // else.
        if (backPressedOnce) {
            finish();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Example: back at 0 s sets the flag and posts the task for 2 s; back again at 1 s
        // finishes the screen.
        new Handler().postDelayed(new Splash1BackPressTimeout(this), 2000L);
    }

    /**
     * Replaces appList with the apps in the stored "splash1_json". A new list is built, so an
     * adapter already set keeps the list it was given.
     */
    public void parseSplashJson() {
        // Gson returns null for an empty stored string, and that case gives an empty list;
        // malformed JSON throws from fromJson.
        AppItem[] items = new Gson().fromJson(preferences.getString("splash1_json"), AppItem[].class);
        appList = items == null ? new ArrayList<AppItem>() : new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Called from the request thread; the adapter is set on the UI thread.
     */
    public static void onSplashDataLoaded(Splash_Activity1 activity) {
        // The adapter is built on the calling thread from the current appList, so parseSplashJson
        // must run first for the fresh list to show.
        AppStoreAdapter adapter = new AppStoreAdapter(activity, activity.appList);
        activity.runOnUiThread(new Splash1AdapterTask(activity, adapter));
    }

    public static void setSplashDataLoaded(Splash_Activity1 activity, boolean loaded) {
        activity.splashDataLoaded = loaded;
    }

    public static ArrayList<AppItem> getAppList(Splash_Activity1 activity) {
        return activity.appList;
    }

    /**
     * True when both storage permissions are granted. Otherwise they are requested (code 2000)
     * and false is returned; onRequestPermissionsResult carries on.
     */
    public static boolean checkPermissions(Splash_Activity1 activity) {
        // Both checks must pass; if either permission is missing, both are requested again
        // together.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"}, 2000);
        // false means the decision is pending, so the caller must not go on; the answer arrives
        // later in onRequestPermissionsResult with code 2000.
        return false;
    }

    /**
     * Granted: the app starts. Denied: the reason is explained (its OK asks again) while the
     * system still lets the app ask; after "don't ask again" only a toast is left.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to super.
        if (requestCode != 2000) {
            return;
        }
        // An empty result array, as Android gives when the request is interrupted, counts as
        // denied; otherwise every entry must be granted. Example: [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startApp(this);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Storage permission is required to use this app");
            // The same listener handles both OK and Cancel.
            Splash1DialogClickListener listener = new Splash1DialogClickListener(this);
            builder.setPositiveButton("OK", listener);
            builder.setNegativeButton("Cancel", listener);
            builder.create().show();
        } else {
            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens Splash_Activity_2 and shows the interstitial when one has loaded.
     */
    public static void startApp(Splash_Activity1 activity) {
        // The next screen starts before show, so the interstitial appears over it and closing the
        // ad lands there.
        activity.startActivity(new Intent(activity, Splash_Activity_2.class));
        // Without a loaded ad the app still proceeds, just with no interstitial.
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
