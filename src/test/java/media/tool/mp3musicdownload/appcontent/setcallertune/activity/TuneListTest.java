/*
 * Tests the tune list against the files it serves: row names and numbers, download then playback,
 * local copies, two quick taps, broken downloads, favourites and the single-tune screen. Each tune
 * file is served as bytes of 7. FeaturedActivity.mediaPlayer, downloadedPath, selectedPath and
 * MusicListAdapter.songs are static, so the tests read the app's state through them and reset
 * downloadedPath before any wait that depends on it.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import host.Host;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import media.tool.mp3musicdownload.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

public class TuneListTest extends AppTest {

    static FeaturedActivity openTunes(String button, int rows) {
        FeaturedActivity list = open(button);
        // Waits until rows are laid out, not only loaded, since row() searches the laid-out
        // children.
        Host.waitFor(() -> list.listView.getChildCount() == rows);
        return list;
    }

    static View row(FeaturedActivity list, String name) {
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            View row = list.listView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.myring_list_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static File localCopy(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Just Set Caller Tune/" + name);
    }

    static ShadowMediaPlayer player() {
        return shadowOf(FeaturedActivity.mediaPlayer);
    }

    @Test
    public void listShowsNumberedRowsNamedFromTheFiles() throws Exception {
        // Names come from file names: my_song.mp3 shows as My Song and NIGHT_tone2go.mp3 as Night
        // Tone2Go, with underscores turned to spaces, the extension dropped and each word, even
        // one after a digit, capitalised with the rest in small letters.
        serve("tunes/my_song.mp3", 2000);
        serve("tunes/NIGHT_tone2go.mp3", 2000);
        FeaturedActivity list = openTunes("Popular", 2);

        assertEquals("Popular Caller Tune", list.titleView.getText().toString());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            numbers.add(((TextView) list.listView.getChildAt(i).findViewById(R.id.tv_no)).getText().toString());
        }
        assertEquals(List.of("1", "2"), numbers);
        row(list, "My Song");
        row(list, "Night Tone2Go");
        // New and Featured show the same two files, each under its own title.
        assertEquals("New Caller Tune", openTunes("New", 2).titleView.getText().toString());
        assertEquals("Featured Caller Tune", openTunes("Featured", 2).titleView.getText().toString());
    }

    @Test
    public void playDownloadsTheTuneThenPlaysPausesAndEnds() throws Exception {
        File tune = serve("tunes/bell.mp3", 3000);
        FeaturedActivity list = openTunes("Popular", 1);

        row(list, "Bell").findViewById(R.id.myring_list_play).performClick();
        // With no copy, the row is flagged loading at once, before any download returns.
        assertTrue(FeaturedActivity.MusicListAdapter.songs.get(0).loading);
        Host.waitFor(() -> FeaturedActivity.mediaPlayer != null && FeaturedActivity.mediaPlayer.isPlaying());
        // The copy holds exactly the served bytes.
        assertArrayEquals(Files.readAllBytes(tune.toPath()), Files.readAllBytes(localCopy("bell.mp3").toPath()));
        Host.waitFor(() -> row(list, "Bell").findViewById(R.id.myring_list_pause).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, "Bell").findViewById(R.id.myring_list_progress).getVisibility());

        // allowMedia makes the tune 1000 ms long, so waitFor's clock steps reach its end and play
        // shows again.
        Host.waitFor(() -> row(list, "Bell").findViewById(R.id.myring_list_play).getVisibility() == View.VISIBLE);
        assertFalse(FeaturedActivity.mediaPlayer.isPlaying());

        // The 3000-byte copy now exists, so this tap plays without downloading.
        row(list, "Bell").findViewById(R.id.myring_list_play).performClick();
        Host.waitFor(() -> row(list, "Bell").findViewById(R.id.myring_list_pause).getVisibility() == View.VISIBLE);
        row(list, "Bell").findViewById(R.id.myring_list_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        Host.waitFor(() -> row(list, "Bell").findViewById(R.id.myring_list_play).getVisibility() == View.VISIBLE);
    }

    /** A local copy plays at once; one of 1 KB or less is no copy, so the tune is downloaded. */
    @Test
    public void aLocalCopyOverOneKilobytePlaysAtOnce() throws Exception {
        serve("tunes/kept.mp3", 3000);
        serve("tunes/tiny.mp3", 3000);
        // 1025 bytes is over 1 KB and counts as a copy; 1024 does not, so the limit is strictly
        // more than 1024.
        File kept = write(localCopy("kept.mp3"), 1025, 1);
        File tiny = write(localCopy("tiny.mp3"), 1024, 1);
        FeaturedActivity list = openTunes("Popular", 2);

        row(list, "Kept").findViewById(R.id.myring_list_play).performClick();
        // A copy is prepared before the click returns, from the copy's own path.
        assertEquals(ShadowMediaPlayer.State.PREPARED, player().getState());
        assertEquals(DataSource.toDataSource(kept.getPath()), player().getDataSource());
        Host.waitFor(() -> FeaturedActivity.mediaPlayer.isPlaying());

        row(list, "Tiny").findViewById(R.id.myring_list_play).performClick();
        // The tiny copy is downloaded over: there is no player right after the tap, and then the
        // copy grows to the served 3000 bytes.
        assertNull(FeaturedActivity.mediaPlayer);
        Host.waitFor(() -> tiny.length() == 3000 && FeaturedActivity.mediaPlayer != null);
    }

    /** Each download is saved under its own tune's name, also when a second row is tapped before it runs. */
    @Test
    public void twoQuickTapsSaveEachTuneUnderItsOwnName() throws Exception {
        serve("tunes/bell.mp3", 3000);
        serve("tunes/chime.mp3", 2000);
        FeaturedActivity list = openTunes("Popular", 2);
        List<Runnable> held = new ArrayList<>();
        // Queues every AsyncTask instead of running it, so both taps are made before either
        // download starts; the queue then runs in order.
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        row(list, "Bell").findViewById(R.id.myring_list_play).performClick();
        row(list, "Chime").findViewById(R.id.myring_list_play).performClick();
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        Host.waitFor(() -> localCopy("chime.mp3").length() == 2000 && FeaturedActivity.mediaPlayer != null);
        // Bell, tapped first, still gets its own 3000 bytes.
        assertEquals(3000, localCopy("bell.mp3").length());
    }

    /**
     * A download that breaks off leaves no copy, so the next tap downloads the tune again; a tune
     * that the player can't open is no crash, whether just downloaded or taken from the folder.
     */
    @Test
    public void aBrokenDownloadLeavesNoCopyAndAnUnplayableTuneNoCrash() throws Exception {
        serve("tunes/bell.mp3", 3000);
        FeaturedActivity list = openTunes("Popular", 1);
        File copy = localCopy("bell.mp3");
        down();
        List<Socket> taken = new ArrayList<>();
        Thread answering;
        // Binds the port StandInServer uses, which is free after down(), so the app's request
        // reaches this socket.
        try (ServerSocket dropping = new ServerSocket(Integer.parseInt(StandInServer.SETTINGS.getProperty("port")), 50, InetAddress.getByName("localhost"))) {
            answering = sendHalfAnswers(dropping, taken);
            // Cleared so the wait below sees this download's end, which the app records in
            // downloadedPath even when the download fails.
            FeaturedActivity.downloadedPath = null;
            row(list, "Bell").findViewById(R.id.myring_list_play).performClick();
            // The first 1500 of the promised 3000 bytes have been written to the copy.
            Host.waitFor(() -> copy.length() == 1500);
            synchronized (taken) {
                for (Socket socket : taken) {
                    // Linger 0 makes close reset the connection, so the app's read fails instead
                    // of seeing an end of stream.
                    socket.setSoLinger(true, 0);
                    socket.close();
                }
            }
            Host.waitFor(() -> FeaturedActivity.downloadedPath != null);
        }
        // Closing the ServerSocket at the end of the try makes accept throw, which ends the
        // thread.
        answering.join();
        assertFalse(copy.exists());

        up();
        // Preparing the copy's path now throws IOException, as for a file the player can't open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(copy.getPath()), new IOException("not a tune"));
        FeaturedActivity.downloadedPath = null;
        row(list, "Bell").findViewById(R.id.myring_list_play).performClick();
        Host.waitFor(() -> FeaturedActivity.downloadedPath != null);
        assertEquals(3000, copy.length());
        assertNull(FeaturedActivity.mediaPlayer);
        // The 3000-byte copy is now used directly, and its failure also leaves no player.
        row(list, "Bell").findViewById(R.id.myring_list_play).performClick();
        assertNull(FeaturedActivity.mediaPlayer);
    }

    /** Takes each connection into taken and sends it the first 1500 bytes of a 3000-byte answer. */
    static Thread sendHalfAnswers(ServerSocket server, List<Socket> taken) {
        Thread answering = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    synchronized (taken) {
                        taken.add(socket);
                    }
                    // Content-Length promises 3000 bytes but only 1500 follow, and the socket is
                    // left open.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 3000\r\n\r\n" + "x".repeat(1500)).getBytes());
                }
            } catch (IOException closed) {
            }
        });
        answering.start();
        return answering;
    }

    /** No row: like shows; a tap keeps 0 (unlike), the next 1 (like), the next 0 again. */
    @Test
    public void theHeartTogglesAFavouriteKeptAcrossAReload() throws Exception {
        serve("tunes/bell.mp3", 2000);
        FeaturedActivity list = openTunes("Popular", 1);
        int[] shown = {R.drawable.like, R.drawable.unlike, R.drawable.like, R.drawable.unlike};
        for (int i = 0; i < shown.length; i++) {
            if (i > 0) {
                row(list, "Bell").findViewById(R.id.myring_list_fav).performClick();
                // One looper round, so work posted by the tap is done before the heart is read.
                Host.waitFor(() -> true);
            }
            assertEquals(shown[i], heart(list));
        }
        // After three taps the flag is 0; the New list reads the same database by path and shows
        // unlike, not the like of a tune with no row.
        assertEquals(R.drawable.unlike, heart(openTunes("New", 1)));
    }

    static int heart(FeaturedActivity list) {
        // The resource id that the heart's drawable was created from.
        return shadowOf(((ImageView) row(list, "Bell").findViewById(R.id.myring_list_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRowOpensTheTuneWhichPlaysItsCopyOrItsAddress() throws Exception {
        serve("tunes/bell.mp3", 2000);
        FeaturedActivity list = openTunes("Popular", 1);

        row(list, "Bell").performClick();
        // Built by hand from the started intent, keeping the controller so the test can pause the
        // screen.
        ActivityController<RingtonePlayActivity> shown = Robolectric.buildActivity(RingtonePlayActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        RingtonePlayActivity tune = shown.get();
        assertEquals("Bell", ((TextView) tune.findViewById(R.id.tvName)).getText().toString());
        Host.waitFor(() -> tune.player.isPlaying());
        // With no copy, the tune plays from the address in FeaturedActivity.selectedPath.
        assertEquals(DataSource.toDataSource(FeaturedActivity.selectedPath), shadowOf(tune.player).getDataSource());
        tune.findViewById(R.id.backBtn).performClick();
        assertTrue(tune.isFinishing());
        shown.pause();
        // onPause released the player and set it to null.
        assertNull(tune.player);

        // A copy now exists, so the reopened screen plays it instead of the address.
        File copy = write(localCopy("bell.mp3"), 2000, 1);
        row(list, "Bell").performClick();
        RingtonePlayActivity again = (RingtonePlayActivity) Host.next(list);
        Host.waitFor(() -> again.player.isPlaying());
        assertEquals(DataSource.toDataSource(copy.getPath()), shadowOf(again.player).getDataSource());
    }
}
