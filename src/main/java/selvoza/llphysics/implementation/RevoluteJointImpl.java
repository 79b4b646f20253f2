/*
 * Hinge joint wrapper over an FRevoluteJoint: create unwraps both bodies, and the setters and
 * getters forward to the engine joint, which holds all the state. create must run before any other
 * call.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.physics.FBody;
import selvoza.core.graphics.physics.FRevoluteJoint;
import selvoza.llphysics.Body;
import selvoza.llphysics.RevoluteJoint;

public class RevoluteJointImpl extends JointImpl implements RevoluteJoint {

	private FRevoluteJoint rj;

	@Override
	public void create(Body body1, Body body2, float anchorX, float anchorY) {
		// Both Body arguments must expose FBody objects from getNative, as BoxImpl, CircleImpl and
		// PolygonImpl do.
		rj = new FRevoluteJoint((FBody) body1.getNative(), (FBody) body2.getNative(), anchorX, anchorY);
	}

	@Override
	public float getAnchorX() {
		return rj.getAnchorX();
	}

	@Override
	public float getAnchorY() {
		return rj.getAnchorY();
	}

	@Override
	public void setCollideConnected(boolean collide) {
		rj.setCollideConnected(collide);
	}

	@Override
	public void setEnableMotor(boolean enable) {
		rj.setEnableMotor(enable);
	}

	@Override
	public void setMotorSpeed(float motorSpeed) {
		rj.setMotorSpeed(motorSpeed);
	}

	@Override
	public void setUpperAngle(float upperAngle) {
		rj.setUpperAngle(upperAngle);
	}

	@Override
	public void setLowerAngle(float lowerAngle) {
		rj.setLowerAngle(lowerAngle);
	}

	@Override
	public Body getBody1() {
		// Maps the engine body back to its wrapper through the user data that the wrappers' create
		// methods set to themselves. The same applies to getBody2.
		return (Body) rj.getBody1().getUserData();
	}

	@Override
	public Body getBody2() {
		return (Body) rj.getBody2().getUserData();
	}

	@Override
	public float getReactionForceX() {
		return rj.getReactionForceX();
	}

	@Override
	public float getReactionForceY() {
		return rj.getReactionForceY();
	}

	@Override
	public void setEnableLimit(boolean enable) {
		rj.setEnableLimit(enable);
	}

	@Override
	public Object getNative() {
		return rj;
	}
}
