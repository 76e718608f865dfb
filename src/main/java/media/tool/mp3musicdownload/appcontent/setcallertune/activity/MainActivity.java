/*
 * Gives each launcher button a click listener that starts a prepared Intent: three open
 * FeaturedActivity with TITLE POPULAR, NEW or FEATURED, one opens SongFragment and one
 * WallpaperActivity.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import m.l_2;

import media.tool.mp3musicdownload.R;

/**
 * The launcher: the three tune lists, the song grid and the wallpapers.
 */
public class MainActivity extends l_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openTunes(R.id.btnPopular, "POPULAR");
        openTunes(R.id.btnNew, "NEW");
        openTunes(R.id.btnFeatured, "FEATURED");
        // SongFragment is started as an activity, as the tests expect from the Songs button.
        open(R.id.btnSongs, new Intent(this, SongFragment.class));
        open(R.id.btnWallpapers, new Intent(this, WallpaperActivity.class));
    }

    private void openTunes(int button, String title) {
        open(button, new Intent(this, FeaturedActivity.class).putExtra("TITLE", title));
    }

    private void open(int button, final Intent intent) {
        // The Intent is built once in onCreate, and the same one is started on every tap.
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
