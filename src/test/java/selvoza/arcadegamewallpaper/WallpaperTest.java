/*
 * Drives the live wallpaper through the Device helper, which starts MainService, shows its engine,
 * makes it the active wallpaper, feeds accelerometer tilts and starts the activities the app asked
 * for, while Sketches.run advances sketch time in milliseconds. One test plays the game until a
 * block breaks, then checks that the count under "arkanoid_wins" in the "data" JData grows by one
 * on each of two starts. Another makes the wallpaper active and stores a custom image, then checks
 * that the game waits for the purchase check and ignores that image while unpaid. The last two
 * check the preview path and how the sensor listener follows visibility, onStop and the service's
 * end.
 */
package selvoza.arcadegamewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.android.PWallpaper;
import selvoza.Sketches;
import selvoza.core.data.JData;

/** A1 to A3: the wallpaper as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Test
	public void theGamePlaysBreaksBlocksFollowsTheTiltAndCountsWins() {
		Device device = new Device();
		PWallpaper.WallpaperEngine engine = device.showWallpaper(device.startService());
		ArcadeGameWallpaper sketch = (ArcadeGameWallpaper) engine.getSketch();
		// Seeds the sketch's random generator, so its random draws come out the same on every run.
		sketch.randomSeed(7);
		while (sketch.room == null || !sketch.room.isLoaded()) Sketches.run(17);
		ArkanoidGame game = sketch.room;
		assertEquals(55, game.blocksCount);

		float barX = game.bar.getX();
		device.tilt(2);
		Sketches.run(300);
		// A tilt of 2 held for 300 ms must push the bar more than 30 px toward smaller x.
		assertTrue("the bar moves against the tilt", game.bar.getX() < barX - 30);
		device.tilt(0);

		// Runs in half-second slices for up to 20 s, stopping as soon as the block count drops
		// below 55.
		for (int i = 0; i < 40 && game.blocksCount == 55; i++) Sketches.run(500);
		assertTrue("the ball broke a block", game.blocksCount < 55);
		// Needing more objects than the remaining blocks plus two shows that new objects appeared
		// once the block broke.
		assertTrue("into shards", game.getObjCount() > game.blocksCount + 2);

		// The game reads a block count of zero as the last block gone, and the 100 ms that follow
		// let it record and save the win.
		game.blocksCount = 0; // the last block goes
		Sketches.run(100);
		assertEquals(1, new JData(sketch, "data").flashLoad("arkanoid_wins").getInt());

		// a new start reads the count back and adds the next win to it
		device = new Device();
		ArcadeGameWallpaper next = (ArcadeGameWallpaper) device.showWallpaper(device.startService()).getSketch();
		Sketches.run(500);
		next.room.blocksCount = 0;
		Sketches.run(100);
		assertEquals(2, new JData(next, "data").flashLoad("arkanoid_wins").getInt());
	}

	@Test
	public void theActiveUnpaidWallpaperChecksThePurchaseFirstAndShowsOnlyTheDefaultBackground() throws IOException {
		Device device = new Device();
		device.makeActiveWallpaper();
		// Writes an 8x8 PNG into image slot 0, so a custom image exists that the unpaid wallpaper
		// has to leave unused.
		ArcadeGameWallpaperLauncher.IMAGES_FOLDER.mkdirs();
		try (FileOutputStream out = new FileOutputStream(ArcadeGameWallpaperLauncher.getImagePath(0))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainService service = device.startService();
		ArcadeGameWallpaper sketch = (ArcadeGameWallpaper) device.showWallpaper(service).getSketch();
		// The sketch of the active wallpaper is published through the static
		// MainService.wallpaper.
		assertTrue(sketch == MainService.wallpaper);
		Sketches.run(200);
		assertNull("no game before the check", sketch.room);

		// Starts the check activity the wallpaper asked for; the game room appears only after
		// this.
		device.startRequestedActivities();
		Sketches.run(200);
		assertNotNull(sketch.room);
		assertFalse(sketch.fullApp.isPurchased());
		assertEquals("€1.99", sketch.fullApp.getPrice());
		assertTrue("custom images wait for the purchase", sketch.images.isEmpty());
		assertNotNull(sketch.defaultBackground);

		// a second sketch while one is shared is the black placeholder
		assertFalse(service.createSketch() instanceof ArcadeGameWallpaper);
		// Removes the image again so that later tests do not find it in the folder.
		new File(ArcadeGameWallpaperLauncher.getImagePath(0)).delete();
	}

	@Test
	public void thePreviewStartsAtOnce() {
		// Without makeActiveWallpaper the engine is shown as a preview, so the game starts without
		// a purchase object and MainService.wallpaper stays unset.
		Device device = new Device();
		ArcadeGameWallpaper sketch = (ArcadeGameWallpaper) device.showWallpaper(device.startService()).getSketch();
		Sketches.run(200);
		assertNotNull(sketch.room);
		assertNull(sketch.fullApp);
		assertNull(MainService.wallpaper);
	}

	@Test
	public void theSensorFollowsTheLifecycleAndTheSketchEndsWithTheService() {
		Device device = new Device();
		device.makeActiveWallpaper();
		MainService service = device.startService();
		PWallpaper.WallpaperEngine engine = device.showWallpaper(service);
		ArcadeGameWallpaper sketch = (ArcadeGameWallpaper) engine.getSketch();
		Sketches.run(200);
		// Once the sketch runs, its listener is registered with the shadowed sensor manager.
		assertTrue(shadowOf(device.sensors).hasListener(sketch.listener));

		engine.onVisibilityChanged(false);
		assertFalse(shadowOf(device.sensors).hasListener(sketch.listener));
		// Two images are added so that showing the engine again can move currentImage from 0 to 1.
		sketch.images.add(sketch.defaultBackground);
		sketch.images.add(sketch.defaultBackground);
		engine.onVisibilityChanged(true);
		assertTrue(shadowOf(device.sensors).hasListener(sketch.listener));
		assertEquals("the next image", 1, sketch.currentImage);
		sketch.onStop();
		assertFalse(shadowOf(device.sensors).hasListener(sketch.listener));

		// Recording the frame count lets the check after onDestroy and 500 ms prove that no
		// further frame was drawn.
		int frames = sketch.frameCount;
		service.onDestroy();
		Sketches.run(500);
		assertTrue(sketch.finished);
		assertEquals(frames, sketch.frameCount);
		assertTrue("setting it again starts a new game",
				device.showWallpaper(device.startService()).getSketch() instanceof ArcadeGameWallpaper);
	}
}
