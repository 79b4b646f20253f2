/*
 * Builds a JSprite from its model only when asked and holds it only through a weak reference. The
 * garbage collector may drop an unused sprite, and the next request then rebuilds it from the
 * model. getIcon goes through the same request path and returns a resized copy of the first frame.
 */
package selvoza.jlab.assets;

import selvoza.core.graphics.JSprite;
import selvoza.jlab.jml.model.JSpriteModel;

import java.lang.ref.WeakReference;

import processing.core.PApplet;
import processing.core.PImage;

public class RequestableSprite {

	private WeakReference<JSprite> spriteRef;
	private JSpriteModel model;

	public RequestableSprite(JSpriteModel model) {
		spriteRef = new WeakReference<>(null);
		this.model = model;
	}

	/**
	 * Returns the new sprite through a local variable, so the caller gets a strong reference
	 * before the weak one could be cleared.
	 */
	public final JSprite requestSprite() {
		if (spriteRef.get() == null) {
			JSprite sprite = model.create();
			spriteRef = new WeakReference<>(sprite);
			return sprite;

		} else
			return spriteRef.get();
	}

	public final void clear() {
		spriteRef.clear();
	}

	public final PImage getIcon(int widthIcon, int heightIcon) {
		JSprite sprite = requestSprite();
		if (sprite == null || sprite.getFrameCount() == 0)
			return null;

		// Frame 0 is copied before resizing, so the sprite's own frame keeps its size.
		PImage icon = sprite.getFrame(0).copy();
		icon.resize(widthIcon, heightIcon);
		return icon;
	}

	@Override
	public String toString() {
		return (model == null) ? "" : model.toString();
	}

	@Override
	public void finalize() {
		PApplet.println("Sprite finalizzato");
	}

}
