/*
 * Stand-in for JBox2D 2.0's circle definition (org.jbox2d.collision.shapes.CircleDef): a radius
 * and a position in the body.
 */
package org.jbox2d.collision.shapes;

import org.jbox2d.common.Vec2;

public class CircleDef extends ShapeDef {
	public float radius;
	public final Vec2 localPosition = new Vec2();
}
