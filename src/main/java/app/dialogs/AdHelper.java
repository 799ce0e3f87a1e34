/*
 * Loads and shows Google Mobile Ads: one interstitial held in a static field across activities,
 * and AdViews placed into a caller's container. Each public method first checks the REMOVE_ADS_KEY
 * preference and does nothing, or hides the container, when ads were bought off. Every request
 * carries the npa=1 network extra when the user chose non-personalised ads. loadInterstitial must
 * run before showInterstitial has anything to show, and each show uses up the loaded ad.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.symedor.gpsmapcamera.datalayers.storage.AppPref;

public class AdHelper {

    /**
     * Shared by all activities. It is null after a show until the next loadInterstitial.
     */
    private static InterstitialAd interstitialAd;

    private static boolean adsRemoved(Activity activity) {
        return AppPref.getInstance(activity).getValue(AppPref.REMOVE_ADS_KEY, false);
    }

    private static AdRequest buildRequest(Activity activity) {
        if (AppPref.getInstance(activity).getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
            Bundle extras = new Bundle();
            // AdMob reads the "npa" extra set to "1" as a request for non-personalised ads.
            extras.putString("npa", "1");
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        return new AdRequest.Builder().build();
    }

    public static void loadInterstitial(Activity activity) {
        // Returns early when a loaded ad is waiting. An ad that is still loading is replaced by a
        // fresh one.
        if (adsRemoved(activity) || (interstitialAd != null && interstitialAd.isLoaded())) return;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(buildRequest(activity));
    }

    public static void showInterstitial(Activity activity) {
        if (!adsRemoved(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Cleared after showing so the same ad is not shown twice and the next load builds a
            // new instance.
            interstitialAd = null;
        }
    }

    public static void loadNativeAd(FrameLayout container, boolean isBig, Activity activity) {
        // isBig picks a MEDIUM_RECTANGLE AdView, otherwise a standard BANNER.
        loadAdView(container, isBig ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER, "YOUR_NATIVE_AD_UNIT_ID", activity);
    }

    public static void loadBannerAd(RelativeLayout container, Activity activity) {
        loadAdView(container, AdSize.BANNER, "YOUR_BANNER_AD_UNIT_ID", activity);
    }

    private static void loadAdView(ViewGroup container, AdSize size, String unitId, Activity activity) {
        if (adsRemoved(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first makes repeated calls replace the previous ad instead of stacking them.
        // The container's visibility stays as it was until the load result arrives.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(buildRequest(activity));
    }
}
