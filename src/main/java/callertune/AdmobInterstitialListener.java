package callertune;

import m4.c;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * The AdMob listener for the tune list's interstitial.
 */
public class AdmobInterstitialListener extends c {
    public AdmobInterstitialListener(FeaturedActivity activity) {
    }
}
