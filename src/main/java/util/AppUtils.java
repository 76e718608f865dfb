package util;

import android.util.DisplayMetrics;
import android.view.Display;

import m4.d;

public class AppUtils {

    /** A built ad request with no test device. */
    public static d newAdRequest() {
        return new d.a().a();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
