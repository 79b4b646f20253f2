/*
 * Shared base for the body wrappers: every Body method except getNative is passed straight to the
 * FBody that the subclass exposes through getNative. Subclasses only build their engine shape and
 * return it, so this class keeps no state of its own and each call reads the engine's current
 * values.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.physics.FBody;
import selvoza.llphysics.Body;
import selvoza.llphysics.Contact;

import java.util.ArrayList;
import java.util.Collection;

abstract class BodyImpl implements Body {
	/**
	 * Casts the subclass's engine object to FBody on each call; a getNative that returns another
	 * type raises ClassCastException, and before the subclass's create has run, getNative returns
	 * null and every method here fails with NullPointerException.
	 */
	public FBody getInternalBody() {
		return (FBody) getNative();
	}

	@Override
	public void setSensor(boolean sensor) {
		getInternalBody().setSensor(sensor);
	}

	@Override
	public void setPosition(float x, float y) {
		getInternalBody().setPosition(x, y);
	}

	@Override
	public float getX() {
		return getInternalBody().getX();
	}

	@Override
	public float getY() {
		return getInternalBody().getY();
	}

	@Override
	public void setRotation(float angle) {
		getInternalBody().setRotation(angle);
	}

	@Override
	public float getRotation() {
		return getInternalBody().getRotation();
	}

	@Override
	public void setRotatable(boolean rotatable) {
		getInternalBody().setRotatable(rotatable);
	}

	@Override
	public void setStatic(boolean isStatic) {
		getInternalBody().setStatic(isStatic);
	}

	@Override
	public void setDensity(float density) {
		getInternalBody().setDensity(density);
	}

	@Override
	public float getMass() {
		return getInternalBody().getMass();
	}

	@Override
	public ArrayList<JObj> getTouchingObjs(ArrayList<JObj> allObjs) {
		// Passes allObjs to the engine body and returns the engine's list as is.
		return getInternalBody().getTouchingObjs(allObjs);
	}

	@Override
	public void setRestitution(float restitution) {
		getInternalBody().setRestitution(restitution);
	}

	@Override
	public Collection<Contact> getContacts() {
		// Returns the engine body's collection directly; no copy is made here.
		return getInternalBody().getContacts();
	}

	@Override
	public void applyForce(float x, float y, float imx, float imy) {
		// Forwards to the engine's addImpulse, not to a force setter, passing all four arguments
		// in the same order.
		getInternalBody().addImpulse(x, y, imx, imy);
	}

	@Override
	public float getForceX() {
		return getInternalBody().getForceX();
	}

	@Override
	public float getForceY() {
		return getInternalBody().getForceY();
	}

	@Override
	public void setDamping(float damping) {
		getInternalBody().setDamping(damping);
	}

	@Override
	public void setAngularDamping(float damping) {
		getInternalBody().setAngularDamping(damping);
	}

	@Override
	public void setFriction(float friction) {
		getInternalBody().setFriction(friction);

	}

	@Override
	public float getVelocityX() {
		return getInternalBody().getVelocityX();
	}

	@Override
	public float getVelocityY() {
		return getInternalBody().getVelocityY();
	}

	@Override
	public void setVelocity(float x, float y) {
		getInternalBody().setVelocity(x, y);
	}

	@Override
	public void setAngularVelocity(float velocity) {
		getInternalBody().setAngularVelocity(velocity);
	}

	@Override
	public float getAngularVelocity() {
		return getInternalBody().getAngularVelocity();
	}

	@Override
	public void setAllowSleeping(boolean allowSleeping) {
		getInternalBody().setAllowSleeping(allowSleeping);
	}

	@Override
	public JObj getObj() {
		return getInternalBody().getObj();
	}
}
