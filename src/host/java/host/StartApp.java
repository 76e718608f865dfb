/*
 * Starts StandInServer on its default folder, builds the launcher, optionally taps one button,
 * then lets time pass, captures the screen and prints its texts. The server is stopped in finally,
 * even when a step throws. It runs as a JUnit method under RobolectricTestRunner, which supplies
 * the Android environment, on a 360 by 640 dp screen.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.tool.mp3musicdownload.appcontent.setcallertune.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the app in Robolectric, its host: the stand-in server with its sample files, then the
 * launcher. With -Dtap=NAME it taps the launcher's button NAME and shows that screen once it has
 * loaded and its "Loading Ads.." dialog has closed. Saves a screenshot as target/screen.png and
 * prints the texts on the screen. It is no test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.defaultFolder());
        try {
            Host.allowMedia();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            String tap = System.getProperty("tap");
            if (tap != null) {
                activity = Host.tap(activity, tap);
            }
            long started = System.currentTimeMillis();
            // At least 3 s of wall time with the looper stepping, so background loads can finish.
            Host.waitFor(() -> System.currentTimeMillis() - started > 3000);
            // Another 5 s of looper clock, so the dialog closes posted 5 s after showing have run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            View screen = activity.getWindow().getDecorView();
            Host.screenshot(screen, new File("target/screen.png"));
            List<String> texts = new ArrayList<>();
            Host.texts(screen, texts);
            System.out.println("The screen shows: " + texts);
        } finally {
            server.stop();
        }
    }
}
