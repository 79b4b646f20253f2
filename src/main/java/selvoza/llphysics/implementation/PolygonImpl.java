/*
 * Polygon body over an FPoly built from a JObj; its points are added afterwards through vertex.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.physics.FPoly;
import selvoza.llphysics.Polygon;

public class PolygonImpl extends BodyImpl implements Polygon {

	private FPoly poly;

	@Override
	public void create(JObj obj) {
		poly = new FPoly(obj);
		// Sets the same back-link as the box and circle wrappers.
		poly.setUserData(this);
	}

	@Override
	public Object getNative() {
		return poly;
	}

	@Override
	public void vertex(float x, float y) {
		poly.vertex(x, y);
	}
}
