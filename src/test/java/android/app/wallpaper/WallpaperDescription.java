package android.app.wallpaper;

/**
 * Robolectric 4.18's wallpaper shadow names this Android 16 type in its methods; Android 15's
 * classes lack it, so the shadow loads only with this empty type beside them.
 */
public final class WallpaperDescription {
}
