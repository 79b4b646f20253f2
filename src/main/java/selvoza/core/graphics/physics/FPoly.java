package selvoza.core.graphics.physics;

import selvoza.core.graphics.JObj;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;

import processing.core.PGraphics;

/**
 * This class is a subclass of FBody. FPoly creates a convex polygon body from the vertices given
 * with vertex(), around the body's centre.
 */
public class FPoly extends FBody {
	/**
	 * Vertices in world units.
	 */
	protected final ArrayList<Vec2> m_vertices = new ArrayList<Vec2>();

	public FPoly(JObj obj) {
		setObj(obj);
	}

	/**
	 * Adds a vertex in screen units; a body already in a world is re-created with it.
	 */
	public void vertex(float x, float y) {
		m_vertices.add(new Vec2(Fisica.screenToWorld(x), Fisica.screenToWorld(y)));
		recreateInWorld();
	}

	/**
	 * JBox2D wants the vertices counter-clockwise, so a clockwise list is turned round.
	 */
	@Override
	protected Shape getPolygonShape() {
		int n = m_vertices.size();
		float area = 0;
		for (int i = 0; i < n; i++) {
			Vec2 a = m_vertices.get(i), b = m_vertices.get((i + 1) % n);
			area += a.x * b.y - b.x * a.y;
		}
		Vec2[] vertices = new Vec2[n];
		for (int i = 0; i < n; i++) vertices[i] = m_vertices.get(area < 0 ? n - 1 - i : i);
		PolygonShape poly = new PolygonShape();
		poly.set(vertices, n);
		return poly;
	}

	@Override
	protected void drawShape(PGraphics canvas) {
		canvas.beginShape();
		for (Vec2 v : m_vertices) canvas.vertex(Fisica.worldToScreen(v.x), Fisica.worldToScreen(v.y));
		canvas.endShape(PGraphics.CLOSE);
	}
}
