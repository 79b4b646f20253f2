package selvoza.core.graphics.geometry;

/**
 * Collision bounds centred on x, y and turned by an angle.
 */
public abstract class Bounds {
	protected float x, y;
	private float angle;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getAngle() {
		return angle;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public abstract boolean contains(float x, float y);

	public abstract boolean intersects(AABBBounds other);

	public abstract boolean intersects(CircleBounds other);

	/**
	 * Dispatches on the second bounds' kind to the first one's test.
	 */
	public static boolean intersects(Bounds a, Bounds b) {
		if (b instanceof AABBBounds) return a.intersects((AABBBounds) b);
		return a.intersects((CircleBounds) b);
	}
}
