/*
 * On an ad error, closes the tune list's loadingDialog at once rather than after
 * DelayedAdRunnable's delay; whichever dismiss comes second does nothing, since the dialog is
 * already closed.
 */
package callertune;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * The tune list's interstitial listener: when no ad came, "Loading Ads.." closes.
 */
public class FbInterstitialListener implements InterstitialAdListener {
    private final FeaturedActivity activity;

    public FbInterstitialListener(FeaturedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(InterstitialAd ad, String error) {
        activity.loadingDialog.dismiss();
    }
}
