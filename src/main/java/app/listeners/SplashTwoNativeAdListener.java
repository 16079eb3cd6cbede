/*
 * Fills in a Facebook Audience Network native ad for Splash_Activity_2 once it loads. It inflates
 * the ad_unit layout into the native ad container, adds an AdChoices view and copies the ad's text
 * fields into the layout. It then registers the title and call-to-action button as click targets.
 * If loading fails, the activity's banner layout is made visible instead. The ad and the container
 * are read through Splash_Activity_2's static accessors, so the activity must already hold the
 * native ad being displayed.
 */
package app.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import teltara.claptofindphone.R;
import teltara.claptofindphone.SplashExit36.Activitiess.Splash_Activity_2;

public class SplashTwoNativeAdListener implements NativeAdListener {
    public final Splash_Activity_2 activity;

    public SplashTwoNativeAdListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("TAG", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The banner is only made visible on failure. A successful load leaves its visibility
        // unchanged here.
        Splash_Activity_2.getBannerLayout(activity).setVisibility(View.VISIBLE);
        Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("TAG", "Native ad is loaded and ready to be displayed!");
        // The container is looked up on every load and stored back on the activity before the
        // following lines read it.
        Splash_Activity_2.setNativeAdContainer(activity, activity.findViewById(R.id.native_ad_container));
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with attachToRoot false applies the container's layout params without
        // attaching. The next line adds the view explicitly.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, Splash_Activity_2.getNativeAdContainer(activity), false);
        Splash_Activity_2.getNativeAdContainer(activity).addView(adView);
        // This lookup runs on the whole activity after adView was attached, so ids inside the
        // inflated layout already resolve.
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, Splash_Activity_2.getNativeAd(activity), true);
        // Index 0 places the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(Splash_Activity_2.getNativeAd(activity).a.a("advertiser_name"));
        String adBody = null;
        com.facebook.ads.b.w.n adCore = Splash_Activity_2.getNativeAd(activity).a;
        // The body is only read when b() is true on the core and c() is true on k. Otherwise
        // adBody stays null and the body view gets null text.
        if (adCore.b()) {
            com.facebook.ads.b.b.z adModel = adCore.k;
            if (adModel.c()) {
                // E makes the F call with h happen at most once per k object. E is set even when F
                // is null.
                if (!adModel.E) {
                    com.facebook.ads.b.u.e adListener = adModel.F;
                    if (adListener != null) {
                        com.facebook.ads.b.u.g eventHandler = (com.facebook.ads.b.u.g) adListener;
                        eventHandler.a(adModel.h);
                    }
                    adModel.E = true;
                }
                String body = adModel.e.get("body");
                if (body != null) {
                    // With returnDelims true, the spaces come back as tokens too, so the summed
                    // lengths always equal a prefix length of body.
                    StringTokenizer st = new StringTokenizer(body, " ", true);
                    // Bodies of 90 characters or fewer are kept as they are. So are bodies of 91
                    // to 93 characters that already end in "...".
                    if (body.length() > 90 && (body.length() > 93 || !body.endsWith("..."))) {
                        int index = 0;
                        // Sum the lengths of the leading tokens that fit below 90 characters
                        while (st.hasMoreTokens()) {
                            String word = st.nextToken();
                            if (index + word.length() < 90) {
                                index += word.length();
                            } else {
                                break;
                            }
                        }
                        // index stays 0 only when the first token is 90 or more characters long;
                        // then the text is cut hard at 90. Example: 100 characters of "abcd "
                        // repeated keep 17 word-and-space pairs (85). Adding "abcd" gives 89, and
                        // the next space would reach 90, so the result is 89 characters plus
                        // "...".
                        if (index == 0) {
                            body = body.substring(0, 90) + "...";
                        } else {
                            body = body.substring(0, index) + "...";
                        }
                    }
                }
                adBody = body;
            }
        }
        nativeAdBody.setText(adBody);
        nativeAdSocialContext.setText(Splash_Activity_2.getNativeAd(activity).a.a("social_context"));
        com.facebook.ads.b.b.z adModel = Splash_Activity_2.getNativeAd(activity).a.k;
        // INVISIBLE rather than GONE keeps the button's space in the layout. The button only shows
        // when k is non-null, c() is true and d is non-null.
        nativeAdCallToAction.setVisibility(adModel != null && adModel.c() && adModel.d != null ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(Splash_Activity_2.getNativeAd(activity).a.a("call_to_action"));
        sponsoredLabel.setText(Splash_Activity_2.getNativeAd(activity).a.a("sponsored_translation"));
        // Only the title and the call-to-action respond to clicks. The media and icon views are
        // passed to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        Splash_Activity_2.getNativeAd(activity).registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("TAG", "Native ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("TAG", "Native ad clicked!");
    }
}
