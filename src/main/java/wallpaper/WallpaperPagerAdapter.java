/*
 * Makes one ImageView for each name on demand, adds it to the pager's container and returns it as
 * the page's key, then removes it when the pager drops the page.
 */
package wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A page for each wallpaper: its picture, from the base address plus its name.
 */
public class WallpaperPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> names;

    public WallpaperPagerAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // Reads the live list it was given, so entries added later show only after
        // notifyDataSetChanged.
        return names.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // The address is the decoded fixed string followed by the name; Glide fills the view
        // asynchronously, so a page can show blank at first.
        Glide.with(context).load(codec.StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D4729D0FEB0733FCC406339E9E3226E0344B17AF54FA7704EB9BC5DDFD594A18582C3D994FA9F4C56C7306FC5D28ACDF1D") + names.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
