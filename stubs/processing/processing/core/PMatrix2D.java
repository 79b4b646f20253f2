/*
 * Stand-in for Processing for Android (processing.core.PMatrix2D): a 2D affine matrix
 * [m00 m01 m02; m10 m11 m12].
 */
package processing.core;

/**
 * Holds only the two rows of a 2D affine transform, as Processing's does, but lacks its other
 * members, such as the three-argument translate and scale, which Processing rejects for 2D
 * matrices.
 */
public class PMatrix2D implements PMatrix {
	public float m00 = 1, m01, m02, m10, m11 = 1, m12;

	public PMatrix2D() {
	}

	public PMatrix2D(float m00, float m01, float m02, float m10, float m11, float m12) {
		set(m00, m01, m02, m10, m11, m12);
	}

	public void set(float m00, float m01, float m02, float m10, float m11, float m12) {
		this.m00 = m00;
		this.m01 = m01;
		this.m02 = m02;
		this.m10 = m10;
		this.m11 = m11;
		this.m12 = m12;
	}

	public void reset() {
		set(1, 0, 0, 0, 1, 0);
	}

	public PMatrix2D get() {
		return new PMatrix2D(m00, m01, m02, m10, m11, m12);
	}

	/** this = this * [n] */
	public void apply(float n00, float n01, float n02, float n10, float n11, float n12) {
		set(m00 * n00 + m01 * n10, m00 * n01 + m01 * n11, m00 * n02 + m01 * n12 + m02,
				m10 * n00 + m11 * n10, m10 * n01 + m11 * n11, m10 * n02 + m11 * n12 + m12);
	}

	public void translate(float tx, float ty) {
		apply(1, 0, tx, 0, 1, ty);
	}

	public void rotate(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		apply(c, -s, 0, s, c, 0);
	}

	public void scale(float s) {
		scale(s, s);
	}

	public void scale(float sx, float sy) {
		apply(sx, 0, 0, 0, sy, 0);
	}

	public boolean invert() {
		float det = m00 * m11 - m01 * m10;
		if (Math.abs(det) <= Float.MIN_VALUE) return false;
		set(m11 / det, -m01 / det, (m01 * m12 - m11 * m02) / det,
				-m10 / det, m00 / det, (m10 * m02 - m00 * m12) / det);
		return true;
	}

	public PVector mult(PVector source, PVector target) {
		if (target == null) target = new PVector();
		float x = m00 * source.x + m01 * source.y + m02;
		float y = m10 * source.x + m11 * source.y + m12;
		return target.set(x, y);
	}
}
