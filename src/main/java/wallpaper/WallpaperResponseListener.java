/*
 * Volley delivers this on the main thread when the list request succeeds. It writes the static
 * lists of WallpaperViewPagerActivity and the activity's pagerAdapter and viewPager, and it relies
 * on currentIndex already holding the tapped position.
 */
package wallpaper;

import com.android.volley.Response;

import java.util.Collections;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.WallpaperViewPagerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the pager's wallpapers from the list as the wallpaper grid builds its own (the ".jpg"
 * entries, each by its name after the last "/", sorted), so a grid position opens the same
 * wallpaper; then shows them and moves to the one tapped.
 */
public class WallpaperResponseListener implements Response.Listener<String> {
    private final WallpaperViewPagerActivity activity;

    public WallpaperResponseListener(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A missing or non-array data throws JSONException, which is printed, and nothing is
            // shown.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                String url = jsonArray.getString(i);
                // Compares the text after the last dot, case-sensitively: a.jpg counts, a.JPG and
                // a.png do not.
                if (url.substring(url.lastIndexOf(".") + 1).equals("jpg")) {
                    // Only the name is kept: wallpapers/a.jpg becomes a.jpg.
                    WallpaperViewPagerActivity.imageUrls.add(url.substring(url.lastIndexOf("/") + 1));
                }
            }
            // Natural String order, so b.jpg, a.jpg become a.jpg, b.jpg, and capitals sort before
            // small letters.
            Collections.sort(WallpaperViewPagerActivity.imageUrls);
            WallpaperViewPagerActivity.imageTITLE.addAll(WallpaperViewPagerActivity.imageUrls);
            activity.pagerAdapter = new WallpaperPagerAdapter(activity, WallpaperViewPagerActivity.imageUrls);
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.viewPager.setCurrentItem(WallpaperViewPagerActivity.currentIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
