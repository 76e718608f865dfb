/*
 * Holds only the title and, on each tap, starts FeaturedActivity from the tapped view's context
 * with that title as extra TITLE.
 */
package callbacks;

import android.content.Intent;
import android.view.View;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.FeaturedActivity;
import media.tool.mp3musicdownload.appcontent.setcallertune.activity.SongFragment;

/**
 * A tap on a song picture opens the tune list with TITLE set to that song's title.
 */
public class SongClickListener implements View.OnClickListener {
    private final String title;

    public SongClickListener(SongFragment.SongAdapter adapter, String title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), FeaturedActivity.class);
        // FeaturedActivity takes this as its title; SongGridTest expects Evening after tapping
        // that picture.
        intent.putExtra("TITLE", title);
        v.getContext().startActivity(intent);
    }
}
