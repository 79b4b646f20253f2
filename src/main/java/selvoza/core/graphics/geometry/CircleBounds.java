/*
 * Circle bounds with a radius, tested for overlap and for containing a point by distance from the
 * center.
 */
package selvoza.core.graphics.geometry;

import processing.core.PApplet;

public class CircleBounds extends Bounds {
    private float radius;

    public CircleBounds(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean intersects(CircleBounds other) {
        float dist = PApplet.dist(this.getX(), this.getY(), other.getX(), other.getY());
        // Edges up to 2 apart still count as touching; circle against rectangle instead uses the
        // rectangle's padding of 1.
        return dist <= this.getRadius() + other.getRadius() + 2;
    }

    public boolean intersects(AABBBounds other) {
        return other.intersects(this);
    }

    public boolean contains(float x, float y) {
        float dist = PApplet.dist(this.getX(), this.getY(), x, y);
        return dist <= this.getRadius();
    }
}
