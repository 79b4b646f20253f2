/*
 * Factory that hands out new, independent transform matrices through the TransformMatrix
 * interface.
 */
package selvoza.core.graphics.matrix;

public class Matrix {
    public static TransformMatrix createTransformMatrix() {
        return new TransformMatrixImpl();
    }
}
