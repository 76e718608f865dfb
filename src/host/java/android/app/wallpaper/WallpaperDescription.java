package android.app.wallpaper;

/**
 * For the host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type,
 * which SDK 35 lacks, so the shadow, and with it WallpaperManager, would not load. Nothing uses it.
 */
public final class WallpaperDescription {
}
