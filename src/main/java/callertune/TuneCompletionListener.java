/*
 * Resets every row, not just the finished one, because all rows share the one static
 * FeaturedActivity.mediaPlayer.
 */
package callertune;

import android.media.MediaPlayer;
import android.view.View;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * At the end of a downloaded tune: no row plays or loads any more, the list is refreshed, the
 * shared player is paused, and play shows again in place of pause.
 */
public class TuneCompletionListener implements MediaPlayer.OnCompletionListener {
    private final FeaturedActivity.MusicListAdapter adapter;

    public TuneCompletionListener(FeaturedActivity.MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (Song song : FeaturedActivity.MusicListAdapter.songs) {
            song.playing = false;
            song.loading = false;
        }
        // Rebinds the rows from the cleared flags; the adapter's own playButton and pauseButton
        // are then set directly.
        adapter.notifyDataSetChanged();

        // With Host.allowMedia's 1000 ms tunes, this listener runs after one second of looper
        // clock.
        FeaturedActivity.mediaPlayer.pause();
        adapter.playButton.setVisibility(View.VISIBLE);
        adapter.pauseButton.setVisibility(View.GONE);
    }
}
