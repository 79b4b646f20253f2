/*
 * Joint base that adds the FJoint returned by the subclass's getNative to a world, or removes it
 * from one.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.physics.FJoint;
import selvoza.core.graphics.physics.FWorld;
import selvoza.llphysics.Joint;
import selvoza.llphysics.World;

public abstract class JointImpl implements Joint {

	@Override
	public final void addToWorld(World world) {
		// Unwraps world to its FWorld; WorldImpl's getNative returns one.
		getInternalJoint().addToWorld((FWorld) world.getNative());
	}

	@Override
	public final void removeFromWorld() {
		getInternalJoint().removeFromWorld();
	}

	public FJoint getInternalJoint() {
		return (FJoint) getNative();
	}
}
