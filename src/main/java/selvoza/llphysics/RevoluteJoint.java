/*
 * Hinge joining two bodies at an anchor point, with an optional motor, optional angle limits and a
 * readable reaction force. setCollideConnected controls whether the two joined bodies still
 * collide.
 */
package selvoza.llphysics;

public interface RevoluteJoint extends Joint {

	void create(Body body1, Body body2, float anchorX, float anchorY);

	void setEnableMotor(boolean enable);

	void setMotorSpeed(float motorSpeed);

	void setUpperAngle(float upperAngle);

	void setLowerAngle(float lowerAngle);

	void setEnableLimit(boolean enable);

	float getReactionForceX();

	float getReactionForceY();

	Body getBody1();

	Body getBody2();

	float getAnchorX();

	float getAnchorY();

	void setCollideConnected(boolean collide);
}
