package selvoza.core.graphics.physics;

import selvoza.core.graphics.JObj;
import selvoza.llphysics.Contact;

import java.util.ArrayList;
import java.util.Collection;

import org.jbox2d.collision.shapes.CircleDef;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.collision.shapes.ShapeDef;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.contacts.ContactEdge;

import processing.core.PConstants;
import processing.core.PGraphics;
import processing.core.PImage;

/**
 * A physical body. Positions, sizes and speeds are given in screen pixels and kept in world units.
 * A body keeps its position, angle, speed, density and kind while it is out of a world, and takes
 * them into the JBox2D body that a world makes for it.
 * <p>
 * Subclasses give the shape: FBox, FCircle and FPoly.
 */
public abstract class FBody {
	protected float m_density = 1;
	protected float m_friction = 0.1f;
	protected float m_restitution = 0.1f;
	protected boolean m_sensor;
	protected boolean m_static;
	protected boolean m_rotatable = true;
	protected boolean m_allowSleep = true;
	protected float m_damping, m_angularDamping;
	protected float m_angle, m_angularVelocity;
	protected final Vec2 m_position = new Vec2();
	protected final Vec2 m_linearVelocity = new Vec2();
	protected PImage m_image;

	protected Body m_body;
	protected FWorld m_world;
	private JObj m_obj;
	private Object m_userData;

	/**
	 * The shape's material; FCircle gives a circle definition with its radius.
	 */
	protected ShapeDef getShapeDef() {
		ShapeDef sd = new ShapeDef();
		sd.density = m_density;
		sd.friction = m_friction;
		sd.restitution = m_restitution;
		sd.isSensor = m_sensor;
		return sd;
	}

	protected ShapeDef getTransformedShapeDef() {
		return getShapeDef();
	}

	/**
	 * The outline of a body that is not a circle, in world units around its centre.
	 */
	protected Shape getPolygonShape() {
		throw new UnsupportedOperationException(getClass().getName() + " has no polygon shape");
	}

	private FixtureDef getFixtureDef() {
		ShapeDef sd = getShapeDef();
		FixtureDef fd = new FixtureDef();
		fd.density = sd.density;
		fd.friction = sd.friction;
		fd.restitution = sd.restitution;
		fd.isSensor = sd.isSensor;
		if (sd instanceof CircleDef) {
			CircleShape circle = new CircleShape();
			circle.m_radius = ((CircleDef) sd).radius;
			circle.m_p.set(((CircleDef) sd).localPosition);
			fd.shape = circle;
		} else {
			fd.shape = getPolygonShape();
		}
		return fd;
	}

	/**
	 * Makes the JBox2D body in the world from the kept state.
	 */
	void addToWorld(FWorld world) {
		BodyDef bd = new BodyDef();
		bd.type = m_static ? BodyType.STATIC : BodyType.DYNAMIC;
		bd.position.set(m_position);
		bd.angle = m_angle;
		bd.linearVelocity.set(m_linearVelocity);
		bd.angularVelocity = m_angularVelocity;
		bd.linearDamping = m_damping;
		bd.angularDamping = m_angularDamping;
		bd.fixedRotation = !m_rotatable;
		bd.allowSleep = m_allowSleep;
		bd.userData = this;
		m_world = world;
		m_body = world.m_world.createBody(bd);
		m_body.createFixture(getFixtureDef());
	}

	/**
	 * Keeps the body's state and takes the JBox2D body out of its world.
	 */
	void removeFromWorld() {
		m_position.set(m_body.getPosition());
		m_angle = m_body.getAngle();
		m_linearVelocity.set(m_body.getLinearVelocity());
		m_angularVelocity = m_body.getAngularVelocity();
		m_world.m_world.destroyBody(m_body);
		m_body = null;
		m_world = null;
	}

	/**
	 * Builds the body again in its world, after its shape has changed.
	 */
	protected void recreateInWorld() {
		if (m_world == null) return;
		FWorld world = m_world;
		world.removeBody(this);
		world.addBody(this);
	}

	public void setObj(JObj obj) {
		m_obj = obj;
	}

	public JObj getObj() {
		return m_obj;
	}

	public void setUserData(Object data) {
		m_userData = data;
	}

	public Object getUserData() {
		return m_userData;
	}

	// ---------------------------------------------------------------- state

	public void setPosition(float x, float y) {
		m_position.set(Fisica.screenToWorld(x), Fisica.screenToWorld(y));
		if (m_body != null) {
			m_body.setTransform(m_position, m_body.getAngle());
			m_body.setAwake(true);
		}
	}

	public float getX() {
		return Fisica.worldToScreen(m_body != null ? m_body.getPosition().x : m_position.x);
	}

	public float getY() {
		return Fisica.worldToScreen(m_body != null ? m_body.getPosition().y : m_position.y);
	}

	public void setRotation(float angle) {
		m_angle = angle;
		if (m_body != null) {
			m_body.setTransform(m_body.getPosition(), angle);
			m_body.setAwake(true);
		}
	}

	public float getRotation() {
		return m_body != null ? m_body.getAngle() : m_angle;
	}

	public void setRotatable(boolean rotatable) {
		m_rotatable = rotatable;
		if (m_body != null) m_body.setFixedRotation(!rotatable);
	}

	public void setStatic(boolean isStatic) {
		m_static = isStatic;
		if (m_body != null) {
			m_body.setType(isStatic ? BodyType.STATIC : BodyType.DYNAMIC);
			m_body.setAwake(true);
		}
	}

	public boolean isStatic() {
		return m_static;
	}

	public void setDensity(float density) {
		m_density = density;
		if (m_body != null) {
			for (Fixture f = m_body.getFixtureList(); f != null; f = f.getNext()) f.setDensity(density);
			m_body.resetMassData();
		}
	}

	/**
	 * The mass that the world gives the body; 0 while it is out of a world.
	 */
	public float getMass() {
		return m_body != null ? m_body.getMass() : 0;
	}

	public void setFriction(float friction) {
		m_friction = friction;
		if (m_body != null) for (Fixture f = m_body.getFixtureList(); f != null; f = f.getNext()) f.setFriction(friction);
	}

	public void setRestitution(float restitution) {
		m_restitution = restitution;
		if (m_body != null) for (Fixture f = m_body.getFixtureList(); f != null; f = f.getNext()) f.setRestitution(restitution);
	}

	public void setSensor(boolean sensor) {
		m_sensor = sensor;
		if (m_body != null) for (Fixture f = m_body.getFixtureList(); f != null; f = f.getNext()) f.setSensor(sensor);
	}

	public void setDamping(float damping) {
		m_damping = damping;
		if (m_body != null) m_body.setLinearDamping(damping);
	}

	public void setAngularDamping(float damping) {
		m_angularDamping = damping;
		if (m_body != null) m_body.setAngularDamping(damping);
	}

	public void setAllowSleeping(boolean allow) {
		m_allowSleep = allow;
		if (m_body != null) m_body.setSleepingAllowed(allow);
	}

	public void setVelocity(float vx, float vy) {
		m_linearVelocity.set(Fisica.screenToWorld(vx), Fisica.screenToWorld(vy));
		if (m_body != null) {
			m_body.setLinearVelocity(m_linearVelocity);
			m_body.setAwake(true);
		}
	}

	public float getVelocityX() {
		return Fisica.worldToScreen(m_body != null ? m_body.getLinearVelocity().x : m_linearVelocity.x);
	}

	public float getVelocityY() {
		return Fisica.worldToScreen(m_body != null ? m_body.getLinearVelocity().y : m_linearVelocity.y);
	}

	public void setAngularVelocity(float w) {
		m_angularVelocity = w;
		if (m_body != null) {
			m_body.setAngularVelocity(w);
			m_body.setAwake(true);
		}
	}

	public float getAngularVelocity() {
		return m_body != null ? m_body.getAngularVelocity() : m_angularVelocity;
	}

	/**
	 * Gives the body an impulse (fx, fy) at the point (px, py) from its centre, all in screen
	 * units. A body out of a world takes none.
	 */
	public void addImpulse(float fx, float fy, float px, float py) {
		if (m_body == null) return;
		Vec2 point = m_body.getWorldCenter().add(new Vec2(Fisica.screenToWorld(px), Fisica.screenToWorld(py)));
		m_body.applyLinearImpulse(new Vec2(Fisica.screenToWorld(fx), Fisica.screenToWorld(fy)), point);
	}

	public float getForceX() {
		return m_body != null ? Fisica.worldToScreen(m_body.m_force.x) : 0;
	}

	public float getForceY() {
		return m_body != null ? Fisica.worldToScreen(m_body.m_force.y) : 0;
	}

	// ---------------------------------------------------------------- contacts

	/**
	 * Appends the object of every body this one touches.
	 */
	public ArrayList<JObj> getTouchingObjs(ArrayList<JObj> objs) {
		if (m_body == null) return objs;
		for (ContactEdge edge = m_body.getContactList(); edge != null; edge = edge.next) {
			if (edge.contact.isTouching() && edge.other.getUserData() instanceof FBody) {
				JObj obj = ((FBody) edge.other.getUserData()).getObj();
				// Inactive and silent objects never count as touching.
				if (obj.isActive() && !obj.isSilent()) objs.add(obj);
			}
		}
		return objs;
	}

	public Collection<Contact> getContacts() {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		if (m_body == null) return contacts;
		for (ContactEdge edge = m_body.getContactList(); edge != null; edge = edge.next) {
			if (edge.contact.isTouching()) contacts.add(FWorld.toContact(edge.contact));
		}
		return contacts;
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Draws the body's image, or else its shape.
	 */
	public void draw(PGraphics canvas) {
		preDraw(canvas);
		if (m_image != null) {
			drawImage(canvas);
		} else {
			drawShape(canvas);
		}
		postDraw(canvas);
	}

	public void drawDebug(PGraphics canvas) {
		preDrawDebug(canvas);
		drawShape(canvas);
		postDrawDebug(canvas);
	}

	/**
	 * The outline of the body around its centre; FCircle draws its own.
	 */
	protected void drawShape(PGraphics canvas) {
	}

	protected void preDraw(PGraphics canvas) {
		canvas.pushStyle();
		canvas.pushMatrix();
		canvas.translate(getX(), getY());
		canvas.rotate(getRotation());
	}

	protected void postDraw(PGraphics canvas) {
		canvas.popMatrix();
		canvas.popStyle();
	}

	protected void preDrawDebug(PGraphics canvas) {
		preDraw(canvas);
		canvas.noFill();
		canvas.stroke(m_static ? 0xff0000ff : 0xffff0000);
		canvas.strokeWeight(1);
	}

	protected void postDrawDebug(PGraphics canvas) {
		postDraw(canvas);
	}

	protected void drawImage(PGraphics canvas) {
		canvas.imageMode(PConstants.CENTER);
		canvas.image(m_image, 0, 0);
	}
}
