/*
 * A new MediaPlayer is made in each onResume and released in each onPause, so the tune starts over
 * whenever the screen returns, and player is null while the screen is paused.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import m.l_2;

import media.tool.mp3musicdownload.R;

/**
 * One tune, opened from its row in the tune list: shows its name (GETMUSICNAME) and plays it, the
 * copy in "Just Set Caller Tune" (GETMUSICMP3) when there, else its address (GETMUSICPATH).
 */
public class RingtonePlayActivity extends l_2 {
    public MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_play);
        TextView nameView = findViewById(R.id.tvName);
        nameView.setText(getIntent().getStringExtra("GETMUSICNAME"));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing GETMUSICMP3 extra is joined as the text null; isFile is false for a missing
        // path or a folder, and a file of any size counts.
        File local = new File(Environment.getExternalStorageDirectory() + "/Just Set Caller Tune/" + getIntent().getStringExtra("GETMUSICMP3"));
        player = new MediaPlayer();
        try {
            player.setDataSource(local.isFile() ? local.getPath() : getIntent().getStringExtra("GETMUSICPATH"));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once; the listener above starts playback once preparing is done.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource or prepareAsync is only logged; player stays set but does not
            // play.
            Log.e("RingtonePlay", "Cannot play the tune", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The lifecycle runs onResume before each onPause, so player is set here.
        player.release();
        player = null;
    }
}
