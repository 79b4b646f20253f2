/*
 * Stand-in for Processing for Android (processing.android.CompatUtils): view ids.
 */
package processing.android;

import android.view.View;

public class CompatUtils {
	public static int getUniqueViewId() {
		return View.generateViewId();
	}
}
