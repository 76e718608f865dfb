package m4;

/**
 * Stand-in for AdMob's ad listener, under its obfuscated name (ads are not rebuilt). No ad ever
 * loads, so nothing is ever told.
 */
public abstract class c {
}
