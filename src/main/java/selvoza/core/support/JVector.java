/*
 * Makes setMag and copy return JVector, so chained calls on a JVector keep the subtype, and
 * fromAngle builds a unit vector in the xy plane from an angle in radians.
 */
package selvoza.core.support;

import processing.core.PVector;

/**
 * Selvoza's vector: a PVector whose chained results stay JVectors.
 */
public class JVector extends PVector {

	public JVector() {
	}

	public JVector(float x, float y) {
		super(x, y);
	}

	public JVector(float x, float y, float z) {
		super(x, y, z);
	}

	@Override
	public JVector setMag(float len) {
		super.setMag(len);
		return this;
	}

	@Override
	public JVector copy() {
		return new JVector(x, y, z);
	}

	public static JVector fromAngle(float angle) {
		return fromAngle(angle, null);
	}

	/**
	 * A null target gets a new JVector; any other is overwritten and returned, so a caller can
	 * reuse one object.
	 */
	public static JVector fromAngle(float angle, JVector target) {
		if (target == null) target = new JVector();
		target.set((float) Math.cos(angle), (float) Math.sin(angle), 0);
		return target;
	}
}
