/*
 * Loads one interstitial ad for the given activity and shows it from the load callback.
 */
package utils;

import android.app.Activity;

import com.example.i.documentviewerfragment.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    /**
     * Loads an interstitial ad and shows it once it has loaded.
     */
    public static void showAd(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only after loading finishes, so it may appear some time after
                // showAd has returned, and not at all if loading fails.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
