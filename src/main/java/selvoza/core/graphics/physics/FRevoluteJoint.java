/*
 * Pins two bodies together at a world point through a JBox2D revolute joint. Limit and motor
 * settings are stored in fields and copied into the definition when the joint is made. Each setter
 * also forwards its value to the live joint when there is one, so settings may be made before or
 * after the bodies join a world.
 */
package selvoza.core.graphics.physics;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.RevoluteJoint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

/**
 * A pivot: two bodies share the anchor point and turn about it, within limits and with a motor
 * when they are enabled.
 */
public class FRevoluteJoint extends FJoint {
	/**
	 * The torque the motor can give, in world units, so that it reaches its speed.
	 */
	private static final float MAX_MOTOR_TORQUE = 1000;

	protected FBody m_body1, m_body2;
	/**
	 * The pivot in world coordinates. Both bodies must already be in a world when getJointDef
	 * runs, since initialize reads their JBox2D bodies.
	 */
	protected final Vec2 m_anchor;
	protected boolean m_enableLimit, m_enableMotor;
	/**
	 * The angles and the speed go to JBox2D as given, in radians and radians per second.
	 */
	protected float m_lowerAngle, m_upperAngle, m_motorSpeed;

	public FRevoluteJoint(FBody body1, FBody body2, float x, float y) {
		m_body1 = body1;
		m_body2 = body2;
		m_anchor = new Vec2(Fisica.screenToWorld(x), Fisica.screenToWorld(y));
	}

	@Override
	protected JointDef getJointDef(FWorld world) {
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(m_body1.m_body, m_body2.m_body, m_anchor);
		def.enableLimit = m_enableLimit;
		def.lowerAngle = m_lowerAngle;
		def.upperAngle = m_upperAngle;
		def.enableMotor = m_enableMotor;
		def.motorSpeed = m_motorSpeed;
		def.maxMotorTorque = MAX_MOTOR_TORQUE;
		return def;
	}

	private RevoluteJoint joint() {
		return (RevoluteJoint) m_joint;
	}

	public FBody getBody1() {
		return m_body1;
	}

	public FBody getBody2() {
		return m_body2;
	}

	public float getAnchorX() {
		if (m_joint == null) return Fisica.worldToScreen(m_anchor.x);
		Vec2 anchor = new Vec2();
		// Once the joint exists, the anchor is read from it, so it follows body1 as that body
		// moves.
		m_joint.getAnchorA(anchor);
		return Fisica.worldToScreen(anchor.x);
	}

	public float getAnchorY() {
		if (m_joint == null) return Fisica.worldToScreen(m_anchor.y);
		Vec2 anchor = new Vec2();
		m_joint.getAnchorA(anchor);
		return Fisica.worldToScreen(anchor.y);
	}

	public void setEnableLimit(boolean enable) {
		m_enableLimit = enable;
		if (m_joint != null) joint().enableLimit(enable);
	}

	public void setLowerAngle(float angle) {
		m_lowerAngle = angle;
		// Both stored angles are passed, so changing one limit keeps the other.
		if (m_joint != null) joint().setLimits(m_lowerAngle, m_upperAngle);
	}

	public void setUpperAngle(float angle) {
		m_upperAngle = angle;
		if (m_joint != null) joint().setLimits(m_lowerAngle, m_upperAngle);
	}

	public void setEnableMotor(boolean enable) {
		m_enableMotor = enable;
		if (m_joint != null) joint().enableMotor(enable);
	}

	public void setMotorSpeed(float speed) {
		m_motorSpeed = speed;
		if (m_joint != null) joint().setMotorSpeed(speed);
	}

	/**
	 * The force that holds the bodies together over the last step, in screen units.
	 */
	public float getReactionForceX() {
		return reactionForce().x;
	}

	public float getReactionForceY() {
		return reactionForce().y;
	}

	private Vec2 reactionForce() {
		Vec2 force = new Vec2();
		if (m_joint != null) {
			// JBox2D's reaction force takes the inverse time step, which here is the sketch's
			// frame rate, or 60 without a parent. The result is then scaled by the screen length
			// of one world unit. With no joint the force stays zero.
			float rate = Fisica.parent() != null ? Fisica.parent().frameRate : 60;
			m_joint.getReactionForce(rate, force);
		}
		return force.mulLocal(Fisica.worldToScreen(1));
	}
}
