/*
 * Closes FeaturedActivity's loadingDialog when run; loadingDialog must be set by then, and if
 * FbInterstitialListener already closed it, this dismiss does nothing.
 */
package callertune;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * Runs 5 s after "Loading Ads.." shows on the tune list, and closes that dialog.
 */
public class DelayedAdRunnable implements Runnable {
    private final FeaturedActivity activity;

    public DelayedAdRunnable(FeaturedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
