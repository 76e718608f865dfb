package m4;

import android.content.Context;

/**
 * Stand-in for AdMob's ad size, under its obfuscated name (ads are not rebuilt).
 */
public class e {
    public final int width;

    private e(int width) {
        this.width = width;
    }

    /** An adaptive banner size for the given width in dp. */
    public static e a(Context context, int width) {
        return new e(width);
    }
}
