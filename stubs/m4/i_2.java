package m4;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for AdMob's interstitial, under its obfuscated name (ads are not rebuilt): it never
 * loads, so it is never ready to show.
 */
public class i_2 {
    public final Loader a = new Loader();

    public i_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    public void a(c listener) {
    }

    public static class Loader {
        /** Asks for an ad: none comes. */
        public void a(List<String> testDevices) {
        }

        /** Shows the ad, when one is loaded. */
        public void c() {
        }
    }
}
