/*
 * World action that adds its joint to the given world when applied.
 */
package selvoza.core.graphics.physics;

class FAddJointAction extends FWorldAction {
	protected FJoint m_joint;	
	FAddJointAction(FJoint j) {
		m_joint = j;
	}
	@Override
	protected void apply(FWorld world) {
		world.addJoint(m_joint);
	}
}
