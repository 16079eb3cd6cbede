/*
 * Shows the clap info screen with a back button. On each resume it loads a fresh interstitial ad,
 * and shows that ad when the user presses back if it has finished loading.
 */
package teltara.claptofindphone.Act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAd;

import app.clap.listeners.ClapInfoAdListener;
import app.clap.listeners.ClapInfoBackListener;

import teltara.claptofindphone.R;

public class ClapInfoActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {
        // The default back handling runs first, so the activity is already finishing when the ad
        // is shown.
        super.onBackPressed();
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_info);
        // A failure while wiring the back button is logged, and the screen still shows without it.
        try {
            ImageView back = findViewById(R.id.iv_back);
            back.setOnClickListener(new ClapInfoBackListener(this));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaced on every resume. The listener is attached before loadAd() is called.
        interstitialAd = new InterstitialAd(ClapInfoActivity.this, getResources().getString(R.string.fb_interstitial2));
        interstitialAd.setAdListener(new ClapInfoAdListener(this));
        interstitialAd.loadAd();
    }
}
