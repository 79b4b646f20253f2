package selvoza.core.graphics.physics;

import selvoza.llphysics.Body;
import selvoza.llphysics.Contact;
import selvoza.llphysics.implementation.ContactImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.WorldManifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.JointEdge;

/**
 * The world where bodies live and move, on a JBox2D world. Bodies and contacts come back as the
 * llphysics wrappers that the bodies keep in their user data.
 */
public class FWorld {
	final World m_world;
	/**
	 * A body with no shape that joints such as the mouse joint hold on to.
	 */
	final org.jbox2d.dynamics.Body m_ground;
	private final ArrayList<FWorldAction> m_actions = new ArrayList<FWorldAction>();
	private boolean m_grabbable = true;

	/**
	 * JBox2D 2.1 worlds are unbounded, so the corners (x1, y1, x2, y2) only mark the playing area.
	 */
	public FWorld(float topLeftX, float topLeftY, float bottomRightX, float bottomRightY) {
		m_world = new World(new Vec2(0, Fisica.screenToWorld(10)), true);
		m_ground = m_world.createBody(new BodyDef());
	}

	/**
	 * The world drags nothing by itself: the rooms' JMouse grabs bodies with an FMouseJoint.
	 */
	public void setGrabbable(boolean grabbable) {
		m_grabbable = grabbable;
	}

	public void setGravity(float gx, float gy) {
		m_world.setGravity(new Vec2(Fisica.screenToWorld(gx), Fisica.screenToWorld(gy)));
	}

	/**
	 * Advances the world by dt seconds; then the changes that waited for it are made.
	 */
	public void step(float dt, int iterations) {
		m_world.step(dt, iterations, iterations);
		ArrayList<FWorldAction> actions = new ArrayList<FWorldAction>(m_actions);
		m_actions.clear();
		for (FWorldAction action : actions) action.apply(this);
	}

	public void addBody(FBody body) {
		if (m_world.isLocked()) {
			m_actions.add(new FAddBodyAction(body));
			return;
		}
		if (body.m_world == this) return;
		if (body.m_world != null) body.m_world.removeBody(body);
		body.addToWorld(this);
	}

	/**
	 * Takes the body out, with the joints that hold it; a body that is not here is left alone.
	 */
	public void removeBody(FBody body) {
		if (body.m_world != this) return;
		for (JointEdge edge = body.m_body.getJointList(); edge != null; edge = edge.next) {
			if (edge.joint.getUserData() instanceof FJoint) ((FJoint) edge.joint.getUserData()).m_joint = null;
		}
		body.removeFromWorld();
	}

	public void addJoint(FJoint joint) {
		if (m_world.isLocked()) m_actions.add(new FAddJointAction(joint));
		else joint.create(this);
	}

	public void clear() {
		for (Body body : getBodies()) removeBody((FBody) body.getNative());
	}

	/**
	 * Every body in the world, as its llphysics wrapper.
	 */
	public ArrayList<Body> getBodies() {
		ArrayList<Body> bodies = new ArrayList<Body>();
		for (org.jbox2d.dynamics.Body b = m_world.getBodyList(); b != null; b = b.getNext()) {
			if (b.getUserData() instanceof FBody) bodies.add((Body) ((FBody) b.getUserData()).getUserData());
		}
		return bodies;
	}

	/**
	 * The bodies under the point (x, y) in screen units, static ones only when asked, at most
	 * count of them.
	 */
	public ArrayList<Body> getBodies(float x, float y, final boolean getStatic, final int count) {
		final Vec2 p = new Vec2(Fisica.screenToWorld(x), Fisica.screenToWorld(y));
		final ArrayList<Body> bodies = new ArrayList<Body>();
		AABB box = new AABB(p.sub(new Vec2(0.001f, 0.001f)), p.add(new Vec2(0.001f, 0.001f)));
		m_world.queryAABB(new QueryCallback() {
			@Override
			public boolean reportFixture(Fixture fixture) {
				Object data = fixture.getBody().getUserData();
				if (data instanceof FBody && (getStatic || !((FBody) data).isStatic()) && fixture.testPoint(p)) {
					Body body = (Body) ((FBody) data).getUserData();
					if (!bodies.contains(body)) bodies.add(body);
				}
				return bodies.size() < count;
			}
		}, box);
		return bodies;
	}

	/**
	 * The contacts where two bodies touch now.
	 */
	public Collection<Contact> getContacts() {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		for (org.jbox2d.dynamics.contacts.Contact c = m_world.getContactList(); c != null; c = c.getNext()) {
			if (c.isTouching()) contacts.add(toContact(c));
		}
		return contacts;
	}

	static Contact toContact(org.jbox2d.dynamics.contacts.Contact c) {
		FBody b1 = (FBody) c.getFixtureA().getBody().getUserData();
		FBody b2 = (FBody) c.getFixtureB().getBody().getUserData();
		WorldManifold manifold = new WorldManifold();
		c.getWorldManifold(manifold);
		Vec2 point = c.getManifold().pointCount > 0 ? manifold.points[0] : c.getFixtureA().getBody().getPosition();
		Vec2 speed = c.getFixtureB().getBody().getLinearVelocityFromWorldPoint(point)
				.sub(c.getFixtureA().getBody().getLinearVelocityFromWorldPoint(point));
		ContactImpl contact = new ContactImpl();
		contact.setBody1((Body) b1.getUserData());
		contact.setBody2((Body) b2.getUserData());
		contact.setPosition(Fisica.worldToScreen(point.x), Fisica.worldToScreen(point.y));
		contact.setSpeed(Fisica.worldToScreen(speed.x), Fisica.worldToScreen(speed.y));
		contact.setNormal(manifold.normal.x, manifold.normal.y);
		contact.setFriction((float) Math.sqrt(c.getFixtureA().getFriction() * c.getFixtureB().getFriction()));
		contact.setRestitution(Math.max(c.getFixtureA().getRestitution(), c.getFixtureB().getRestitution()));
		return contact;
	}
}
