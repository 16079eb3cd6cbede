/*
 * Shows a short toast with the numeric error code when an ad fails to load on the BackActivity
 * screen. Nothing is retried and the layout does not change here.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import teltara.claptofindphone.SplashExit36.Activitiess.BackActivity;

public class BackActivityAdErrorListener extends AdListener {
    public final BackActivity activity;

    public BackActivityAdErrorListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String errorMessage = "Failed to load native ad: " + errorCode;
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
