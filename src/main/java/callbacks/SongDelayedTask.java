/*
 * Closes the fragment's loadingDialog when run; dismissing a dialog already closed does nothing,
 * so running after SongInterstitialListener is harmless.
 */
package callbacks;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.SongFragment;

/**
 * Runs 5 s after "Loading Ads.." shows on the song grid, and closes that dialog.
 */
public class SongDelayedTask implements Runnable {
    private final SongFragment fragment;

    public SongDelayedTask(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.dismiss();
    }
}
