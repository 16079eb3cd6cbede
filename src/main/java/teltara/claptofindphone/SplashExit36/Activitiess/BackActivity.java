/*
 * Drives the exit screen. onCreate wires the app grid, an interstitial and the exit dialog, shows
 * any app list cached in preferences and starts a background request for a fresh one. A back press
 * shows the interstitial if one is loaded, and both paths end in showExitDialog, which also starts
 * a native-ad load. The static accessors let the listener classes read and change this activity's
 * fields. onExitDataLoaded is the one that hops to the UI thread, so the request thread itself
 * never touches views.
 */
package teltara.claptofindphone.SplashExit36.Activitiess;

import android.support.v7.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.adapter.SimpleAppAdapter;
import app.listeners.BackActivityAdErrorListener;
import app.listeners.BackActivityAdapterTask;
import app.listeners.BackActivityDismissListener;
import app.listeners.BackActivityExitListener;
import app.listeners.BackActivityInterstitialListener;
import app.listeners.BackActivityItemClickListener;
import app.listeners.BackActivityNativeAdLoadedListener;
import app.listeners.BackActivityNoPressEffectListener;
import app.listeners.BackActivityVideoCallbacks;
import app.listeners.BackActivityYesPressEffectListener;
import app.listeners.ExitRequestTask;
import app.model.AppItem;
import app.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;

import teltara.claptofindphone.R;
import teltara.claptofindphone.SplashExit36.Model.ExpandableGridView;

/**
 * Exit screen reached by back from Splash_Activity_2: a grid of the maker's apps from the promo
 * server (exit_36). Back asks in a dialog, with a native ad on top, whether to leave the app.
 */
public class BackActivity extends AppCompatActivity {
    public ExpandableGridView appListView;
    public ArrayList<AppItem> appList = new ArrayList<>();
    public PreferenceHelper preferences;
    public boolean exitDataLoaded = false;
    public InterstitialAd interstitialAd;
    public Dialog exitDialog;
    /**
     * Shared between the native-ad listener and populateNativeAdView through getNativeAd and
     * setNativeAd; it stays null until setNativeAd is called.
     */
    public UnifiedNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        preferences = PreferenceHelper.getInstance(this);

        appListView = findViewById(R.id.gv_exit_apps);
        appListView.setExpanded(true);
        appListView.setOnItemClickListener(new BackActivityItemClickListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new BackActivityInterstitialListener(this));
        // Loading starts at creation so an ad may be ready by the first back press.
        requestNewInterstitial(this);

        // The dialog is built once here and reused for every back press; showExitDialog only shows
        // it.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        View yes = exitDialog.findViewById(R.id.tv_exit_yes);
        yes.setOnClickListener(new BackActivityExitListener(this));
        yes.setOnTouchListener(new BackActivityYesPressEffectListener(this));
        View no = exitDialog.findViewById(R.id.tv_exit_no);
        no.setOnClickListener(new BackActivityDismissListener(this));
        no.setOnTouchListener(new BackActivityNoPressEffectListener(this));

        // A list stored by an earlier run shows at once; a fresh one replaces it when it arrives.
        if (!TextUtils.isEmpty(preferences.getString("exit_json"))) {
            parseExitJson();
            // The adapter gets the list parseExitJson has just built; a later parse makes a new
            // list, so this adapter is replaced rather than updated in place.
            appListView.setAdapter(new SimpleAppAdapter(this, appList));
        }
        // ApiClient.request blocks, so it runs on its own thread; ExitResponseHandler comes back
        // through parseExitJson and onExitDataLoaded.
        if (isNetworkAvailable()) {
            new Thread(new ExitRequestTask(this)).start();
        }
    }

    /**
     * Shows the interstitial when one has loaded (the exit dialog follows when it closes),
     * otherwise the exit dialog at once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    /**
     * Shows the exit dialog and asks for a native ad to fill its placeholder.
     */
    public void showExitDialog() {
        exitDialog.show();
        // A new AdLoader and request are made on every call, so each back press that reaches the
        // dialog starts its own native-ad load.
        AdLoader adLoader = new AdLoader(new BackActivityNativeAdLoadedListener(this), new BackActivityAdErrorListener(this));
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * These static accessors give the listener classes, which hold only a BackActivity reference,
     * access to its fields.
     */
    public static Dialog getExitDialog(BackActivity activity) {
        return activity.exitDialog;
    }

    public static ArrayList<AppItem> getAppList(BackActivity activity) {
        return activity.appList;
    }

    public static PreferenceHelper getPreferences(BackActivity activity) {
        return activity.preferences;
    }

    public static void setExitDataLoaded(BackActivity activity, boolean loaded) {
        activity.exitDataLoaded = loaded;
    }

    public static UnifiedNativeAd getNativeAd(BackActivity activity) {
        return activity.nativeAd;
    }

    public static void setNativeAd(BackActivity activity, UnifiedNativeAd ad) {
        activity.nativeAd = ad;
    }

    public static void requestNewInterstitial(BackActivity activity) {
        // A fresh AdRequest is built on every call.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The interstitial shown by a back press has closed: the exit dialog comes next.
     */
    public static void onInterstitialClosed(BackActivity activity) {
        activity.showExitDialog();
    }

    /**
     * Binds the ad to its view, with BackActivityVideoCallbacks for the ad's video.
     */
    public static void populateNativeAdView(BackActivity activity, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        ad.getVideoController().setVideoLifecycleCallbacks(new BackActivityVideoCallbacks(activity));
        adView.setNativeAd(ad);
    }

    /**
     * Replaces appList with the apps in the stored "exit_json". A new list is built, so an adapter
     * already set keeps the list it was given.
     */
    public void parseExitJson() {
        // Gson returns null for an empty stored string, and that case gives an empty list instead
        // of a null field; malformed JSON throws from fromJson.
        AppItem[] items = new Gson().fromJson(preferences.getString("exit_json"), AppItem[].class);
        appList = items == null ? new ArrayList<AppItem>() : new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Called from the request thread; the adapter is set on the UI thread.
     */
    public static void onExitDataLoaded(BackActivity activity) {
        // The adapter is built on the calling thread from the current appList, so parseExitJson
        // must run before this call for the fresh list to appear.
        SimpleAppAdapter adapter = new SimpleAppAdapter(activity, activity.appList);
        activity.runOnUiThread(new BackActivityAdapterTask(activity, adapter));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so the request may start and
        // still fail.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
