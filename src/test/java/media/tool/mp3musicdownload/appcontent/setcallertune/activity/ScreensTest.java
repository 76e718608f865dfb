/*
 * Checks behaviour common to the tune list, the song grid and the wallpaper grid: the retry
 * control when offline or after a failed load, pull to refresh, the Loading Ads.. dialog and the
 * back controls. Lists are counted through their adapters, so a count reflects loaded data whether
 * or not rows are drawn.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import host.Host;

import java.lang.reflect.Field;

import media.tool.mp3musicdownload.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

    @Test
    public void offlineOrOnAFailedLoadEachListShowsRetryWhichReloadsAndPullRefreshes() throws Exception {
        // All three checks share this test's server and folder; each serves into its own
        // subfolder, and the counts of 1 and 2 hold only if each list reads just its own.
        checkRetryAndRefresh("Popular", R.id.myring_list, "tunes/a.mp3", "tunes/b.mp3");
        checkRetryAndRefresh("Songs", R.id.listView, "songs/a.png", "songs/b.png");
        checkRetryAndRefresh("Wallpapers", R.id.mywall_list, "wallpapers/a.jpg", "wallpapers/b.jpg");
    }

    void checkRetryAndRefresh(String button, int listId, String first, String second) throws Exception {
        servePicture(first);
        // Offline before the screen opens, so the first load does not start and retry shows
        // instead of the list.
        online(false);
        Activity screen = open(button);
        View retry = screen.findViewById(R.id.iv_retry);
        View list = screen.findViewById(listId);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        retry.performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());

        online(true);
        // Online, a retry hides itself at once, before the reload's result arrives.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        Host.waitFor(() -> items(list) == 1);

        servePicture(second);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        pull(swipe);
        // Checked right after the pull, before the reload can finish: the cleared rows must
        // already be gone.
        assertFalse(showsClearedRows(list));
        Host.waitFor(() -> items(list) == 2);

        // With the server stopped the reload fails, which must bring back retry and stop the
        // spinner.
        down();
        pull(swipe);
        Host.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());
        up();
        retry.performClick();
        Host.waitFor(() -> items(list) == 2);
    }

    /** Whether the list still holds rows of the data that a pull cleared, which a tap or scroll would bind. */
    static boolean showsClearedRows(View list) {
        // For a RecyclerView, a bound holder at position 0 counts; other lists count their items.
        return list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(0) != null : items(list) > 0;
    }

    static int items(View list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            // A list with no adapter yet counts as having no items.
            return adapter == null ? 0 : adapter.getItemCount();
        }
        AdapterView<?> adapterView = (AdapterView<?>) list;
        return adapterView.getAdapter() == null ? 0 : adapterView.getCount();
    }

    /**
     * What a pull tells the screen. The spinner's animation that does it on a device runs only as
     * the window draws, which no window here does.
     */
    static void pull(View swipe) throws ReflectiveOperationException {
        // mListener is a private field of SwipeRefreshLayout; if the library renames it, this
        // throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void loadingAdsClosesAndTheBackControlLeavesEveryScreen() throws Exception {
        FeaturedActivity tunes = open("Popular");
        SongFragment songs = open("Songs");
        WallpaperActivity wallpapers = open("Wallpapers");
        // Each dialog must appear among those shown and be closed by the time open returns.
        for (ProgressDialog loading : new ProgressDialog[]{tunes.loadingDialog, songs.loadingDialog}) {
            assertTrue(ShadowDialog.getShownDialogs().contains(loading));
            assertFalse(loading.isShowing());
        }

        for (Activity screen : new Activity[]{tunes, songs, wallpapers}) {
            // The tune list's back control has its own id, backBtn; the other two screens use
            // back.
            View back = screen.findViewById(screen == tunes ? R.id.backBtn : R.id.back);
            back.performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
