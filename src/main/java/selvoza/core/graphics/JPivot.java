package selvoza.core.graphics;

import selvoza.core.variable.JVar;
import selvoza.llphysics.Body;
import selvoza.llphysics.RevoluteJoint;
import selvoza.llphysics.implementation.RevoluteJointImpl;

/**
 * <code>JPivot</code> objects create pivot joints between two <code>Body</code> objects. A pivot joint constraints two bodies to share a common point.
 *
 * @see Body
 */
final class JPivot {

	// | = = Fields = = |
	private float motorForce;
	/**
	 * These fields mirror what was last sent to the joint; the getters read them, not the joint.
	 */
	private float minAngle, maxAngle;
	private boolean isLimited;

	// id of the pivot joint
	private JVar id;

	RevoluteJoint rj;

	// the second body of the joint
	Body body2;




//| = =  Constructor = = |
	//```````````````````````````````````
	/** Create a pivot joint between two bodies of two objects
	 * @param id The identifier of this pivot joint
	 * @param body1 The first body where the join will be attached
	 * @param body2 The other body where the join will be attached
	 * @param anchorX the x coordinate of the anchor in the world (the two objects share this point)
	 * @param anchorY the y coordinate of the anchor in the world (the two objects share this point) */
	public JPivot(Object id, Body body1, Body body2, float anchorX, float anchorY) {
		rj = new RevoluteJointImpl();
		rj.create(body1, body2, anchorX, anchorY);
		// Only the second body is kept; the first is known only to the joint.
		this.body2 = body2;
		this.id = new JVar(id);
		// Bodies joined by the pivot do not collide with each other.
		rj.setCollideConnected(false);
	}





	// | = = Setters = = |
	/**
	 * Sets the id of this joint
	 *
	 * @param id The new id
	 */
	public void setId(Object id) {
		// The JVar is changed in place, so anyone holding getIdVar() sees the new id.
		this.id.set(id);
	}





	// | = = Getters = = |
	/**
	 * Gets the id of this joint
	 *
	 * @return The id
	 */
	public String getId() {
		return id.getString();
	}





	/**
	 * Gets the variable-identifier of this joint
	 *
	 * @return The variable-identifier
	 */
	public JVar getIdVar() {
		return id;
	}





	/**
	 * Checks if the joint is limited
	 *
	 * @return true if the joint is limited, false otherwise
	 */
	public boolean isLimited() {
		return isLimited;
	}




	/**
	 * Enables or disables the joint limit
	 *
	 * @param limit The new limit mode
	 */
	public void setLimited(boolean limit) {
		rj.setEnableLimit(limit);
		// Angle limits are sent to the joint whether or not limiting is on; this flag only decides
		// if they apply.
		isLimited = limit;
	}





	/**
	 * Gets the currently used motor force
	 *
	 * @return The motor force
	 */
	public float getMotorForce() {
		return motorForce;
	}




	/**
	 * Sets a new motor force for the joint
	 *
	 * @param force The new motor force
	 */
	public void setMotorForce(float force) {
		motorForce = force;
		if(force != 0.0f)
			rj.setEnableMotor(true);
		else
			rj.setEnableMotor(false);

		// The motor speed, not a torque, comes from the force: 0.5 gives a speed of 127.5. Zero
		// also turns the motor off.
		rj.setMotorSpeed(force * 255.0f);
	}




	/**
	 * Gets the maximum angle of the joint
	 *
	 * @return The maximum angle
	 */
	public float getMaxAngle() {
		return maxAngle;
	}




	/**
	 * Sets a new maximum angle for the joint
	 *
	 * @param newMaxAngle The new maximum angle
	 */
	public void setMaxAngle(float newMaxAngle) {
		maxAngle = newMaxAngle;
		rj.setUpperAngle(maxAngle);
	}




	/**
	 * Gets the minimum angle of the joint
	 *
	 * @return The minimum angle
	 */
	public float getMinAngle() {
		return minAngle;
	}




	/**
	 * Sets a new minimum angle for the joint
	 *
	 * @param newMinAngle The new minimum angle
	 */
	public void setMinAngle(float newMinAngle) {
		minAngle = newMinAngle;
		rj.setLowerAngle(minAngle);
	}


	
	
	// | = = Others = = |
	RevoluteJoint getNative() {
		return rj;
	}
}
