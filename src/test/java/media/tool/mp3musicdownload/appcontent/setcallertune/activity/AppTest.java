/*
 * Base for the screen tests. Each test gets a fresh TemporaryFolder, served by StandInServer,
 * which starts before the test and stops after it, with media allowed. Tests write into that
 * folder with serve, servePicture or write, then open a screen from the launcher. down and up stop
 * and restart the server on the same folder, and online sets what ConnectivityManager reports.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import host.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** The app as the README starts it: the stand-in server serves the files that each test makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(served.getRoot());
        // Set before any screen opens, so players built later accept their sources.
        Host.allowMedia();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server goes away, as when the network drops; up() brings it back. */
    void down() {
        server.stop();
    }

    void up() throws IOException {
        // Uses the same folder, so files served before down are served again.
        server = StandInServer.start(served.getRoot());
    }

    /** A file of size bytes, each of value fill. */
    static File write(File file, int size, int fill) throws IOException {
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // fill is cut to its low byte, as (byte) does; serve always uses 7.
        Arrays.fill(bytes, (byte) fill);
        Files.write(file.toPath(), bytes);
        return file;
    }

    File serve(String path, int size) throws IOException {
        return write(new File(served.getRoot(), path), size, 7);
    }

    /** A picture that the server serves: path's extension names its format, JPEG or PNG. */
    void servePicture(String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        // The red part is 20 for each character of the path; for example, songs/a.png has 11
        // characters and gives red 220.
        bitmap.eraseColor(Color.rgb(path.length() * 20, 120, 200));
        File file = new File(served.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A path ending in .png is written as PNG, anything else as JPEG at quality 100.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Opens the launcher and taps its button text. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String text) {
        // The result is cast to whatever T the caller asks for; a wrong type fails with
        // ClassCastException at the caller.
        return (T) Host.tap(Robolectric.buildActivity(MainActivity.class).setup().get(), text);
    }

    static void online(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // false sets no active network, so getActiveNetworkInfo returns null; true sets a
        // connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
