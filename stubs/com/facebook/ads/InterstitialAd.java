/*
 * Never shows an ad: each load posts a "No fill" error, and it does so only when a listener is
 * set.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's interstitial (ads are not rebuilt): no ad ever loads. A load tells
 * the listener, if one is set, that no ad came, on the main thread as the network would.
 */
public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(InterstitialAd.this, "No fill");
                }
            });
        }
    }
}
