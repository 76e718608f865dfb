package m4;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AdMob's ad request, under its obfuscated name (ads are not rebuilt): it only keeps
 * the test devices that its builder was given.
 */
public class d {
    /** The test devices, handed to an interstitial's loader. */
    public final List<String> a;

    public d(List<String> testDevices) {
        a = testDevices;
    }

    /** The request's builder. */
    public static class a {
        public final TestDevices a = new TestDevices();

        public d a() {
            return new d(a.ids);
        }
    }

    public static class TestDevices {
        final List<String> ids = new ArrayList<>();

        public void a(String testDevice) {
            ids.add(testDevice);
        }
    }
}
