package callertune;

import m4.c;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * The AdMob listener for the tune list's interstitial.
 */
public class AdmobInterstitialListener extends c {
    private final FeaturedActivity activity;

    public AdmobInterstitialListener(FeaturedActivity activity) {
        this.activity = activity;
    }
}
