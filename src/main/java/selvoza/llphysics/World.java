/*
 * Simulation space that holds bodies, applies gravity, advances in steps and reports contacts.
 * create sets its bounds and binds it to a Processing sketch, and in WorldImpl it must run before
 * any other call.
 */
package selvoza.llphysics;

import java.util.ArrayList;
import java.util.Collection;

import processing.core.PApplet;

public interface World {

	void create(float worldX, float worldY, float worldW, float worldH, PApplet p);

	void setGrabbable(boolean grabbable);

	void setGravity(float x, float y);

	void step(float timeStep, int iterations);

	ArrayList<Body> getBodies(float x, float y, boolean getStatic, int maxBodies);

	ArrayList<Body> getAll();

	void clear();

	void addBody(Body body);

	void removeBody(Body body);

	Object getNative();

	Collection<Contact> getContacts();

}
