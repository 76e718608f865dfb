package m4;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AdMob's banner view, under its obfuscated name (ads are not rebuilt): it never loads
 * an ad, so it takes no room.
 */
public class f extends View {

    public f(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e size) {
    }

    /** Loads an ad: none ever comes. */
    public void a(d request) {
    }

    /** Destroys the banners. */
    public static void a() {
    }

    /** Pauses the banner. */
    public void b() {
    }

    /** Resumes the banner. */
    public void c() {
    }
}
