package r4;

/**
 * Stand-in for AdMob's start-up listener, under its obfuscated name (ads are not rebuilt).
 */
public interface c {

    void a(b status);
}
