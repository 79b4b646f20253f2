/*
 * Implements the transform on one Processing PMatrix2D; each rotate, translate and scale is
 * multiplied onto the current matrix.
 */
package selvoza.core.graphics.matrix;

import processing.core.PMatrix2D;
import processing.core.PVector;

class TransformMatrixImpl implements TransformMatrix {
    private PMatrix2D internalMatrix = new PMatrix2D();

    public void rotate(float angle) {
        this.internalMatrix.rotate(angle);
    }

    public void translate(float x, float y) {
        this.internalMatrix.translate(x, y);
    }

    public void scale(float factor) {
        this.internalMatrix.scale(factor);
    }

    public void apply(PVector vector) {
        // Writes the result back into the given vector.
        this.internalMatrix.mult(vector, vector);
    }

    public void reverse(PVector vector) {
        // Inverts only for this call and inverts again afterwards, so the stored transform is kept
        // for later calls.
        this.internalMatrix.invert();
        this.internalMatrix.mult(vector, vector);
        this.internalMatrix.invert();
    }

    public void reset() {
        this.internalMatrix.reset();
    }
}
