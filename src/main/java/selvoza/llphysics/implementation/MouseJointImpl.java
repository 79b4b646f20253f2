/*
 * Mouse joint wrapper over an FMouseJoint. create must run first, because every other method uses
 * the field it sets.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.physics.FBody;
import selvoza.core.graphics.physics.FMouseJoint;
import selvoza.llphysics.Body;
import selvoza.llphysics.MouseJoint;

public class MouseJointImpl extends JointImpl implements MouseJoint {

	private FMouseJoint mj;

	@Override
	public void create(Body body, float x, float y) {
		// Unwraps the Body to its FBody; x and y go to the engine joint unchanged.
		mj = new FMouseJoint((FBody) body.getNative(), x, y);
	}

	@Override
	public void setTarget(float x, float y) {
		mj.setTarget(x, y);
	}

	@Override
	public void setAnchor(float x, float y) {
		mj.setAnchor(x, y);
	}

	@Override
	public float getAnchorX() {
		return mj.getAnchorX();
	}

	@Override
	public float getAnchorY() {
		return mj.getAnchorY();
	}

	@Override
	public void releaseGrabbedBody() {
		mj.releaseGrabbedBody();
	}

	@Override
	public void setGrabbedBodyAndTarget(Body body, float x, float y) {
		// Unwraps body the same way create does, but reuses the existing engine joint instead of
		// building a new one.
		mj.setGrabbedBodyAndTarget((FBody) body.getNative(), x, y);
	}

	@Override
	public Object getNative() {
		return mj;
	}
}
