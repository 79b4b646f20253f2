/*
 * Box body backed by an FBox that create builds and getNative hands to BodyImpl.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.physics.FBox;
import selvoza.llphysics.Box;

public class BoxImpl extends BodyImpl implements Box {

	private FBox box;

	@Override
	public Object getNative() {
		return box;
	}

	@Override
	public void create(float width, float height, JObj obj) {
		box = new FBox(width, height, obj);
		// Links the engine box back to this wrapper; RevoluteJointImpl reads this link to return
		// Body objects.
		box.setUserData(this);
	}

	@Override
	public void setSize(float w, float h) {
		box.setSize(w, h);
	}

}
