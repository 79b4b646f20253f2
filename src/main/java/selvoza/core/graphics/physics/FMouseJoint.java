/*
 * Drags a body toward a target through a JBox2D mouse joint anchored on the world's ground body.
 * Target and anchor are kept in world units so they can be set before the joint exists. create
 * applies them once the grabbed body is in a world.
 */
package selvoza.core.graphics.physics;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.MouseJoint;
import org.jbox2d.dynamics.joints.MouseJointDef;

/**
 * Drags a body: the point where it was grabbed follows the target.
 */
public class FMouseJoint extends FJoint {
	protected FBody m_body;
	protected final Vec2 m_target = new Vec2();
	protected final Vec2 m_anchor = new Vec2();

	public FMouseJoint(FBody body, float x, float y) {
		setGrabbedBodyAndTarget(body, x, y);
	}

	@Override
	protected JointDef getJointDef(FWorld world) {
		MouseJointDef def = new MouseJointDef();
		def.bodyA = world.m_ground;
		def.bodyB = m_body.m_body;
		// The definition's target is the anchor, so the joint grabs the body at that point. create
		// then moves the target on to m_target.
		def.target.set(m_anchor);
		// The force cap grows with mass but never drops below 1000. A body of mass 0.5 gets 1000,
		// and one of mass 3 gets 3000.
		def.maxForce = 1000 * Math.max(1, m_body.m_body.getMass());
		def.frequencyHz = 5;
		def.dampingRatio = 0.7f;
		return def;
	}

	@Override
	void create(FWorld world) {
		super.create(world);
		((MouseJoint) m_joint).setTarget(m_target);
		m_body.m_body.setAwake(true);
	}

	public void setTarget(float x, float y) {
		m_target.set(Fisica.screenToWorld(x), Fisica.screenToWorld(y));
		if (m_joint != null) ((MouseJoint) m_joint).setTarget(m_target);
	}

	/**
	 * Sets the point of the body where it is held; once the joint is in a world it keeps its own.
	 */
	public void setAnchor(float x, float y) {
		m_anchor.set(Fisica.screenToWorld(x), Fisica.screenToWorld(y));
	}

	public float getAnchorX() {
		return Fisica.worldToScreen(anchor().x);
	}

	public float getAnchorY() {
		return Fisica.worldToScreen(anchor().y);
	}

	private Vec2 anchor() {
		if (m_joint == null) return m_anchor;
		Vec2 anchor = new Vec2();
		m_joint.getAnchorB(anchor);
		return anchor;
	}

	public void releaseGrabbedBody() {
		removeFromWorld();
		m_body = null;
	}

	public void setGrabbedBodyAndTarget(FBody body, float x, float y) {
		m_body = body;
		setTarget(x, y);
		setAnchor(x, y);
	}
}
