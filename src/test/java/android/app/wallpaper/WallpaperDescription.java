package android.app.wallpaper;

/**
 * Host part, not the program's: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * type, which android-all 15 lacks, so WallpaperManager cannot load on SDK 35 without it.
 */
public final class WallpaperDescription {
}
