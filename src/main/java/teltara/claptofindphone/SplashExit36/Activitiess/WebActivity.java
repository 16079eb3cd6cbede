/*
 * Shows the page at AppConstants.blogUrl in a full-screen, portrait WebView, and the privacy
 * button in Splash_Activity_2 opens it. JavaScript is enabled and may open windows by itself, and
 * page navigation events go to a WebViewErrorClient.
 */
package teltara.claptofindphone.SplashExit36.Activitiess;

import android.support.v7.app.AppCompatActivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.listeners.WebViewErrorClient;
import app.util.AppConstants;

import teltara.claptofindphone.R;

public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewErrorClient(this));
        webView.loadUrl(AppConstants.blogUrl);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity rather than stepping back through the WebView's page
        // history.
        finish();
    }
}
