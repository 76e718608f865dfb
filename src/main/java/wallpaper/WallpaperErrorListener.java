/*
 * A failed request clears nothing and retries nothing, so the pager keeps whatever adapter and
 * pages it had, none if the first load fails.
 */
package wallpaper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.WallpaperViewPagerActivity;

/**
 * The pager's error listener: like the other screens', it leaves the screen as it is.
 */
public class WallpaperErrorListener implements Response.ErrorListener {
    public WallpaperErrorListener(WallpaperViewPagerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
