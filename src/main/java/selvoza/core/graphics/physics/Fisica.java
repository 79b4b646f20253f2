package selvoza.core.graphics.physics;

import processing.core.PApplet;

/**
 * Entry point of the physics: it keeps the sketch and converts between screen pixels, which the
 * F* classes take and give, and the units of the JBox2D world.
 */
public final class Fisica {
	/**
	 * Pixels in one world unit. Areas scale by its square, 400, as JObj's density formulas expect.
	 */
	private static final float SCALE = 20;

	private static PApplet m_parent;

	private Fisica() {
	}

	/**
	 * Sets up the physics with the sketch. Calling it again replaces the sketch.
	 */
	public static void init(PApplet applet) {
		m_parent = applet;
	}

	static PApplet parent() {
		return m_parent;
	}

	public static float screenToWorld(float a) {
		return a / SCALE;
	}

	public static float worldToScreen(float a) {
		return a * SCALE;
	}
}
