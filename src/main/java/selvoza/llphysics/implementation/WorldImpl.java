/*
 * World wrapper over an FWorld: create initialises the engine with the sketch and builds the
 * world, and every other method then forwards to it, unwrapping Body arguments to their FBody.
 */
package selvoza.llphysics.implementation;

import selvoza.core.graphics.physics.FBody;
import selvoza.core.graphics.physics.FWorld;
import selvoza.core.graphics.physics.Fisica;
import selvoza.llphysics.Body;
import selvoza.llphysics.Contact;
import selvoza.llphysics.World;

import java.util.ArrayList;
import java.util.Collection;

import processing.core.PApplet;

public class WorldImpl implements World {

	private FWorld world;

	@Override
	public void create(float worldX, float worldY, float worldW, float worldH, PApplet p) {
		// Engine initialisation runs before the FWorld is constructed, so the world is built only
		// after the engine has the applet.
		Fisica.init(p);
		world = new FWorld(worldX, worldY, worldW, worldH);
	}

	@Override
	public void setGrabbable(boolean grabbable) {
		world.setGrabbable(grabbable);
	}

	@Override
	public void setGravity(float x, float y) {
		world.setGravity(x, y);
	}

	@Override
	public void step(float timeStep, int iterations) {
		world.step(timeStep, iterations);
	}

	@Override
	public ArrayList<Body> getBodies(float x, float y, boolean getStatic, int maxBodies) {
		// The position, static flag and body limit go to the engine unchanged.
		return world.getBodies(x, y, getStatic, maxBodies);
	}

	@Override
	public ArrayList<Body> getAll() {
		return world.getBodies();
	}

	@Override
	public void clear() {
		world.clear();
	}

	@Override
	public void addBody(Body body) {
		// Passes the engine body, not the wrapper, so body must come from a wrapper whose
		// getNative returns an FBody.
		world.addBody((FBody) body.getNative());
	}

	@Override
	public void removeBody(Body body) {
		world.removeBody((FBody) body.getNative());
	}

	@Override
	public Object getNative() {
		return world;
	}

	@Override
	public Collection<Contact> getContacts() {
		return world.getContacts();
	}
}
