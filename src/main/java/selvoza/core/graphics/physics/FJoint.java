package selvoza.core.graphics.physics;

import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.JointDef;

/**
 * A joint between bodies. It is made in a world once both bodies are there, and remembers its
 * settings before and after.
 */
public abstract class FJoint {
	protected Joint m_joint;
	protected FWorld m_world;
	protected boolean m_collideConnected = true;

	/**
	 * The definition of the JBox2D joint, in the given world.
	 */
	protected abstract JointDef getJointDef(FWorld world);

	void create(FWorld world) {
		if (m_joint != null) removeFromWorld();
		JointDef def = getJointDef(world);
		def.collideConnected = m_collideConnected;
		m_world = world;
		m_joint = world.m_world.createJoint(def);
		m_joint.setUserData(this);
	}

	public void addToWorld(FWorld world) {
		world.addJoint(this);
	}

	public void removeFromWorld() {
		if (m_joint != null) m_world.m_world.destroyJoint(m_joint);
		m_joint = null;
		m_world = null;
	}

	public void setCollideConnected(boolean collide) {
		m_collideConnected = collide;
		if (m_world != null) create(m_world);
	}
}
