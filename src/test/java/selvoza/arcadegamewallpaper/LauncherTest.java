/*
 * Runs the launcher activity with its hosted sketch and taps its regions like a touch screen: a
 * slot tap asks for an image picker, and the result saves the image where the wallpaper reads it;
 * the two buttons start the purchase and the live wallpaper chooser. The Device is built first so
 * the billing bind and sensors are in place when the activity starts.
 */
package selvoza.arcadegamewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import processing.core.PApplet;
import selvoza.Sketches;
import selvoza.android.monetize.JIAPActivity;

/** A4: the launcher hosts its sketch, fills a slot from a picked image, and its buttons start their flows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * A tap is a down and an up at the same point, sent through the sketch's surface as Android
	 * would send them.
	 */
	private static void tap(PApplet sketch, float x, float y) {
		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, x, y);
		Sketches.touch(sketch, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void theLauncherFillsASlotAndStartsThePurchaseAndTheWallpaperChooser() throws IOException {
		Device device = new Device();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 100 ms of looper time runs the first frames, and setup with them.
		Sketches.run(100);
		// The hosted sketch sits in a private field of the activity, read here by reflection.
		ArcadeGameWallpaperLauncher launcher = ReflectionHelpers.getField(activity, "sketch");
		assertTrue("its frames run", launcher.frameCount > 1);
		// Runs the purchase check the launcher started, so the queue holds only the intents
		// started by later taps.
		device.startRequestedActivities(); // the purchase check

		// a slot: the picker is asked for, and the picked image lands where the wallpaper reads it
		tap(launcher, launcher.slotX(2) + 5, launcher.slotY() + 5);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertNull(ArcadeGameWallpaperLauncher.getImageFile(2));
		// The request code carries the slot: PICK_IMAGE + 2 sends the picked image to slot 2.
		activity.onActivityResult(ArcadeGameWallpaperLauncher.PICK_IMAGE + 2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertNotNull(ArcadeGameWallpaperLauncher.getImageFile(2));
		// The saved image loads back 20 pixels wide, like the bitmap written above.
		assertEquals(20, launcher.loadImage(ArcadeGameWallpaperLauncher.getImagePath(2), "png").width);
		// The saved file is deleted so later tests find the slot empty.
		ArcadeGameWallpaperLauncher.getImageFile(2).delete();

		// the sale: the purchase flow starts, and the store leaves it unpaid
		tap(launcher, launcher.width / 2f, launcher.buttonY(0) + 5);
		Intent buy = shadowOf(device.app).getNextStartedActivity();
		assertEquals(JIAPActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("BUY", String.valueOf(buy.getSerializableExtra("ACTION")));

		// the wallpaper chooser, on this app's wallpaper
		tap(launcher, launcher.width / 2f, launcher.buttonY(1) + 5);
		Intent chooser = shadowOf(device.app).getNextStartedActivity();
		// The chooser may be started through the application or through the activity, so both
		// queues are checked.
		if (chooser == null) chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(activity, MainService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}
}
