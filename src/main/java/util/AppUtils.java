/*
 * Stateless helpers: an AdMob request with default settings, and a Display's current metrics,
 * which getMetrics writes in place into a new DisplayMetrics.
 */
package util;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;

public class AppUtils {

    /** A built ad request with no test device. */
    public static AdRequest newAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
