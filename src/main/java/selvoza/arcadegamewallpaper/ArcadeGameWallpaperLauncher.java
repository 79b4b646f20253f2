/*
 * Runs the settings screen as a full-screen portrait sketch. draw lays out the image slots and two
 * buttons from the screen size, and mouseReleased hit-tests the same rectangles. Tapping a slot
 * asks another app for a picture with a request code that carries the slot index. onActivityResult
 * then writes the picture as that slot's PNG and reloads its thumbnail. The purchase flag kept in
 * JData under "purchased" is read each frame to pick the texts and whether the buy button works.
 */
package selvoza.arcadegamewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import selvoza.android.monetize.JIAP;
import selvoza.core.data.JData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * The wallpaper's settings screen: four background image slots filled from pictures the person
 * picks, the full version for sale, and a button that sets this live wallpaper.
 */
public class ArcadeGameWallpaperLauncher extends PApplet {

	// The slots live in a fixed folder, so that the wallpaper finds them without this screen.
	static final File IMAGES_FOLDER = new File(Environment.getExternalStorageDirectory(), "ArcadeGameWallpaper");

	/**
	 * Slot 2 asks with code 102, and onActivityResult subtracts 100 to get the slot back. Codes
	 * that land outside the slot range are ignored.
	 */
	static final int PICK_IMAGE = 100; // + the slot index

	JData gameData;
	JIAP fullApp;
	/**
	 * A null entry is an empty slot, drawn with its label instead of an image.
	 */
	PImage[] thumbnails = new PImage[ArcadeGameWallpaper.MAX_IMAGES];

	public static File getImageFile(int i) {
		File file = new File(IMAGES_FOLDER, "image" + i + ".png");
		// Null when the slot has no file yet, unlike getImagePath, which names the file whether or
		// not it exists.
		return file.exists() ? file : null;
	}

	public static String getImagePath(int i) {
		return new File(IMAGES_FOLDER, "image" + i + ".png").getAbsolutePath();
	}

	public void settings() {
		fullScreen();
	}

	public void setup() {
		orientation(PORTRAIT);
		gameData = new JData(this, "data");
		for (int i = 0; i < thumbnails.length; i++)
			if (getImageFile(i) != null) thumbnails[i] = loadImage(getImagePath(i));

		fullApp = new JIAP(ArcadeGameWallpaper.FULL_APP_ID, this) {
			@Override
			public void onCheck(boolean purchased) {
				// Only a positive check is stored, so a negative one leaves an earlier saved
				// purchase in place.
				if (purchased) savePurchase();
			}

			@Override
			public void consumePurchase() {
				// Called when a purchase has just gone through
				savePurchase();
			}
		};
	}

	void savePurchase() {
		gameData.flashSave("purchased", true);
	}

	boolean isPurchased() {
		return gameData.flashLoad("purchased").getBoolean();
	}

	// The screen is a column: four slots in a row, then the two buttons.
	float slotSize() {
		return width / (ArcadeGameWallpaper.MAX_IMAGES + 1f);
	}

	float slotX(int i) {
		// The spare width is split into MAX_IMAGES + 1 equal gaps, so slots and gaps add up to the
		// full width. For example, with 4 slots on a 1000-pixel screen, slotSize is 200 and each
		// gap is 40. Slot 0 starts at 40 and slot 3 at 760, ending 40 pixels from the edge.
		return slotSize() / (ArcadeGameWallpaper.MAX_IMAGES + 1f) * (i + 1) + slotSize() * i;
	}

	float slotY() {
		return height * 0.2f;
	}

	float buttonY(int i) {
		// Button 0 starts at half the height and button 1 at 0.65 of it. Each is 0.1 of the height
		// tall, matching the hit areas in mouseReleased.
		return height * (0.5f + 0.15f * i);
	}

	public void draw() {
		background(0xff101018);
		textAlign(CENTER, CENTER);
		fill(0xffffffff);
		textSize(width / 16f);
		text("Arcade Game Wallpaper", width / 2f, height * 0.08f);

		textSize(width / 30f);
		for (int i = 0; i < thumbnails.length; i++) {
			stroke(0xff50c8ff);
			strokeWeight(3);
			fill(0xff303040);
			rect(slotX(i), slotY(), slotSize(), slotSize());
			if (thumbnails[i] != null) {
				image(thumbnails[i], slotX(i), slotY(), slotSize(), slotSize());
			} else {
				fill(0xffffffff);
				text("Image " + (i + 1), slotX(i) + slotSize() / 2, slotY() + slotSize() / 2);
			}
		}
		fill(0xffffffff);
		text(isPurchased() ? "Your images are shown on the wallpaper" : "Your images are shown with the full version",
				width / 2f, slotY() + slotSize() * 1.3f);

		drawButton(0, isPurchased() ? "Full version owned" : "Buy the full version" + (fullApp.getPrice() != null ? " (" + fullApp.getPrice() + ")" : ""),
				isPurchased() ? 0xff404040 : 0xff0a8040);
		drawButton(1, "Set the wallpaper", 0xff2050c0);
	}

	void drawButton(int i, String label, int colour) {
		noStroke();
		fill(colour);
		rect(width * 0.1f, buttonY(i), width * 0.8f, height * 0.1f, 20);
		fill(0xffffffff);
		textSize(width / 20f);
		text(label, width / 2f, buttonY(i) + height * 0.05f);
	}

	public void mouseReleased() {
		for (int i = 0; i < thumbnails.length; i++)
			if (mouseX >= slotX(i) && mouseX <= slotX(i) + slotSize() && mouseY >= slotY() && mouseY <= slotY() + slotSize())
				pickImage(i);
		if (mouseX >= width * 0.1f && mouseX <= width * 0.9f) {
			// A purchase is only started while none is saved, matching the grey owned button.
			if (mouseY >= buttonY(0) && mouseY <= buttonY(0) + height * 0.1f && !isPurchased())
				fullApp.buy();
			if (mouseY >= buttonY(1) && mouseY <= buttonY(1) + height * 0.1f)
				setWallpaper();
		}
	}

	void pickImage(int slot) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		getActivity().startActivityForResult(pick, PICK_IMAGE + slot);
	}

	void setWallpaper() {
		startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
				.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getContext(), MainService.class)));
	}

	/**
	 * A picked image is kept as a PNG in its slot.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int slot = requestCode - PICK_IMAGE;
		if (slot < 0 || slot >= thumbnails.length || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		try (InputStream in = getContext().getContentResolver().openInputStream(data.getData())) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// A result that does not decode as an image leaves the slot unchanged.
			if (bitmap == null) return;
			IMAGES_FOLDER.mkdirs();
			try (OutputStream out = new FileOutputStream(getImagePath(slot))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The thumbnail is loaded back from the written file, so the screen shows what was
			// saved. On an IOException the old thumbnail stays.
			thumbnails[slot] = loadImage(getImagePath(slot));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
