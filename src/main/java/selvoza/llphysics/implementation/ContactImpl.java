/*
 * Plain mutable holder for one contact; nothing is computed, and every getter returns the last
 * value its setter stored.
 */
package selvoza.llphysics.implementation;

import selvoza.llphysics.Body;
import selvoza.llphysics.Contact;

import processing.core.PVector;

/**
 * equals is inherited from Object here, so two contacts are equal only when they are the same
 * instance.
 */
public class ContactImpl implements Contact {

	/**
	 * The three vectors stay null until their setters run; each setter allocates a new PVector, so
	 * a vector returned earlier keeps its old values.
	 */
	private PVector position;
	private PVector speed;
	private PVector normal;
	/**
	 * The float fields read 0 until their setters are called.
	 */
	private float restitution;
	private float separation;
	private float friction;
	private Body body1;
	private Body body2;

	@Override
	public void setPosition(float x, float y) {
		position = new PVector(x, y);
	}

	@Override
	public void setSpeed(float x, float y) {
		speed = new PVector(x, y);
	}

	@Override
	public void setNormal(float nx, float ny) {
		normal = new PVector(nx, ny);
	}

	@Override
	public void setSeparation(float separation) {
		this.separation = separation;
	}

	@Override
	public void setFriction(float friction) {
		this.friction = friction;
	}

	@Override
	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	@Override
	public void setBody1(Body body1) {
		this.body1 = body1;
	}

	@Override
	public void setBody2(Body body2) {
		this.body2 = body2;
	}

	@Override
	public PVector getPosition() {
		// Returns the stored vector itself, so a caller that changes it also changes this
		// contact's position.
		return position;
	}

	@Override
	public PVector getSpeed() {
		return speed;
	}

	@Override
	public PVector getNormal() {
		return normal;
	}

	@Override
	public float getSeparation() {
		return separation;
	}

	@Override
	public float getFriction() {
		return friction;
	}

	@Override
	public float getRestitution() {
		return restitution;
	}

	@Override
	public Body getBody1() {
		return body1;
	}

	@Override
	public Body getBody2() {
		return body2;
	}

}
