/*
 * Rectangle bounds of a given width and height that can be rotated, then tested for overlap with
 * circles and other rectangles and for containing a point. Every test first turns the rotated
 * rectangle into an axis-aligned box around its center with calculateAABB, which writes into one
 * reused AABB object. The edge-based tests then copy that box's edges into fields through
 * updateEnds, so calculateAABB must run before updateEnds.
 */
package selvoza.core.graphics.geometry;

import processing.core.PApplet;

public class AABBBounds extends Bounds {
    private float width;
    private float height;
    /**
     * A single instance is shared by every calculateAABB call, so an AABB returned earlier changes
     * when the box is recalculated.
     */
    private AABB cachedAABB = new AABB();
    /**
     * Edges of the last calculated box, written only by updateEnds; top is center y minus half
     * height, so it is the smaller y.
     */
    private float bottom;
    private float top;
    private float right;
    private float left;

    public AABBBounds(float width, float height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    public void setSize(float w, float h) {
        this.setWidth(w);
        this.setHeight(h);
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Width of the enclosing axis-aligned box, recomputed on each call; at angle 0 or PI it equals
     * the set width.
     */
    public float getCalculatedWidth() {
        AABB aabb = this.calculateAABB();
        return aabb.getWidth();
    }

    public float getCalculatedHeight() {
        AABB aabb = this.calculateAABB();
        return aabb.getHeight();
    }

    /**
     * Tests the circle against the enclosing box, with the radius widened by 1. Example: a 10 by
     * 10 box at (0,0) and radius 2 at (7,7) give r 3. Both distances of 7 pass the limit of 8 and
     * exceed 5, and the corner distance squared, 8, is at most 9, so the result is true.
     */
    public boolean intersects(CircleBounds bounds) {
        AABB aabb = this.calculateAABB();
        float r = bounds.getRadius() + 1;
        float distX = PApplet.abs(bounds.getX() - aabb.getX());
        float distY = PApplet.abs(bounds.getY() - aabb.getY());
        if (distX > aabb.getWidth() / 2 + r) {
            return false;
        } else if (distY > aabb.getHeight() / 2 + r) {
            return false;
        } else if (distX <= aabb.getWidth() / 2) {
            return true;
        } else if (distY <= aabb.getHeight() / 2) {
            return true;
        } else {
            float cornerDistSq = PApplet.sq(distX - aabb.getWidth() / 2) + PApplet.sq(distY - aabb.getHeight() / 2);
            return cornerDistSq <= PApplet.sq(r);
        }
    }

    public boolean intersects(AABBBounds other) {
        this.calculateAABB();
        other.calculateAABB();
        this.updateEnds();
        other.updateEnds();
        return !(this.left > other.right) && !(other.left > this.right) && !(this.top > other.bottom) && !(other.top > this.bottom);
    }

    public boolean contains(float x, float y) {
        this.calculateAABB();
        this.updateEnds();
        if (x > this.right) {
            return false;
        } else if (x < this.left) {
            return false;
        } else if (y > this.bottom) {
            return false;
        } else {
            return !(y < this.top);
        }
    }

    public AABB calculateAABB() {
        // At angle 0 or PI no rotation changes the box, so the stored size is used directly.
        if (this.getAngle() != 0 && this.getAngle() != PApplet.PI) {
            float cx = this.getX();
            float cy = this.getY();
            float angle = this.getAngle();
            // A turn by PI gives the same box, so angles past HALF_PI are shifted back by PI.
            if (angle > PApplet.HALF_PI) {
                angle -= PApplet.PI;
            }

            if (angle < -PApplet.HALF_PI) {
                angle -= PApplet.PI;
            }

            float sin = PApplet.sin(angle);
            float cos = PApplet.cos(angle);
            float invSin = PApplet.sin(-angle);
            float invCos = PApplet.cos(-angle);
            float width = this.getWidth();
            float height = this.getHeight();
            // For an angle with non-negative cosine, the larger of this value and the -angle one
            // below is w*cos + h*|sin|, the rotated rectangle's bounding width; heights follow the
            // same way. Example: width 4 and height 2 at HALF_PI give a box 2 wide and 4 high.
            float aabbWidth1 = PApplet.abs(width * cos - height * sin);
            float aabbHeight1 = PApplet.abs(width * sin + height * cos);
            float aabbWidth2 = PApplet.abs(width * invCos - height * invSin);
            float aabbHeight2 = PApplet.abs(width * invSin + height * invCos);
            return this.updateAABB(cx, cy, PApplet.max(aabbWidth1, aabbWidth2), PApplet.max(aabbHeight1, aabbHeight2));
        } else {
            return this.updateAABB(this.x, this.y, this.getWidth(), this.getHeight());
        }
    }

    private void updateEnds() {
        AABB aabb = this.getCachedAABB();
        this.right = aabb.getX() + aabb.getWidth() / 2;
        this.bottom = aabb.getY() + aabb.getHeight() / 2;
        this.left = aabb.getX() - aabb.getWidth() / 2;
        this.top = aabb.getY() - aabb.getHeight() / 2;
    }

    private final AABB updateAABB(float cx, float cy, float width, float height) {
        this.cachedAABB.set(cx, cy, width, height);
        return this.cachedAABB;
    }

    private final AABB getCachedAABB() {
        return this.cachedAABB;
    }

    public class AABB {
        private float x;
        private float y;
        private float width;
        private float height;

        AABB() {
        }

        void set(float cx, float cy, float width, float height) {
            this.x = cx;
            this.y = cy;
            this.width = width;
            this.height = height;
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public float getWidth() {
            return this.width;
        }

        public float getHeight() {
            return this.height;
        }
    }
}
