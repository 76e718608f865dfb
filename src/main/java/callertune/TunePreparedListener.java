/*
 * Starts the static FeaturedActivity.mediaPlayer, not the mp argument, then clears loading on
 * every row, so no row keeps its progress shown.
 */
package callertune;

import android.media.MediaPlayer;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;

/**
 * Starts the shared player once the downloaded tune is ready, then clears the rows' loading flags
 * and refreshes the list.
 */
public class TunePreparedListener implements MediaPlayer.OnPreparedListener {
    private final FeaturedActivity.MusicListAdapter adapter;

    public TunePreparedListener(FeaturedActivity.MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // An exception from start is dropped, so the flags below are cleared either way.
            FeaturedActivity.mediaPlayer.start();
        } catch (Exception ex) {

        }
        for (Song song : FeaturedActivity.MusicListAdapter.songs) {
            song.loading = false;
        }
        adapter.notifyDataSetChanged();
    }
}
