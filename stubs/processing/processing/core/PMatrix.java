/*
 * Stand-in for Processing for Android (processing.core.PMatrix): the matrix type that
 * PGraphics.getMatrix() returns.
 */
package processing.core;

public interface PMatrix {
	void reset();

	boolean invert();

	PVector mult(PVector source, PVector target);

	void translate(float tx, float ty);

	void rotate(float angle);

	void scale(float s);

	void scale(float sx, float sy);

	PMatrix get();
}
