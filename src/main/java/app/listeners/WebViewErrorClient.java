package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import teltara.claptofindphone.SplashExit36.Activitiess.WebActivity;

/**
 * WebView client that toasts load errors and hands non-web links to other apps.
 */
public class WebViewErrorClient extends WebViewClient {
    public final WebActivity activity;

    public WebViewErrorClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The raw description text from WebView is shown to the user as it is.
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any scheme other than http or https goes to an external ACTION_VIEW activity, and
        // returning true stops the WebView from loading it. A scheme that no app handles is
        // left unopened.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        // False lets the WebView load http and https pages itself.
        return false;
    }
}
