/*
 * Stand-in for Processing for Android (processing.core.PVector): a 2D/3D vector with the math that
 * the project's code calls.
 */
package processing.core;

/**
 * Has only part of Processing's PVector: add, sub, dist, limit and lerp are absent, while the
 * methods here change the vector in place and return it, as Processing's do.
 */
public class PVector {
	public float x, y, z;

	public PVector() {
	}

	public PVector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PVector(float x, float y, float z) {
		this(x, y);
		this.z = z;
	}

	public PVector set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public PVector set(float x, float y, float z) {
		set(x, y);
		this.z = z;
		return this;
	}

	public PVector set(PVector v) {
		return set(v.x, v.y, v.z);
	}

	public PVector copy() {
		return new PVector(x, y, z);
	}

	public float mag() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public PVector mult(float n) {
		return set(x * n, y * n, z * n);
	}

	public PVector div(float n) {
		return set(x / n, y / n, z / n);
	}

	public float dot(PVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public PVector normalize() {
		float m = mag();
		return m == 0 ? this : div(m);
	}

	public PVector setMag(float len) {
		return normalize().mult(len);
	}

	public float heading() {
		return (float) Math.atan2(y, x);
	}

	public PVector rotate(float theta) {
		float c = (float) Math.cos(theta), s = (float) Math.sin(theta);
		return set(x * c - y * s, x * s + y * c, z);
	}

	public static PVector fromAngle(float angle) {
		return fromAngle(angle, null);
	}

	public static PVector fromAngle(float angle, PVector target) {
		if (target == null) target = new PVector();
		return target.set((float) Math.cos(angle), (float) Math.sin(angle), 0);
	}

	public static float angleBetween(PVector v1, PVector v2) {
		float m = v1.mag() * v2.mag();
		if (m == 0) return 0;
		return (float) Math.acos(Math.max(-1, Math.min(1, v1.dot(v2) / m)));
	}

	@Override
	public String toString() {
		return "[ " + x + ", " + y + ", " + z + " ]";
	}
}
