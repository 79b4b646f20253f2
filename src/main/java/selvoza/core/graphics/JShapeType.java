package selvoza.core.graphics;

/**
 * Typical shape types in Selvoza
 */
public enum JShapeType {
    /**
     * Ordinals follow this order: RECTANGLE 0, CIRCLE 1, POLYGON 2.
     */
    RECTANGLE, CIRCLE, POLYGON
}
