package selvoza.android.files;

import android.net.Uri;

import java.io.File;

import processing.core.PApplet;

/**
 * Files of a sketch as other apps see them.
 */
public class JFileChooser {

	/**
	 * The Uri of a file: an absolute path as it is, a relative one in the sketch's folder.
	 */
	public static Uri uriFromPath(String path, PApplet parent) {
		return Uri.fromFile(new File(parent.sketchPath(path)));
	}
}
