package selvoza.core.graphics.physics;

import selvoza.core.graphics.JObj;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;

import processing.core.PConstants;
import processing.core.PGraphics;

/**
 * This class is a subclass of FBody. FBox creates a rectangular body.
 */
public class FBox extends FBody {
	/**
	 * Sizes in world units.
	 */
	protected float m_width, m_height;

	public FBox(float width, float height, JObj obj) {
		setObj(obj);
		m_width = Fisica.screenToWorld(width);
		m_height = Fisica.screenToWorld(height);
	}

	@Override
	protected Shape getPolygonShape() {
		PolygonShape box = new PolygonShape();
		box.setAsBox(m_width / 2, m_height / 2);
		return box;
	}

	public float getWidth() {
		return Fisica.worldToScreen(m_width);
	}

	public float getHeight() {
		return Fisica.worldToScreen(m_height);
	}

	/**
	 * Sets the size; the box is re-created in its world.
	 */
	public void setSize(float width, float height) {
		m_width = Fisica.screenToWorld(width);
		m_height = Fisica.screenToWorld(height);
		recreateInWorld();
	}

	@Override
	protected void drawShape(PGraphics canvas) {
		canvas.rectMode(PConstants.CENTER);
		canvas.rect(0, 0, getWidth(), getHeight());
	}

}
