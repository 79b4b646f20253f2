/*
 * Operations to build a 2D transform and map vectors through it or back.
 */
package selvoza.core.graphics.matrix;

import processing.core.PVector;

public interface TransformMatrix {
    void rotate(float angle);

    void translate(float x, float y);

    void scale(float factor);

    void apply(PVector vector);

    void reverse(PVector vector);

    void reset();
}
