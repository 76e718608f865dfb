/*
 * Drives the wallpaper grid and pager under Robolectric, against pictures that servePicture places
 * for the test server and screens opened with open, both inherited from AppTest. The first test
 * checks which served files the grid keeps, and that tapping a cell starts the pager on the same
 * index. The second test walks the pager's next and previous buttons, then its download, share and
 * set-wallpaper actions. Each result is checked through toasts, files on external storage, the
 * started intent and the system wallpaper. Host.waitFor holds each step until the screens'
 * background work has settled.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import host.Host;

import java.io.File;
import java.util.List;

import media.tool.mp3musicdownload.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WallpaperTest extends AppTest {

    /** Only names ending in exactly ".jpg" count, sorted, so grid and pager agree on positions. */
    @Test
    public void gridShowsTheJpgFilesByNameAndATapOpensThePagerOnThatOne() throws Exception {
        // c.png, d.JPG and e.jpeg each miss ".jpg" by extension or by case, so only two cells
        // should remain; serving b before a checks that the names are sorted.
        for (String name : new String[]{"b.jpg", "a.jpg", "c.png", "d.JPG", "e.jpeg"}) {
            servePicture("wallpapers/" + name);
        }
        WallpaperActivity grid = open("Wallpapers");
        GridView cells = grid.wallpaperGrid;
        // Waiting for both cells' avi views to be GONE means both thumbnails finished loading, not
        // just that the cells exist.
        Host.waitFor(() -> cells.getChildCount() == 2
                && cells.getChildAt(0).findViewById(R.id.avi).getVisibility() == View.GONE
                && cells.getChildAt(1).findViewById(R.id.avi).getVisibility() == View.GONE);
        assertEquals(List.of("a.jpg", "b.jpg"), WallpaperActivity.wallpaperNames);

        // After sorting, position 1 is b.jpg, so the pager must open at index 1.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        WallpaperViewPagerActivity pager = (WallpaperViewPagerActivity) Host.next(grid);
        Host.waitFor(() -> pager.viewPager.getAdapter() != null);
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(List.of("a.jpg", "b.jpg"), WallpaperViewPagerActivity.imageUrls);
    }

    @Test
    public void pagerMovesAndDownloadsSharesAndSetsTheWallpaper() throws Exception {
        servePicture("wallpapers/a.jpg");
        servePicture("wallpapers/b.jpg");
        WallpaperActivity grid = open("Wallpapers");
        Host.waitFor(() -> grid.wallpaperGrid.getChildCount() == 2);
        grid.wallpaperGrid.performItemClick(grid.wallpaperGrid.getChildAt(0), 0, 0);
        WallpaperViewPagerActivity pager = (WallpaperViewPagerActivity) Host.next(grid);
        Host.waitFor(() -> pager.viewPager.getAdapter() != null);

        // Two taps of next from index 0 still leave position 1, so next stops at the last of two
        // items; previous then next returns to 1.
        pager.ivnext.performClick();
        pager.ivnext.performClick();
        assertEquals(1, pager.currentPosition);
        pager.ivprevious.performClick();
        pager.ivnext.performClick();
        assertEquals(1, pager.currentPosition);

        // Position 1 is b.jpg, so the download is saved under that name; more than 1024 bytes
        // shows that real picture bytes were written.
        File saved = new File(Environment.getExternalStorageDirectory(), "Set Caller Tune Wallpapers/b.jpg");
        pager.btnDownload.performClick();
        Host.waitFor(() -> "Download successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 1024);
        // The second tap finds the saved file, so it toasts instead of downloading again.
        pager.btnDownload.performClick();
        assertEquals("This wallpaper already download...", ShadowToast.getTextOfLatestToast());

        // The send intent arrives wrapped in EXTRA_INTENT, and its stream must be a URI from the
        // app's provider that points at a hidden copy under Set Wall.
        pager.btnShare.performClick();
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media.tool.mp3musicdownload.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/Set Wall/.share.jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Set Wall/.share.jpg").length() > 0);

        pager.btnSetWall.performClick();
        ParcelFileDescriptor wallpaper = WallpaperManager.getInstance(pager).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        // The decoded width of 180 shows the picture reached the system wallpaper, not merely that
        // the click ran.
        assertEquals(180, BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor()).getWidth());
    }
}
