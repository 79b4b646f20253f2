/*
 * Stand-in for Processing for Android (processing.core.PFont): a typeface at a size.
 */
package processing.core;

import android.graphics.Typeface;

public class PFont {
	public final Typeface typeface;
	public final float size;

	public PFont(Typeface typeface, float size) {
		this.typeface = typeface;
		this.size = size;
	}

	/** The font families that Android always has. */
	public static String[] list() {
		return new String[] { "sans-serif", "serif", "monospace" };
	}
}
