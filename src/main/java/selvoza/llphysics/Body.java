/*
 * Engine-neutral contract for a simulated rigid body: its pose, mass and material settings,
 * velocities, forces, contacts and the JObj it carries. BodyImpl meets it by forwarding each call
 * to the engine body that getNative returns.
 */
package selvoza.llphysics;

import selvoza.core.graphics.JObj;

import java.util.ArrayList;
import java.util.Collection;

public interface Body {

	void setSensor(boolean sensor);

	void setPosition(float x, float y);

	float getX();

	float getY();

	void setRotation(float angle);

	float getRotation();

	void setRotatable(boolean rotatable);

	void setStatic(final boolean isStatic);

	void setDensity(float density);

	float getMass();

	ArrayList<JObj> getTouchingObjs(ArrayList<JObj> allObjs);

	/**
	 * Returns the engine-side object; BodyImpl casts it to FBody, so an implementation must return
	 * one.
	 */
	Object getNative();

	void setRestitution(float restitution);

	Collection<Contact> getContacts();

	void applyForce(float x, float y, float imx, float imy);

	float getForceX();

	float getForceY();

	void setDamping(float damping);

	void setAngularDamping(float damping);

	void setFriction(float friction);

	float getVelocityX();

	float getVelocityY();

	void setVelocity(float x, float y);

	void setAngularVelocity(float velocity);

	float getAngularVelocity();

	void setAllowSleeping(boolean allowSleeping);

	JObj getObj();

}
