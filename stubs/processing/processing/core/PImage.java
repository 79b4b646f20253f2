/*
 * Stand-in for Processing for Android (processing.core.PImage): an image held in an Android Bitmap,
 * with its size.
 */
package processing.core;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PImage implements PConstants {
	public int width, height;
	public int format = ARGB;
	/** The pixels as Android holds them; drawing goes through it. */
	public Bitmap bitmap;

	public PImage() {
	}

	public PImage(int width, int height) {
		setBitmap(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
	}

	public PImage(Bitmap bitmap) {
		setBitmap(bitmap);
	}

	protected void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	public int get(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) return 0;
		return bitmap.getPixel(x, y);
	}

	public void set(int x, int y, int c) {
		if (x >= 0 && y >= 0 && x < width && y < height) bitmap.setPixel(x, y, c);
	}

	/** The part of the image inside (x, y, w, h); parts outside the image stay transparent. */
	public PImage get(int x, int y, int w, int h) {
		PImage part = new PImage(w, h);
		int x0 = Math.max(0, x), y0 = Math.max(0, y);
		int x1 = Math.min(width, x + w), y1 = Math.min(height, y + h);
		if (x1 > x0 && y1 > y0) {
			int[] row = new int[(x1 - x0) * (y1 - y0)];
			bitmap.getPixels(row, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
			part.bitmap.setPixels(row, 0, x1 - x0, x0 - x, y0 - y, x1 - x0, y1 - y0);
		}
		return part;
	}

	public PImage get() {
		return get(0, 0, width, height);
	}

	public PImage copy() {
		return get();
	}

	/** A size of 0 keeps the proportions from the other side. */
	public void resize(int w, int h) {
		if (w <= 0 && h <= 0) return;
		if (w <= 0) w = Math.max(1, Math.round(width * h / (float) height));
		if (h <= 0) h = Math.max(1, Math.round(height * w / (float) width));
		setBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true));
	}

	public boolean save(String path) {
		try (OutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
