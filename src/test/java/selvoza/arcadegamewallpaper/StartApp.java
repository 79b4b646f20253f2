package selvoza.arcadegamewallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import processing.core.PApplet;
import selvoza.Sketches;

/**
 * The start: the app as a phone runs it, with Robolectric as the phone. The system makes
 * MainService the active wallpaper and shows it, the accelerometer reports a tilt now and then,
 * the store's bind reaches the billing stand-in, and the launcher is opened. At the end the two
 * screens are saved as PNG files in target/screens. Run by README's start command, not by the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws IOException {
		Device device = new Device();
		device.makeActiveWallpaper();
		PApplet wallpaper = device.showWallpaper(device.startService()).getSketch();
		for (int second = 0; second < 8; second++) {
			device.tilt(second % 4 == 0 ? 1.5f : second % 4 == 2 ? -1.5f : 0);
			device.startRequestedActivities();
			Sketches.run(1000);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Sketches.run(500);
		device.startRequestedActivities();
		Sketches.run(2000);
		PApplet launcher = ReflectionHelpers.getField(activity, "sketch");

		File screens = new File("target/screens");
		screens.mkdirs();
		save(wallpaper, new File(screens, "wallpaper.png"));
		save(launcher, new File(screens, "launcher.png"));
		System.out.println("Screens saved in " + screens.getAbsolutePath());
	}

	private static void save(PApplet sketch, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			sketch.g.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
