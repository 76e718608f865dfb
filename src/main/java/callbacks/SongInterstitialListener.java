/*
 * On an ad error, closes the song grid's loadingDialog at once instead of waiting for
 * SongDelayedTask; that task's later dismiss of the closed dialog then does nothing.
 */
package callbacks;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.SongFragment;

/**
 * The song grid's interstitial listener: when no ad came, "Loading Ads.." closes.
 */
public class SongInterstitialListener implements InterstitialAdListener {
    private final SongFragment fragment;

    public SongInterstitialListener(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(InterstitialAd ad, String error) {
        fragment.loadingDialog.dismiss();
    }
}
