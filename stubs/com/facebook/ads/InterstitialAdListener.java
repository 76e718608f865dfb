/*
 * Declares only the error callback.
 */
package com.facebook.ads;

/**
 * Stand-in for the ad network's interstitial listener (ads are not rebuilt): told when no ad came.
 */
public interface InterstitialAdListener {

    void onError(InterstitialAd ad, String error);
}
