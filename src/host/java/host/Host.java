/*
 * Static helpers, with no state of their own, that drive the app's activities under Robolectric's
 * paused main looper. tap and next read the shadow's record of started intents, so they must
 * follow a click that started an activity; with none, the intent is null and next throws
 * NullPointerException. waitFor is what moves the looper's clock here, so delayed posts such as
 * dialog closes run while it loops.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of running the app on the JVM: what a device would do that Robolectric leaves
 * to its caller.
 */
public final class Host {

    private Host() {
    }

    /** Lets the app's players open any tune, as a device would. */
    public static void allowMedia() {
        // Every source reports a 1000 ms tune with no preparation delay, so playback ends after
        // one second of looper clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Taps the view that shows text, and opens the screen that the tap starts. */
    public static Activity tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match in tree order is clicked; no match throws IndexOutOfBoundsException.
        found.get(0).performClick();
        return next(activity);
    }

    /** Opens the screen that activity started last, as the system would. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            // Works only for an explicit intent that names an Activity class.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread's queue, letting its clock move on as a device's would, and waits for
     * the app's background work (network, downloads, pictures), until the condition holds; fails
     * after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Each round moves the clock 10 ms; with the 20 ms sleep, 20 s holds at most about
            // 1000 rounds, so at most about 10 s of looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads real time between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews (buttons included) under view, in layout order. */
    public static void texts(View view, List<String> into) {
        // GONE or INVISIBLE views are skipped together with their subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }

    /** Saves what view shows as a PNG. */
    public static void screenshot(View view, File file) throws IOException {
        // Zero width or height, as for a view not laid out, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
