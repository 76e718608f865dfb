package r4;

/**
 * Stand-in for AdMob's start-up status, under its obfuscated name (ads are not rebuilt).
 */
public class b {
}
