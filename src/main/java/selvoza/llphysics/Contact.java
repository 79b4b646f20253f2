/*
 * Record of one touch between two bodies: point, speed, normal, separation, friction, restitution
 * and both bodies. Setters fill it in, and getters read back what was set.
 */
package selvoza.llphysics;

import processing.core.PVector;

public interface Contact {
	void setPosition(float x, float y);

	void setSpeed(float x, float y);

	void setNormal(float nx, float ny);

	void setSeparation(float separation);

	void setFriction(float friction);

	void setRestitution(float restitution);

	void setBody1(Body body1);

	void setBody2(Body body2);

	PVector getPosition();

	PVector getSpeed();

	PVector getNormal();

	float getSeparation();

	float getFriction();

	float getRestitution();

	boolean equals(Object obj);

	Body getBody1();

	Body getBody2();
}
