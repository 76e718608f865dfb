/*
 * Overrides no AdListener callback, so every ad event falls to AdListener's empty defaults.
 */
package callertune;

import com.google.android.gms.ads.AdListener;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * The AdMob listener for the tune list's interstitial.
 */
public class AdmobInterstitialListener extends AdListener {
    public AdmobInterstitialListener(FeaturedActivity activity) {
    }
}
