/*
 * Serves four song pictures, opens the song grid and checks its layout and names, and that a tap
 * opens the tune list for that song.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import host.Host;

import media.tool.mp3musicdownload.R;

import org.junit.Test;

public class SongGridTest extends AppTest {

    @Test
    public void gridShowsThreeColumnsOfPicturesAndATapOpensThatSongsTunes() throws Exception {
        for (String song : new String[]{"Dawn", "Evening", "Morning", "Party"}) {
            servePicture("songs/" + song + ".png");
        }
        SongFragment songs = open("Songs");
        // Four children laid out and the fourth picture drawn, so every load has arrived.
        Host.waitFor(() -> songs.songRecyclerView.getChildCount() == 4 && picture(songs, 3).getDrawable() != null);

        View first = songs.songRecyclerView.getChildAt(0);
        assertEquals("Dawn", ((TextView) first.findViewById(R.id.tvCatName)).getText().toString());
        // Children 0 and 2 share a row with 2 to the right of 1, and child 3 starts a new row:
        // three columns.
        assertEquals(first.getTop(), songs.songRecyclerView.getChildAt(2).getTop());
        assertTrue(songs.songRecyclerView.getChildAt(2).getLeft() > songs.songRecyclerView.getChildAt(1).getLeft());
        assertTrue(songs.songRecyclerView.getChildAt(3).getTop() > first.getTop());

        // Picture 1 is Evening, since the names come in the order Dawn, Evening, Morning, Party.
        picture(songs, 1).performClick();
        FeaturedActivity tunes = (FeaturedActivity) Host.next(songs);
        assertEquals("Evening", tunes.title);
    }

    static ImageView picture(SongFragment songs, int position) {
        return songs.songRecyclerView.getChildAt(position).findViewById(R.id.rlMain);
    }
}
