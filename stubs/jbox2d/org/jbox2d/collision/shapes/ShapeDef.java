/*
 * Stand-in for JBox2D 2.0's shape definition (org.jbox2d.collision.shapes.ShapeDef), which the
 * served JBox2D 2.1 no longer has: the material of a shape, as FCircle fills it.
 */
package org.jbox2d.collision.shapes;

public class ShapeDef {
	public float density;
	public float friction;
	public float restitution;
	public boolean isSensor;
}
