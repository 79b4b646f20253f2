/*
 * Circle body backed by an FCircle that create builds and getNative hands to BodyImpl.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.physics.FCircle;
import selvoza.llphysics.Circle;

public class CircleImpl extends BodyImpl implements Circle {
	private FCircle circle;

	@Override
	public Object getNative() {
		return circle;
	}

	@Override
	public void create(float radius, JObj obj) {
		circle = new FCircle(radius, obj);
		// Links the engine circle back to this wrapper, so RevoluteJointImpl can map the engine
		// body back to a Body.
		circle.setUserData(this);
	}

	@Override
	public void setSize(float radius) {
		circle.setSize(radius);
	}

}
