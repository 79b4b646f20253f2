package selvoza.core.graphics;

import selvoza.compiler.JCaller;
import selvoza.core.controller.JController;
import selvoza.core.controller.Key;
import selvoza.core.graphics.ai.JPath;
import selvoza.core.graphics.geometry.AABBBounds;
import selvoza.core.graphics.geometry.Bounds;
import selvoza.core.graphics.geometry.CircleBounds;
import selvoza.core.support.JVector;
import selvoza.core.time.JTimer;
import selvoza.core.variable.JVar;
import selvoza.llphysics.Body;
import selvoza.llphysics.Box;
import selvoza.llphysics.Circle;
import selvoza.llphysics.Contact;
import selvoza.llphysics.Polygon;
import selvoza.llphysics.implementation.BoxImpl;
import selvoza.llphysics.implementation.CircleImpl;
import selvoza.llphysics.implementation.PolygonImpl;
import selvoza.tile.JTile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.core.PShape;
import processing.core.PVector;
import processing.event.MouseEvent;

/**
 * JObj class, represents a physical oriented graphical object<br>
 * Every Selvoza Object should extend this class<br>
 */
public class JObj extends JSprite implements JScriptable, JDrawable, JClickable, Cloneable {

	/**
	 * Debug rendering transparency amount
	 */
	private static float DEBUG_ALPHA = 150;

	/**
	 * Scale used to convert between the physics engine force and JObj one-pixel-based one
	 */
	private static final float FORCE_SCALE = 250;

	public static final float MIN_HEIGHT = 2;

	public static final float MIN_WIDTH = 2;

	/**
	 * Scale constants used to convert gravity and speed values between JObj units and physics engine units
	 */
	private static final float gConst = 0.033322226f, moltiplicatoreNonStatico = 60.3125f, moltiplicatoreStatico = 250;

	private static final float speedToStatic = .965f;
	/**
	 * When false, the four-argument constructor skips setup(). copy() calls setup() itself.
	 */
	public static boolean runSetup = true;

	/**
	 * Used when no body is present; with a body, getAngle reads the body rotation instead.
	 */
	private float angle;
	int angleDir;
	private float angularFriction;
	private float angularSpeed;
	/**
	 * Stays null without physics. Setters store their field first and touch the body only if it
	 * exists, so setShape can replay them onto a new body.
	 */
	Body body;
	private float bounce;
	PShape debugShape;
	boolean isActive;
	private float followConst;
	private float friction;
	private JVector gravity;
	@Deprecated
	private JVar health;
	private boolean isClickable;
	boolean isFollowing,
	isGrabbable,
	isMoving,
	isRotatable,
	isStatic,
	isGhost,
	isSilent;
	boolean isVisible = true;
	boolean isSolid = true;
	boolean isPhysicsUsed = true;
	private boolean isRotating;
	private boolean isCorpse;
	private boolean isPressed;
	private JVector jvector;
	private float mass;
	private float moveConst;
	@Deprecated
	String name;
	protected String nome;
	/**
	 * removePath falls back to this path instead of null, so pathManager and getPathIndex always
	 * have one.
	 */
	private JPath initialPath;
	private String onClickAction;

	private boolean onPath;
	private JPath path;
	private float pathSpeed;
	private ArrayList<JPivot> pivots;
	private PShape shape;
	private JShapeType shapeType;
	private float rotateConst;

	private float surfaceFriction;

	private float targetAngle;
	private float targetX,
	targetY;

	private JTile tile;

	private int vertexCounter;

	JRoom room;
	/**
	 * Authoritative only without collision detection; otherwise the body velocity is read.
	 */
	JVector speed;
	@Deprecated
	private JTimer lifeTimer = new JTimer();
	private JText text = null;
	/**
	 * Scales manual per-frame motion, and stays 1 while a body moves the object.
	 */
	private float moltiplicatoreFrameRate = 1;

	/**
	 * Every constructor ends here. A null room is accepted; the object is then just not added
	 * anywhere.
	 */
	public JObj(float width, float height, JRoom room, boolean physicsUsed) {
		initObj(width, height, room, physicsUsed);
		if (JObj.runSetup) {
			setup();
		}

	}

	/**
	 * Creates a 2x2 object in the current Selvoza room
	 */
	public JObj() {

		this(MIN_WIDTH, MIN_HEIGHT);

	}

	/**
	 * Creates a 2x2 object passing the room
	 * @param room
	 */
	public JObj(JRoom room) {
		this(MIN_WIDTH, MIN_HEIGHT, room);
	}

	/**
	 * Constructor, creates an object in a Selvoza room
	 *
	 * @param width
	 *            The object width
	 * @param height
	 *            The object height
	 * @param room
	 *            The Selvoza room assigned to the object
	 */
	public JObj(float width, float height, JRoom room) {

		this(width, height, room, false);

	}

	/**
	 * Creates a 2x2 JObj in the current Selvoza room and a boolean indicating if the physics should be used in this Object
	 * @param physicsUsed
	 */
	public JObj(boolean physicsUsed) {

		this(Selvoza.getTestRoom(), physicsUsed);

	}

	/**
	 * Creates a 2x2 Object passing the room and a boolean indicating if the physic engine should be used<br>
	 * @param room
	 * @param physicsUsed
	 */
	public JObj(JRoom room, boolean physicsUsed) {
		this(MIN_WIDTH, MIN_HEIGHT, room, physicsUsed);
	}

	/**
	 * Constructor, creates an object in a Selvoza room
	 *
	 * @param size
	 *            The size of the object (square)
	 * @param room
	 *            The Selvoza room assigned to the object
	 */
	public JObj(float size, JRoom room) {

		this(size, size, room);

	}

	/**
	 * Creates an object of given size in the current Selvoza room
	 *
	 * @param width
	 *            The width of the Object
	 * @param height
	 *            The height of the Object
	 */
	public JObj(float width, float height) {

		this(width, height, Selvoza.getTestRoom());

	}

	/**
	 * Creates an object with given sizes (width, height) and location (x, y) in the given room (room)
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param room
	 */
	public JObj(float x, float y, float width, float height, JRoom room) {

		this(width, height, room);
		// The move happens after construction, so setup() sees the default position.
		move(x, y);

	}

	/**
	 * Creates an object with the specified sizes (width, height) and location (x, y) in the current Selvoza room
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public JObj(float x, float y, float width, float height) {

		this(x, y, width, height, Selvoza.getTestRoom());

	}

	/**
	 * Creates a square object in the current Selvoza room
	 * @param size
	 */
	public JObj(float size) {

		this(size, size);

	}

	/**
	 * Creates an object using the given room (passed as an object) and a specific size
	 *
	 * @param width
	 *            The width of the object
	 * @param height
	 *            The height of the object
	 * @param roomObj
	 *            The Selvoza room assigned to the object
	 */
	public JObj(float width, float height, Object roomObj) {

		this(width, height, Selvoza.getRoom(roomObj));

	}

	/**
	 * Initialize the object property
	 *
	 * @param width
	 * @param height
	 * @param room
	 * @param physicsUsed
	 */
	private void initObj(float width, float height, JRoom room, boolean physicsUsed) {

		// TWO_PI points the same way as 0.
		angle = PConstants.TWO_PI;
		setVisible(true);

		// Both fields share one fresh path, which removePath restores.
		initialPath = path = new JPath();
		setPathSpeed(2);

		lifeTimer.reset();
		autoRemoveTimer.reset();

		// Must run before initPhysics, which dereferences position, speed, gravity and jvector.
		// The r computed in init() is replaced when the bounds are built.
		init();

		// Runs before the object is in a room, so changeBodyShape has no room world to add the
		// body to.
		initPhysics(width, height, physicsUsed);

		setColor(-1);

		if (room != null) {

			room.add(this);

		}

		// Started only after the room registration.
		lifeTimer.start();

		set("JObj");

	}

	/**
	 * Initialize all the variables and objects you need
	 */
	void init() {

		Integer maxHealth = 100;
		health = new JVar(maxHealth);
		health.asFloat();
		health.setMin(0);
		health.setMax(maxHealth);
		jvector = new JVector();
		pvector = new PVector();
		gravity = new JVector();
		position = new JVector();
		r = new JVector(width, height).mag() / 2;

		speed = new JVector();
		moveConst = 1;
		followConst = 1;
		rotateConst = 0;
		shapeType = JShapeType.RECTANGLE;

	}

	private void initPhysics(float width, float height, boolean physicsUsed) {
		this.height = height;
		this.width = width;

		resetPhysics(physicsUsed);

		setMass(10);
		setActive(true);
		setRotatable(true);
		setFriction(1);

		setAngularFriction(1);
		setSurfaceFriction(1);
		setBounce(0);

	}

	/**
	 * If the object has a name refering to a particular instance counter, return the instance counter number
	 * MyObj_2 -> 2
	 * @return
	 */
	public final int getInstanceCounter() {
		// "MyObj_12" matches "_12"; deleting the underscore leaves 12. No suffix gives -1.
		String instancePattern = getInstanceCounterPatternMatching();

		//Avoid Exception when the instance pattern is null
		if (instancePattern == null) {
			return -1;
		}

		JVar name = new JVar(instancePattern);
		name.delete(0);

		return name.getInt();
	}

	/**
	 * If the object has a name refering to a particular instance counter, return the general name
	 * MyObj_2 -> MyObj
	 * MyObj -> MyObj
	 * @return
	 */
	public final String getGeneralName() {
		JVar name = new JVar(this);
		String instancePattern = getInstanceCounterPatternMatching();

		if (instancePattern == null) {
			return getString();
		} else {
			return name.sub(instancePattern).toString();
		}
	}

	private final String getInstanceCounterPatternMatching() {
		// An underscore followed by digits at the end of the name. PApplet.match returns null when
		// there is no match.
		String[] result = PApplet.match(get().toString(), "[_]" + "[0-9]" + "+$");
		return result != null && result.length >= 1 ? result[0] : null;
	}

	@Override
	protected final void onSet(Object name) {
		if (getRoom() == null) {
			return;
		}

		// Keeps room.searchMap keyed by the current name: the old key is removed before the new
		// one is put.
		getRoom().searchMap.remove(getString());
		getRoom().searchMap.put(name.toString(), this);
	}

	/*
	 * Internal use methods
	 */
	final boolean isQueuedToBeAdded(JRoom room) {
		if (room == null) {
			return false;
		}

		JRoom.QueueEntry entry;
		Iterator<JRoom.QueueEntry> it = room.queue.iterator();
		while (it.hasNext()) {
			entry = it.next();

			// task 0 marks a pending add, and isQueuedToBeRemoved checks task 1.
			if (entry != null && entry.obj == this && entry.task == 0) {
				return true;
			}
		}

		return false;
	}

	final boolean isQueuedToBeRemoved(JRoom room) {
		if (room == null) {
			return false;
		}

		JRoom.QueueEntry entry;
		Iterator<JRoom.QueueEntry> it = room.queue.iterator();
		while (it.hasNext()) {
			entry = it.next();

			if (entry.obj == this && entry.task == 1) {
				return true;
			}
		}

		return false;
	}

	/*
	 ROOM
	 ----
	 Wrapper for various room methods, as addTo, remove, forcedAdd, forcedRemove, getRoom ...
	 */

	/**
	 * Removes the object from it's current room and from the room passed as a parameter.<br>
	 * @param room
	 */
	public final void removeFrom(JRoom room) {

		// Leaves the current room first, then the given one. The room field is cleared even if the
		// two differ.
		remove();
		room.remove(this);
		this.room = null;

	}

	/**
	 * Adds the object to the room passed as a parameter<br>
	 * @param room
	 */
	public final void addTo(JRoom room) {

		if (room == null) {

			Selvoza.exception("room nulla passata come parametro");

		}

		room.add(this);

	}

	/*
	 * Forces this object to be added to the given parameter room
	 */
	public final void forcedAddTo(JRoom room) {

		if (room != null) {

			room.forcedAdd(this);

		}
	}

	/*
	 * Adds the object to the room passed as a parameter (as a room object)
	 */
	public final void addTo(Object roomObj) {

		addTo(Selvoza.getRoom(roomObj));

	}

	/**
	 * Returns the room used by this object
	 */
	public final JRoom getRoom() {

		return room;

	}

	/**
	 * Returns the room used by this object casted as a subclass
	 */
	public final <T extends JRoom> T getRoom(Class<T> clss) {

		if (clss == null) {
			return null;
		}

		try {
			// A room of another type throws ClassCastException, which is logged, and null is
			// returned. A null room casts to null.
			T cast = clss.cast(room);
			return cast;
		} catch (Exception x) {
			x.printStackTrace();
		}

		return null;

	}

	/**
	 * Removes this object from it's current room
	 */
	public final void remove() {

		// Once the object is a corpse, remove() no longer detaches it; forcedRemove still does.
		if (!isCorpse() && getRoom() != null) {
			getRoom().remove(this);

		}

	}

	/*
	 * Forces this object to be removed from it's current room
	 */
	public final void forcedRemove() {
		if (getRoom() == null) {
			return;
		}

		getRoom().forcedRemove(this);
	}

	/**
	 * Returns the width used by the room of this object
	 */
	public final float getRoomWidth() {

		return getRoom().getWidth();

	}

	/**
	 * Returns the height used by the room of this object
	 */
	public final float getRoomHeight() {

		return getRoom().getHeight();

	}

	/*
	 * SHAPE
	 * -----
	 */
	public final JObj setShapeType(int eTypeI) {
		return (setShape(eTypeI));
	}

	/*
	 * Wrapper method to allow user to call this method with a Processing int shape code (ELLIPSE for a circle, anything else for a rectangle)
	 */
	public final JObj setShape(int eTypeI) {
		// Only ELLIPSE selects a circle; every other code gives a rectangle.
		if (eTypeI == PConstants.ELLIPSE) {
			return (setShape(JShapeType.CIRCLE));
		} else {
			return (setShape(JShapeType.RECTANGLE));
		}
	}

	/**
	 *
	 * Sets the shape type of this object (rectangle or circle; use setShape(PShape) for polygons).<br>
	 * @see JShapeType
	 *
	 * @param shape
	 * @return
	 */
	public final JObj setShape(JShapeType shape) {
		if (shape == JShapeType.POLYGON) {
			Selvoza.exception("Cannot set shape 'POLYGON', try to use setShape(myPShape);");
		}

		return (setShape(shape, null));
	}

	public final JObj setShape(PShape shape) {

		return (setShape(JShapeType.POLYGON, shape));
	}

	private final synchronized JObj setShape(JShapeType eShapeType, PShape shape) {

		// Returns early only when type and shape are unchanged and a body already exists. Without
		// a body, for example with physics off, every call runs the full rebuild.
		if (getShapeType() == eShapeType && shape == this.shape && body != null) {
			return this;
		}

		// These values are captured while the old body still exists, because getX, getAngle and
		// the speed getters read from the body.
		float tmpX = getX(), tmpY = getY(), tmpAngle = getAngle(), tmpAngularSpeed = getAngularSpeed(), tmpSpeedX = getSpeedX(), tmpSpeedY = getSpeedY();

		//Update the shape type before updating any physical property
		this.shapeType = eShapeType;
		// Stored before calculateShapeSize and changeBodyShape, which both read this.shape.
		this.shape = shape;

		if (shape != null) {
			// Writes the vertex extent into the PShape. changeBounds reads it for polygons.
			calculateShapeSize();
		}

		// Runs after shapeType is updated, since changeBounds tests getShapeType() for the polygon
		// case.
		changeBounds(eShapeType, shape);

		if (isPhysicsUsed()) {
			// Without physics the body is not rebuilt, and any existing body is left as it is.
			changeBodyShape(eShapeType, shape);
		}

		// For circles and rectangles this replaces this.shape with a freshly built drawable. For
		// polygons it keeps the given PShape.
		updateShape();

		//Recover parameters that could have been lost while updating the shape
		move(tmpX, tmpY);
		setSpeed(tmpSpeedX, tmpSpeedY);
		setAngularSpeed(tmpAngularSpeed);
		// Each setter below reapplies a stored field onto the new body, and the getters used here
		// return those fields, not body values.
		setBounce(getBounce());
		// Uses the mass field, not getMass(), because the new body's mass comes from its own
		// default density.
		setMass(mass);
		setAngle(tmpAngle);
		setStatic(isStatic());
		setSolid(isSolid());
		setRotatable(isRotatable());
		setFriction(getFriction());
		setSurfaceFriction(getSurfaceFriction());
		setAngularFriction(getAngularFriction());
		setMouseInteraction(getMouseInteraction());

		return this;
	}

	private final void changeBodyShape(JShapeType eShapeType, PShape shape) {
		if (room != null) {
			room.removeBody(this);
		}

		// this.shape holds the new parameter at this point, so null means a circle or box body.
		if (this.shape == null) {
			if (eShapeType == JShapeType.CIRCLE) {
				// The diameter is twice r, and changeBounds set r to half the smaller side: a
				// 40x20 object becomes a 20x20 circle.
				body = createCircleBody(getRadius() * 2);
			} else {
				body = createBoxBody(width, height);
			}
		} else {
			body = createPolygonBody(shape);
		}
		if (room != null && body != null) {
			room.addBody(this);
		}
	}

	private Circle createCircleBody(float diameter) {
		Circle circle;

		circle = new CircleImpl();
		circle.create(diameter, this);

		// A circle body forces the object square, with width, height and the o-sizes all equal to
		// the diameter.
		oWidth = oHeight = width = height = diameter;

		return circle;
	}

	private Box createBoxBody(float width, float height) {
		Box box;

		box = new BoxImpl();
		box.create(width, height, this);

		return box;
	}

	private Polygon createPolygonBody(PShape shape) {
		PVector vertex;
		Polygon polygon;

		polygon = new PolygonImpl();
		polygon.create(this);

		for (int i = 0; i < shape.getVertexCount(); i++) {
			vertex = shape.getVertex(i);
			polygon.vertex(vertex.x, vertex.y);
		}

		return polygon;
	}

	private final synchronized void changeBounds(JShapeType eShapeType, PShape shape) {
		if (getShapeType() != JShapeType.POLYGON) {
			if (eShapeType == JShapeType.CIRCLE) {
				// Circles use half the smaller side as radius.
				r = PApplet.min(getWidth(), getHeight()) / 2;
				bounds = new CircleBounds(getRadius());
			} else {
				bounds = new AABBBounds(getWidth(), getHeight());
				// Boxes use half the diagonal as radius: 30x40 gives 25.
				r = jvector.set(getWidth(), getHeight()).mag() / 2;
			}
		} else {
			// Polygons get an axis-aligned box around their vertex extent.
			bounds = new AABBBounds(shape.width, shape.height);
			r = jvector.set(shape.width, shape.height).mag() / 2;
		}
	}

	/**
	 * Computes the width and height of the shape, storing them into the polygon shape.
	 * @return
	 */
	private PVector calculateShapeSize() {
		PVector indexVectorPoint, max;
		float maxX, maxY, minX, minY;
		float height, width;

		max = new PVector();

		if (getShapeType() != JShapeType.POLYGON) {
			max.set(getWidth(), getHeight());
			return max;
		}

		// Infinities let the first vertex set both bounds. A shape with no vertices ends with
		// -Infinity for both sizes.
		maxX = maxY = Float.NEGATIVE_INFINITY;
		minX = minY = Float.POSITIVE_INFINITY;
		indexVectorPoint = new PVector();

		for (int i = 0; i < shape.getVertexCount(); i++) {
			shape.getVertex(i, indexVectorPoint);

			minX = Math.min(indexVectorPoint.x, minX);
			minY = Math.min(indexVectorPoint.y, minY);

			maxX = Math.max(indexVectorPoint.x, maxX);
			maxY = Math.max(indexVectorPoint.y, maxY);
		}

		// Vertices spanning (-10,-5) to (30,15) give 40x20.
		width = maxX - minX;
		height = maxY - minY;

		shape.width = width;
		shape.height = height;

		max.set(width, height);

		return max;
	}

	public final JShapeType getShapeType() {
		return shapeType;
	}

	public final PShape getShape() {
		return shape;
	}

	/**
	 * Recreates the shape
	 */
	private void updateShape() {

		// A PShape needs a canvas. graphics() calls this again when the shape is still null.
		if (getCanvas() == null) {
			return;
		}

		PShape shape = null;
		float circleSize;
		int previousRectMode;

		switch (getShapeType()) {
			case CIRCLE :

				circleSize = getRadius() * 2;
				shape = getCanvas().createShape(PConstants.ELLIPSE, 0, 0, circleSize, circleSize);
				shape.width = circleSize;
				shape.height = circleSize;

				break;
			case POLYGON :
				shape = getShape();
				break;
			default :

				// CORNER makes the rectangle start at 0,0, and the caller's rectMode is restored
				// afterwards.
				previousRectMode = getCanvas().rectMode;
				getCanvas().rectMode(PConstants.CORNER);
				shape = getCanvas().createShape(PConstants.RECT, 0, 0, getWidth(), getHeight(), getCornerRadius());
				shape.width = getWidth();
				shape.height = getHeight();
				getCanvas().rectMode(previousRectMode);

				break;
		}

		this.shape = shape;
	}

	/**
	 * Puts this object before all others objects in this room
	 */
	public final void toForeground() {

		if (getRoom() == null) {
			return;
		}

		getRoom().toForeground(this);

	}

	/**
	 * Puts this object after all others objects in this room
	 */
	public final void toBackground() {

		if (getRoom() == null) {
			return;
		}

		getRoom().toBackground(this);

	}

	/**
	 * Sets the width of this object
	 */
	@Override
	public final void setWidth(float width) {

		setSize(width, getHeight());

	}

	/**
	 * Sets the height of this object
	 */
	@Override
	public final void setHeight(float height) {

		setSize(getWidth(), height);

	}

	@Override
	public final void setSize(float width, float height) {

		// Circle bodies stay round. The side that changed wins; if both or neither changed, the
		// smaller is used. From 20x20, setSize(30, 20) gives 30x30.
		if (body instanceof Circle) {
			if (this.width != width && this.height == height) {
				height = width;
			} else if (this.width == width && this.height != height) {
				width = height;
			} else {
				width = PApplet.min(width, height);
				height = width;
			}
		}

		// Sizes below 2 are raised to 2, and the o-sizes follow.
		this.oWidth = this.width = Math.max(MIN_WIDTH, width);
		this.oHeight = this.height = Math.max(MIN_HEIGHT, height);

		if (isPhysicsUsed()) {
			// Only the body depends on physics. Bounds and the drawn shape are always resized.
			updateBodySize(this.width, this.height);
		}
		updateBoundsSize(this.width, this.height);

		updateShape();
	}

	/**
	 * Sets both the sides size in one method call
	 */
	@Override
	public final void setSize(float size) {

		setSize(size, size);

	}

	private final synchronized void updateBodySize(float width, float height) {
		// Mass is kept across the resize; setMass derives a new density from the new size.
		float tmp = getMass();

		if (body instanceof Box) {
			((Box) body).setSize(width, height);
			// r is half the diagonal: a 30x40 box gives 25.
			r = jvector.set(width, height).mag() / 2;
		} else if (body instanceof Circle) {
			float size = PApplet.min(width, height);
			((Circle) body).setSize(size);
			this.r = size / 2;
		} else if (body instanceof Polygon) {

		}

		setMass(tmp);
	}

	private final synchronized void updateBoundsSize(float width, float height) {
		if (bounds instanceof AABBBounds) {
			((AABBBounds) bounds).setSize(width, height);
			r = jvector.set(width, height).mag() / 2;
		} else if (bounds instanceof CircleBounds) {
			float size = PApplet.min(width, height);
			((CircleBounds) bounds).setRadius(size / 2);
			this.r = size / 2;
		}
	}

	/*
	 * JSprite HITBOX ~ SPRITE SIZE
	 */

	/**
	 * Sets the sprite size (Selvoza Object Size becomes independent from the graphics size (sprite))<br>
	 * Allow to separate graphics size from mechanics (hitbox)<br>
	 * @param width
	 * @param height
	 */
	public final void setSpriteSize(float width, float height) {

		setSpriteWidth(width);
		setSpriteHeight(height);

	}

	/**
	 * Sets the sprite size (Selvoza Object Size becomes independent from the graphics size (sprite))<br>
	 * Allow to separate graphics size from mechanics (hitbox)<br>
	 * @param size
	 */
	public final void setSpriteSize(float size) {

		setSpriteSize(size, size);

	}

	/**
	 * Use this to reset the sprite size, then derive it from the selvoza object's width and height values
	 */
	public final void resetSpriteSize() {

		resetSpriteWidth();
		resetSpriteHeight();

	}

	/**
	 * Sets the sprite width only
	 */
	public final void setSpriteWidth(float width) {

		// Kept at 1 or more, so only the reset methods can store the -1 marker.
		this.spriteWidth = PApplet.max(1, width);

	}

	/**
	 * Sets the sprite height only
	 */
	public final void setSpriteHeight(float height) {

		this.spriteHeight = PApplet.max(1, height);

	}

	/**
	 * Resets the sprite width
	 */
	public final void resetSpriteWidth() {

		this.spriteWidth = -1;

	}

	/**
	 * Resets the sprite height
	 */
	public final void resetSpriteHeight() {

		this.spriteHeight = -1;

	}

	/**
	 * Moves the sprite position
	 */
	public final JObj moveSprite(float x, float y) {
		// Calls JSprite's move, which bypasses this class's override that positions the body.
		super.move(x, y);
		return this;
	}

	/**
	 * Sets the sprite X position
	 */
	public final JObj setSpriteX(float x) {

		super.move(x, getSpriteY());
		return this;

	}

	/**
	 * Sets the sprite Y position
	 */
	public final JObj setSpriteY(float y) {

		super.move(getSpriteX(), y);
		return this;

	}

	/**
	 * Returns the sprite X coordinate value
	 */
	public final float getSpriteX() {

		// The sprite coordinate, separate from getX, which reads the body or position.
		return super.getX();

	}

	/**
	 * Returns the sprite Y coordinate value
	 */
	public final float getSpriteY() {

		return super.getY();

	}

	/*
	 * Returns the sprite width
	 */
	public final float getSpriteWidth() {

		// -1 means the sprite follows the object width.
		return (this.spriteWidth == -1 ? this.width : this.spriteWidth);

	}

	/*
	 * Returns the sprite height
	 */
	public final float getSpriteHeight() {

		return (this.spriteHeight == -1 ? this.height : this.spriteHeight);

	}

	public final void setText(JText text) {
		this.text = text;
	}

	public final void setText(String text) {
		// getParent() is null when the object has no room.
		this.text = new JText(getParent()).setText(text);
	}

	public final JText getText() {
		return text;
	}

	/*
	 * Internal methods
	 */
	private void bodyManager() {
		if (getRoom() == null) {
			return;
		}

		gravityManager();
		staticSpeedManager();
	}

	private void staticSpeedManager() {
		// Collision detection is unavailable for static objects, objects without a body and
		// objects whose room has physics off.
		if (!isCollisionDetectionAvailable()) {
			// Experimental - Given the frame rate differences, fixes speed
			moltiplicatoreFrameRate = getRoom().getFrequency() * 60f / getParent().frameRate;
			// Moves by the stored speed each frame when no body does it: room frequency 1 at 30
			// fps gives factor 2, so speed 3 moves 6 pixels.
			relativeMove(getSpeedX() * moltiplicatoreFrameRate, getSpeedY() * moltiplicatoreFrameRate);
			// Reapplies the stored speed. For an active static object with physics, this also sets
			// the body velocity.
			setSpeed(getSpeedX(), getSpeedY());
		} else {
			moltiplicatoreFrameRate = 1;
		}
	}

	/**
	 * Update bouding box position and angle
	 */
	void updateBounds() {
		if (!isActive()) {
			return;
		}

		bounds.setPosition(getX(), getY());
		bounds.setAngle(getAngle());
	}


	/**
	 * Sets the object as solid, affects collisions detection
	 */
	public final JObj setSolid(boolean solid) {
		// Corpses are never solid.
		if (isCorpse()) {
			solid = false;
		}

		isSolid = solid;

		if (body == null) {
			return this;
		}

		// A non-solid body becomes a sensor, detecting contact without collision response.
		body.setSensor(!isSolid);
		return this;
	}

	/**
	 * Returns if the object is solid
	 */
	public final boolean isSolid() {

		return isSolid;

	}

	/**
	 * Sets the object as ghost, works exactly as opposite of 'solid' method<br>
	 * This method also sets it's visibility
	 */
	public final JObj setGhost(boolean b) {
		// Corpses are always ghosts.
		if (isCorpse()) {
			b = true;
		}

		isGhost = b;
		// A ghost is also non-solid and invisible, so setGhost(false) makes the object solid and
		// visible again.
		setSolid(!b);
		setVisible(!b);

		return this;
	}

	/**
	 * Returns if the object is a ghost
	 */
	public final boolean isGhost() {

		return isGhost;

	}

	public final JObj properties(JProp... b) {
		// Applied in order, so later entries win. GHOST and NOT_GHOST also change visibility and
		// solidity set earlier in the list.
		for (JProp prop : b) {
			switch (prop) {
				case STATIC :
					setStatic(true);
					break;
				case SOLID :
					setSolid(true);
					break;
				case GHOST :
					setGhost(true);
					break;
				case ROTATABLE :
					setRotatable(true);
					break;
				case VISIBLE :
					setVisible(true);
					break;
				case ACTIVE :
					setActive(true);
					break;
				case CLICKABLE :
					setClickable(true);
					break;
				case MOUSE_INTERACTION :
					setMouseInteraction(true);
					break;
				case PHYSICS :
					setPhysics(true);
					break;
				case SENSOR :
					setSensor(true);
					break;
				case SILENT :
					setSilent(true);
					break;
				case NOT_STATIC :
					setStatic(false);
					break;
				case NOT_SOLID :
					setSolid(false);
					break;
				case NOT_GHOST :
					setGhost(false);
					break;
				case NOT_ROTATABLE :
					setRotatable(false);
					break;
				case NOT_VISIBLE :
					setVisible(false);
					break;
				case NOT_ACTIVE :
					setActive(false);
					break;
				case NOT_CLICKABLE :
					setClickable(false);
					break;
				case NOT_MOUSE_INTERACTION :
					setMouseInteraction(false);
					break;
				case NOT_PHYSICS :
					setPhysics(false);
					break;
				case NOT_SENSOR :
					setSensor(false);
					break;
				case NOT_SILENT :
					setSilent(false);
					break;
				default :
					break;
			}
		}
		return this;
	}

	public final boolean hasProperty(JProp property) {
		return (
			(property == JProp.STATIC && isStatic()) || (property == JProp.NOT_STATIC && !isStatic()) ||
			(property == JProp.SOLID && isSolid()) || (property == JProp.NOT_SOLID && !isSolid()) ||
			(property == JProp.GHOST && isGhost()) || (property == JProp.NOT_GHOST && !isGhost()) ||
			(property == JProp.ROTATABLE && isRotatable()) || (property == JProp.NOT_ROTATABLE && !isRotatable()) ||
			(property == JProp.VISIBLE && isVisible()) || (property == JProp.NOT_VISIBLE && !isVisible()) ||
			(property == JProp.ACTIVE && isActive()) || (property == JProp.NOT_ACTIVE && !isActive()) ||
			(property == JProp.CLICKABLE && isClickable()) || (property == JProp.NOT_CLICKABLE && !isClickable()) ||
			(property == JProp.MOUSE_INTERACTION && getMouseInteraction()) || (property == JProp.NOT_MOUSE_INTERACTION && !getMouseInteraction()) ||
			(property == JProp.PHYSICS && isPhysicsUsed()) || (property == JProp.NOT_PHYSICS && !isPhysicsUsed()) ||
			(property == JProp.SENSOR && isSensor()) || (property == JProp.NOT_SENSOR && !isSensor()) ||
			(property == JProp.SILENT && isSilent()) || (property == JProp.NOT_SILENT && !isSilent())
		);
	}

	public final boolean hasProperties(JProp... properties) {
		// An empty list returns true.
		for (JProp prop : properties) {
			if (!hasProperty(prop)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Enables or disables this object's physic usage and relative collision detection.<br>
	 * @param b
	 */
	public final JObj setPhysics(boolean b) {
		if (b != isPhysicsUsed) {
			resetPhysics(b);
		}
		return this;
	}

	private void resetPhysics(boolean physicsUsed) {
		if (isCorpse()) {
			return;
		}

		// The pool is updated before isPhysicsUsed changes, because inStaticPool compares the
		// requested membership with the current flags.
		inStaticPool(!physicsUsed || isStatic());

		// Position, angle and speeds are read through the old body before it is dropped or
		// replaced.
		backup();

		isPhysicsUsed = physicsUsed;
		// setSize and setShape rebuild the body only when physics ends up in use. When it is
		// switched off, the old body stays assigned and is only taken out of the room world.
		setSize(width, height);
		setShape(getShapeType());
		onPhysicsUsageChanged(physicsUsed);

		// The saved values go to the new body when physics is on, and to the plain fields when it
		// is off.
		applyBackup();

		if (!isPhysicsUsed) {
			//Reset this value otherwise it will be updated with the last value post-physicsManager
			setAngularSpeed(0);
		}
	}

	synchronized final void onPhysicsUsageChanged(boolean physicsUsed) {
		if (body == null || getRoom() == null) {
			return;
		}

		if (!physicsUsed) {
			getRoom().removeBody(this);
		} else {
			getRoom().addBody(this);
		}
	}

	/**
	 * Returns if the object is using physics techniques (physics engine and collision detection)<br>
	 */
	public final boolean isPhysicsUsed() {

		// The room's physics switch overrides the object flag. Without a room, only the flag
		// counts.
		return (isPhysicsUsed && (getRoom() == null || getRoom().isPhysicsUsed()));

	}

	public final JObj setSensor(boolean b) {
		setGhost(b);
		setStatic(b);
		return this;
	}

	public final boolean isSensor() {
		// Sensor has no flag of its own; any invisible, ghost, static object reports true.
		return !isVisible() && isGhost() && isStatic();
	}

	/**
	 * Updates the object every frame: paths, automatic movements, physics, clicks and step script<br>
	 */
	final void compute() {
		// always() and the auto-remove check run even for inactive objects, as long as a room with
		// a parent exists.
		if (getParent() != null) {
			always();
			autoRemoveManager();
		}

		// Order matters: paths and automatic moves set speeds, bodyManager then applies gravity
		// and manual movement, then clicks and the step script run.
		if (isActive() && getParent() != null && getRoom() != null) {

			//Updating paths, if any
			pathManager();

			moving();
			bodyManager();

			clickManager();

			stepScript();

		} else if(isCorpse() && !killed) {
			kill();
		}

	}

	/**
	 * Draws the object on the canvas of it's room<br>
	 */
	final void display() {
		if (getRoom() == null) {
			return;
		}

		// The canvas is taken from the room every frame.
		setCanvas(getRoom().getCanvas());

		if (isActive() && getParent() != null && getRoom() != null) {
			if (isVisible()) {
				display(getCanvas());
			}

			// after() runs even when the object is hidden.
			after();
		}
	}

	void clickManager() {
		if(isClickable) {
			// onClick fires every frame while the button is held over the object, and noClick
			// every other frame.
			if (isUnderMouse() && getParent().mousePressed) {
				onClick();
			} else {
				noClick();
			}
		}
	}

	/**
	 * Draws this object to the given PGraphics
	 * @param canvas
	 */
	public final void display(PGraphics canvas) {

		// push/pop keeps the modes and transforms below from leaking to other objects.
		canvas.push();

		// CENTER modes make graphics() draw around the origin, which is the object centre after
		// translate.
		canvas.rectMode(PConstants.CENTER);
		canvas.imageMode(PConstants.CENTER);
		canvas.textAlign(PConstants.CENTER, PConstants.CENTER);

		canvas.translate(getX(), getY());
		// Drawn with the collision angle, not the sprite angle.
		canvas.rotate(getAngle());

		internalAnimationsManager();

		PGraphics tmp;

		// The canvas is swapped so graphics() and helpers that use getCanvas() draw into the given
		// one; it is restored below.
		tmp = getCanvas();
		setCanvas(canvas);

		// The inner push keeps style changes from graphics() out of aboveGraphics().
		canvas.push();
		graphics();
		canvas.pop();
		aboveGraphics();

		setCanvas(tmp);
		canvas.pop();

	}

	/**
	 * Sets the object as visible/hidden (Collision detection keeps working)
	 */
	public final JObj setVisible(boolean b) {

		isVisible = b;
		return this;

	}

	/**
	 * Returns if the object is visible or not
	 */
	public final boolean isVisible() {

		return isVisible;

	}

	/*
	 * ACTIVE
	 * ------
	 * Allows to set the object as active or 'freeze' it
	 */
	public final synchronized JObj setActive(boolean b) {
		// No-op when unchanged, so an inactive corpse returns here.
		if (isActive() == b) {
			return this;
		}

		// Corpses always stay inactive.
		if (!isCorpse()) {
			isActive = b;
		} else {
			isActive = false;
		}
		if (getRoom() == null) {
			return this;
		}

		// Inactive objects leave the room's physics world, and reactivated ones rejoin it.
		if (body != null) {
			if (!isActive()) {
				getRoom().removeBody(this);
			} else {
				getRoom().addBody(this);
			}
		}

		return this;
	}

	/**
	 * Returns if the object is active or not
	 * @return
	 */
	public final boolean isActive() {
		return isActive;
	}

	public final JObj setSilent(boolean b) {
		isSilent = b;
		return this;
	}

	/**
	 * Returns true if the object can't 'talk' with other objects
	 */
	public final boolean isSilent() {
		return isSilent;
	}

	/**
	 * Graphics handler, draws the tile, the sprite or the shape, then the text
	 */
	@Override
	public void graphics() {

		//Draw tiles
		if (getTile() != null) {
			getTile().draw(getCanvas(), 0, 0);

		} else if (hasSprite()) {
			internalDrawSprite();
		} else {

			if (getShape() == null) {
				// The shape is built lazily once a canvas exists.
				updateShape();
			}
			applyShapeStyle();

			drawShape();

		}

		// Text is drawn over whichever of tile, sprite or shape was drawn.
		drawText();
	}

	public final void drawShape() {
		if (shape != null) {
			int shapeMode = getCanvas().shapeMode;

			// Rectangles are built from their corner in updateShape, so CENTER centres them. Other
			// shapes are drawn at the origin with their own coordinates, and the previous mode is
			// restored.
			if (getShapeType() != JShapeType.RECTANGLE) {
				getCanvas().shapeMode(PConstants.CORNER);
			} else {
				getCanvas().shapeMode(PConstants.CENTER);
			}
			getCanvas().shape(shape, 0, 0);
			getCanvas().shapeMode(shapeMode);
		}
	}

	private void drawText() {
		if (getText() != null) {
			PGraphics tmpPG = getText().getCanvas();

			getText().setCanvas(getCanvas());
			getText().draw();
			getText().setCanvas(tmpPG);
		}
	}

	public final JObj setStroke(int color) {
		hasStroke = true;
		stroke = color;
		return this;
	}

	public final int getStroke() {
		return stroke;
	}

	public final JObj setStrokeWeight(float weight) {
		strokeWeight = weight;
		return this;
	}

	public final float getStrokeWeight() {
		return strokeWeight;
	}

	public final void noStroke() {
		hasStroke = false;
	}

	private final int getCompleteStroke() {
		float sAlpha = getCanvas().alpha(getStroke());
		// Stroke alpha is scaled by the object alpha mapped to 0..1: stroke alpha 200 with current
		// alpha 128 of 255 gives about 100.
		float cAlpha = PApplet.map(getCurrentAlpha(), 0, getParent().g.colorModeA, 0, 1);

		int complete = getCanvas().color(getStroke(), sAlpha * cAlpha);

		return complete;
	}

	private final void applyShapeStyle() {
		// A weight of 0 or less hides the stroke even when hasStroke is true.
		if(hasStroke && getStrokeWeight() > 0) {
			getShape().setStroke(true);
			getShape().setStroke(getCompleteStroke());
			getShape().setStrokeWeight(getStrokeWeight());
		} else {
			getShape().setStroke(false);
		}

		getShape().setFill(getCanvas().color(getCurrentColor(), getCurrentAlpha()));
	}

	public final float getCornerRadius() {
		return cornerRadius;
	}

	/**
	 * Set the shape corner radius, used when the shape is a rectangle.
	 * @param cornerRadius
	 */
	public final void setCornerRadius(float cornerRadius) {
		if (this.cornerRadius == cornerRadius) {
			return;
		}

		this.cornerRadius = cornerRadius;
		updateShape();
	}

	private boolean hasStroke = true;

	private float cornerRadius = 0;

	private float strokeWeight = 1;

	private int stroke = 0xFF000000;

	private ArrayList<JObj> touchingCache = new ArrayList<JObj>(32);
	private Boolean isUnderMouseCache = null;

	void clearTouchingCache() {
		isUnderMouseCache = null;

		touchingCache.clear();
	}

	private boolean isTouchingCacheEmpty() {
		return touchingCache.isEmpty();
	}

	/**
	 * Sets the PApplet function called when this object is clicked<br>
	 */
	public final void setOnClickAction(String callback) {

		this.onClickAction = callback;

	}

	private final void runOnClickActionCallback() {

		// A null or empty name means no callback.
		if ((onClickAction != null) && (!onClickAction.equals(""))) {
			try {

				// The method is looked up by name on the PApplet, with this object as its only
				// argument. Any Throwable is reported as an invalid callback.
				JCaller.call(getParent(), onClickAction, this);

			} catch (Throwable t) {

				Selvoza
					.exception("An invalid Callback was passed to JObj.setOnClickActionCallback, make sure this method accept only a JObj as a parameter and that this method is defined in your main PApplet.");

			}
		}

	}

	/**
	 * Makes the object clickable
	 */
	public final JObj enableClickable() {

		return setClickable(true);

	}

	/**
	 * Makes the object not clickable
	 */
	public final JObj disableClickable() {

		return setClickable(false);

	}

	/**
	 * Returns if the object is clickable or not
	 */
	public final boolean isClickable() {

		return isClickable;

	}

	/**
	 * Sets the object as clickable or not
	 */
	public final JObj setClickable(boolean clickable) {

		isClickable = clickable;
		return this;

	}

	/**
	 * Returns true only when the mouse is pressed and the object is under the mouse<br>
	 */
	public final boolean isClicked() {

		return (isUnderMouse() && getParent().mousePressed);

	}

	/**
	 * Returns true if the object has been pressed by the mouse and not released yet
	 */
	@Deprecated
	public boolean isSelected() {

		return isPressed;

	}

	public boolean isPressed() {
		// Stays true only while the mouse remains over the object.
		return isPressed && isUnderMouse();
	}

	/**
	 * Handles mouse press and release events for this object
	 * @param event
	 */
	public void mouseEvent(MouseEvent event) {
		try {
			// Objects of rooms not on screen ignore mouse events entirely.
			if(getRoom() != null && !getRoom().isOnScreen()) {
				return;
			}

			switch(event.getAction()) {
				case MouseEvent.PRESS :
					// A press counts only over a clickable object; the mousePressed() hook runs
					// either way.
					if(isClickable && isUnderMouse()) {
						isPressed = true;
						click();
					}
	
					mousePressed();
					break;
				case MouseEvent.RELEASE :
					if(isClickable && isUnderMouse()) {
						endClick();
						// clickAction and the callback fire only when the press started on this
						// object and the release is over it.
						if(isPressed) {
							clickAction();
							runOnClickActionCallback();
						}
					}
	
					// Cleared on every release, wherever it happens.
					isPressed = false;
	
					mouseReleased();
					break;
			}
		} catch(Exception x) {
			// Exceptions from the hooks are logged here, so they do not reach the event
			// dispatcher.
			x.printStackTrace();
		}
	}

	/**
	 * Returns a boolean indicating if the object is outside it's room, returning true if it's out of the room.
	 * @return
	 */
	public final boolean isOutOfRoom() {
		if (room == null) {
			return true;
		}

		// Uses the radius circle around the centre, so the object counts as out only when entirely
		// outside: room width 800, r 10, x 811 is out.
		return (getX() - getRadius() > room.getWidth() || getY() - getRadius() > room.getHeight() || getX() + getRadius() < 0 || getY() + getRadius() < 0);
	}

	/**
	 * Returns a boolean indicating if the object is out of the current screen.
	 * @return
	 */
	public final boolean isOutOfScreen() {
		if (room == null) {
			return true;
		}

		return (
			((getX() - getRadius()) > room.screenToRoomX(getCanvas().width)) ||
			((getY() - getRadius()) > room.screenToRoomY(getCanvas().height)) ||
			((getX() + getRadius()) < room.screenToRoomX(0)) ||
			((getY() + getRadius()) < room.screenToRoomY(0))
		);
	}

	/*
	 * MOVE
	 * ----
	 * Contains the move method, a generic move method made for setX and setY
	 */
	@Override
	public final JObj move(float x, float y) {
		executeMove(x, y);
		return this;
	}

	public final JObj move(PVector point) {
		executeMove(point.x, point.y);

		return this;
	}

	void executeMove(float x, float y) {
		// Corpses and objects without physics update only the plain position.
		if(!isCorpse() && isPhysicsUsed()) {
			if (body != null) {
				body.setPosition(x, y);
			}
		}

		// position is kept in sync even with a body, so getX stays correct after physics is
		// switched off.
		position.x = x;
		position.y = y;
	}

	/**
	 * Moves this object in an other object current position
	 * @param obj
	 * @return
	 */
	public final JObj move(JObj obj) {
		if (!isCorpse() && obj != null) {
			move(obj.getX(), obj.getY());
		}

		return this;
	}

	public final void move(JVector newPos) {

		move(newPos.x, newPos.y);

	}

	/**
	 * Moves this object in an X and Y amount from it's current position
	 *
	 * @param x
	 *            How much the object moves in the horizontal axis
	 * @param y
	 *            How much the object moves in the vertical axis
	 */
	public final JObj relativeMove(float x, float y) {

		return move(getX() + x, getY() + y);

	}

	/**
	 * Moves the object to the given X value
	 */
	public final JObj setX(float x) {
		return move(x, getY());
	}

	/**
	 * Moves the object to the given Y value
	 */
	public final JObj setY(float y) {
		return move(getX(), y);
	}

	/**
	 * Returns the object position vector X coordinate
	 */
	@Override
	public final float getX() {
		// Corpses and objects without available physics report the plain position.
		if (isCorpse() || !isPhysicsAvailable()) {
			return position.x;
		}

		return body.getX();
	}

	/**
	 * Returns the object position vector Y coordinate
	 */
	@Override
	public final float getY() {
		if (isCorpse() || !isPhysicsAvailable()) {
			return position.y;
		}

		return body.getY();
	}

	/**
	 * Centers the object in the middle of the current room
	 */
	public final JObj center() {
		if (getRoom() != null) {
			move(getRoom().getWidth() / 2f, getRoom().getHeight() / 2f);
		}
		return this;
	}

	/**
	 * This method return the object position vector as a PVector object
	 * @return
	 */
	public final PVector getPositionVector() {

		return new PVector(getX(), getY());

	}

	/**
	 * Returns an array of floats containing the relative XY values for this space
	 * @param absoluteX
	 * @param absoluteY
	 * @return
	 */
	@Deprecated
	public final float[] getRelativeXY(float absoluteX, float absoluteY) {
		float[] relXY = new float[2];

		float distX;
		float distY;

		distX = absoluteX - getX();
		distY = absoluteY - getY();

		float sin = PApplet.sin(-getAngle());
		float cos = PApplet.cos(-getAngle());

		relXY[0] = distX * cos - distY * sin;
		relXY[1] = distX * sin + distY * cos;

		return relXY;
	}

	/**
	 * Returns an array of floats containing the absolute XY values of a point in space
	 * @param relativeX
	 * @param relativeY
	 * @return
	 */
	@Deprecated
	public final float[] getAbsoluteXY(float relativeX, float relativeY) {
		float[] absXY = new float[2];

		float rotation = this.getAngle();

		absXY[0] = (relativeX * PApplet.cos(rotation)) - (relativeY * PApplet.sin(rotation)) + getX();
		absXY[1] = (relativeX * PApplet.sin(rotation)) + (relativeY * PApplet.cos(rotation)) + getY();

		return absXY;

	}

	/**
	 * Returns a PVector containing the relative XY values for this space in the specified PVector
	 * @param absoluteX
	 * @param absoluteY
	 * @param cache
	 * @return
	 */
	public final PVector getRelativePoint(float absoluteX, float absoluteY, PVector cache) {
		if (cache == null) {
			Selvoza.exception("null PVector was passed to getRelativePoint");
		}

		float distX;
		float distY;

		distX = absoluteX - getX();
		distY = absoluteY - getY();

		// The offset is rotated by -angle into the object frame: an object at the origin with
		// angle PI/2 sees absolute (0, 10) as relative (10, 0).
		float sin = PApplet.sin(-getAngle());
		float cos = PApplet.cos(-getAngle());

		cache.x = distX * cos - distY * sin;
		cache.y = distX * sin + distY * cos;

		return cache;
	}

	/**
	 * Returns an PVector containing the absolute XY values of a point in space into the specified PVector
	 * @param relativeX
	 * @param relativeY
	 * @return
	 */
	public final PVector getAbsolutePoint(float relativeX, float relativeY, PVector cache) {

		if (cache == null) {
			// A null cache is replaced by a new vector, unlike getRelativePoint.
			cache = new PVector();
		}
		float rotation = this.getAngle();
		float sin = PApplet.sin(rotation);
		float cos = PApplet.cos(rotation);

		// The inverse of getRelativePoint: relative (10, 0) at angle PI/2 maps to 10 pixels below
		// the object centre.
		cache.x = (relativeX * cos) - (relativeY * sin) + getX();
		cache.y = (relativeX * sin) + (relativeY * cos) + getY();

		return cache;

	}

	public final PVector getRelativePoint(float absoluteX, float absoluteY) {

		return getRelativePoint(absoluteX, absoluteY, new PVector());

	}

	public final PVector getAbsolutePoint(float relativeX, float relativeY) {

		return getAbsolutePoint(relativeX, relativeY, new PVector());

	}

	/**
	 * Loads a sprite file, specifying the frame count and the update frequency
	 * @param sprite
	 * @param frameCount
	 * @param updateFrequency
	 */
	public final JObj loadSprite(String sprite, int frameCount, int updateFrequency) {

		if (sprite != null) {
			try {

				// One row of frameCount frames, played at updateFrequency frames a second.
				super.load(sprite, frameCount, 1, getParent());
				setFrameRate(updateFrequency);

			} catch (Exception x) {

				x.printStackTrace();

			}
		}

		return this;
	}

	/**
	 * Loads a specified sprite having each frame dimension specified
	 * @param sprite
	 * @param frameCount
	 * @param updateFrequency
	 * @param spriteWidth
	 * @param spriteHeight
	 */
	public final JObj loadSprite(String sprite, int frameCount, int updateFrequency, float spriteWidth, float spriteHeight) {

		if (sprite != null) {
			try {

				loadSprite(sprite, frameCount, updateFrequency);
				setSpriteSize(spriteWidth, spriteHeight);

			} catch (Exception x) {

				x.printStackTrace();

			}
		}

		return this;
	}

	/**
	 * Loads a sprite file with the given frame count
	 */
	public final void loadSprite(String name, int count) {

		loadSprite(name, count, 1);

	}

	/**
	 * Loads a sprite file only
	 */
	public final JObj loadSprite(String name) {

		try {

			super.load(name, 1, 1, getParent());

		} catch (Exception x) {

			x.printStackTrace();

		}
		return this;
	}

	/**
	 * Loads the specified sprite in this selvoza object
	 * @param sprite
	 */
	public final JObj setSprite(JSprite sprite) {

		this.sprite = sprite.getInternalSprite();
		this.setLoop(sprite.isLooping());
		this.setFrameRate(sprite.getFrameRate());
		this.setFrameSkip(sprite.getFrameSkip());
		this.setFrequency(sprite.getFrequency());
		updateN();
		animation();
		return this;
	}

	public final JObj setSprite(PImage sprite) {

		if (sprite != null) {
			return (setSprite(new JSprite(sprite)));
		} else {
			Selvoza.warning("A null Image was passed to setSprite");
		}
		return this;
	}

	/**
	 * Returns if the selvoza object has a sprite animation loaded on itself
	 */
	public final boolean hasSprite() {
		// A sprite with zero frames counts as no sprite.
		return (sprite != null && sprite.size() != 0);
	}

	public final JObj setTile(JTile tile) {
		this.tile = tile;
		return this;
	}

	public final JTile getTile() {
		return tile;
	}

	/*
	 * HEALTH
	 * ------
	 * Health system, use setHealth, addHealth, subHealth, getHealth for it's management
	 */

	/**
	 * Sets the health value
	 *
	 * @param value
	 */
	@Deprecated
	public void setHealth(float value) {

		health.set(value);

	}

	/**
	 * Adds the given amount to the object health
	 *
	 * @param value
	 */
	@Deprecated
	public void addHealth(float value) {

		health.add(value);

	}

	/**
	 * Removes the given amount to the object health
	 *
	 * @param value
	 */
	@Deprecated
	public void subHealth(float value) {

		health.sub(value);

	}

	/**
	 * Returns the health value
	 *
	 * @return
	 */
	@Deprecated
	public float getHealth() {

		return health.getFloat();

	}

	/**
	 * Resets the health value, bringing it back to the 100% value
	 */
	@Deprecated
	public void restoreHealth() {

		this.health.set(100);

	}

	/**
	 * Returns if the object is dead or still alive
	 */
	@Deprecated
	public boolean isDead() {

		return (health.getFloat() <= 0);

	}

	/**
	 * Set the rotation of the sprite to the angle passed as a parameter
	 */
	public final void setSpriteAngle(float newAngle) {
		super.setAngle(newAngle);
	}

	/**
	 * Sets this object body rotation (Collision angle)
	 */
	@Override
	public final void setAngle(float newAngle) {
		// The field is always stored. The body receives the value normalised to -PI..PI.
		angle = newAngle;

		if (isPhysicsUsed()) {
			if (body != null) {
				body.setRotation(getConventionalAngle(angle));
			}
		}
	}

	/**
	 * Gives this object an angle that points to a given point
	 * @param point
	 */
	public final void setAngle(JObj point) {

		setAngle(point.getX(), point.getY());

	}

	/**
	 * Gives this object an angle that points to the specified point
	 * @param x
	 * @param y
	 */
	public final void setAngle(float x, float y) {

		setAngle(angleFromXY(x, y));

	}

	@Deprecated
	public final void setRelativeAngle(float deltaAngle) {

		setAngle(getAngle() + deltaAngle);

	}

	public final void addAngle(float deltaAngle) {
		setAngle(getAngle() + deltaAngle);
	}

	public final void addAngle(float x, float y) {

		float targetAngle = angleFromXY(x, y);

		setAngle(this.getAngle() + targetAngle);

	}

	public final void setAngleAround(float deltaAngle, float x, float y) {

		PVector pos = rotatePoint(getX(), getY(), deltaAngle, x, y);
		setAngle(deltaAngle);
		move(pos.x, pos.y);

	}

	/**
	 * Returns the angle angle of this object's collision shape
	 */
	public final float getAngle() {
		if (isPhysicsUsed()) {
			if (this.body != null) {
				// With physics the body rotation is returned, not the stored field.
				return body.getRotation();
			}
		}

		return (angle);
	}

	/**
	 * Use this to let the object rotate freely (true) or not (false)
	 * @param rotatable
	 */
	public final JObj setRotatable(boolean rotatable) {
		this.isRotatable = rotatable;
		if (body == null) {
			return this;
		}

		body.setRotatable(rotatable);
		return this;
	}

	/**
	 * Returns true if the object can rotate
	 * @return
	 */
	public final boolean isRotatable() {
		return (isRotatable);
	}

	/**
	 * Returns the radius of the object
	 *
	 * @return
	 */
	public final float getRadius() {

		return (r);

	}

	/**
	 * Sets the object as immovable or movable
	 * @param isStatic
	 */
	public final synchronized JObj setStatic(boolean isStatic) {
		if (isCorpse()) {
			isStatic = true;
		}

		// Membership is updated before isStatic changes, because inStaticPool compares against the
		// current flags.
		inStaticPool(isStatic || !isPhysicsUsed);
		this.isStatic = isStatic;

		if (body != null) {
			body.setStatic(isStatic);
		}

		// position is refreshed from the body, so getX and getY stay correct when they later fall
		// back to it.
		position.x = getX();
		position.y = getY();
		return this;
	}

	/**
	 * Returns if this object is immovable or not
	 * @return
	 */
	public final boolean isStatic() {

		return isStatic;

	}

	private final void inStaticPool(boolean in) {
		// Acts only when membership actually changes. allStatics holds objects that are static or
		// not using physics, and without a room nothing is updated.
		if (in != (isStatic() || !isPhysicsUsed)) {
			if (in) {
				if (getRoom() != null) {
					getRoom().allStatics.add(this);
				}
			} else {
				if (getRoom() != null) {
					getRoom().allStatics.remove(this);
				}
			}
		}
	}

	private float densityFromMass(float massToDensity) {
		// density = mass * 400 / area: mass 10 on a 20x20 object gives density 10. massFromDensity
		// is the inverse.
		return massToDensity * 400 / (getWidth() * getHeight());
	}

	private float massFromDensity(float densityToMass) {
		return densityToMass * (getWidth() * getHeight()) / 400;
	}

	/**
	 * Sets the object mass (in KG)
	 * @param newMass
	 */
	public final void setMass(float newMass) {
		mass = newMass;

		if(body == null) {
			return;
		}

		if (shapeType == JShapeType.CIRCLE) {
			// Circles use the disc area pi * r * r: mass 10 with r = 10 gives about 12.73.
			body.setDensity(mass * 400 / (getRadius() * PConstants.PI * getRadius()));
		} else {
			body.setDensity(densityFromMass(mass));
		}
	}

	/**
	 * Returns the object mass (in KG)
	 * @return
	 */
	public final float getMass() {
		if (body == null) {
			return mass;
		}

		float mass = body.getMass();
		// A non-positive body mass falls back to the stored field.
		if (mass <= 0) {
			mass = this.mass;
		}

		return mass;
	}

	/**
	 * Sets the object density
	 * @param density
	 */
	public final void setDensity(float density) {
		setMass(massFromDensity(density));
	}

	/**
	 * Returns the object density
	 * @return
	 */
	public final float getDensity() {
		return densityFromMass(getMass());
	}

	/**
	 * Returns an arraylist containing every object that is colliding with this selvoza object<br>
	 * @return
	 */
	public final ArrayList<JObj> getAllTouching() {
		ArrayList<JObj> touched = getTouchingList();

		if (touched != null) {
			return new ArrayList<JObj>(touched);
		} else {
			return new ArrayList<JObj>(0);
		}
	}

	public final <T extends JObj> ArrayList<T> getAllTouching(Class<T> clss) {
		ArrayList<T> res;
		ArrayList<JObj> touched;

		touched = getTouchingList();

		res = new ArrayList<T>();
		for (JObj obj : touched) {
			if (clss.isInstance(obj)) {
				res.add(clss.cast(obj));
			}
		}

		return res;
	}

	private final synchronized ArrayList<JObj> getTouchingList() {
		// Inactive objects get whatever the cache holds and never refresh it.
		if (!isActive()) {
			return touchingCache;
		}

		// The cache is reused until clearTouchingCache empties it. An empty result is
		// indistinguishable from "not computed", so it is recomputed on every call.
		if (!isTouchingCacheEmpty()) {
			return touchingCache;
		}

		if(isPhysicsAvailable()) {
			// Contacts reported by the body fill the cache directly.
			body.getTouchingObjs(touchingCache);

			if(isStatic()) {
				//Manual collision between static objects
				for(JObj obj : getRoom().allStatics) {
					// Inactive and silent objects never count as touching.
					if(obj == null || obj == this || !obj.isActive() || obj.isSilent()) {
						continue;
					}

					if(intersects(obj)) {
						touchingCache.add(obj);
					}
				}
			}
		} else {
			// Without physics the cache gets a new list, filled by a bounds test against every
			// object in the room.
			touchingCache = new ArrayList<JObj>(0);

			if(getRoom() != null) {
				for(JObj obj : getRoom().getAll()) {
					if(obj == null || obj == this || !obj.isActive() || obj.isSilent()) {
						continue;
					}

					if(intersects(obj)) {
						touchingCache.add(obj);
					}
				}
			}
		}

		return touchingCache;
	}

	/**
	 * Returns the first selvoza object colliding with this selvoza object<br>
	 * returns Selvoza.getDefaultObj() if none of the objects is colliding with this selvoza object<br>
	 * @return
	 */
	public final JObj getTouching() {

		List<JObj> touched = getTouchingList();

		if (touched.size() > 0) {
			return touched.get(0);
		} else {
			// Returns the default object, not null, when nothing touches; the Class overload below
			// returns null instead.
			return Selvoza.getDefaultObj();
		}

	}

	/**
	 * Return the first selvoza object colliding with this object whose name (or general name) is the given one
	 * @param name
	 * @return
	 */
	public final JObj getTouching(Object name) {
		List<JObj> touched = getTouchingList();

		if (touched.size() > 0) {

			for (int i = 0; i < touched.size(); i++) {
				JObj objI = touched.get(i);
				// Matches either the full name or the name without its _N suffix, so "Enemy"
				// matches "Enemy_3".
				if (objI.getString().compareTo(name.toString()) == 0) {
					return objI;
				}
				if (objI.getGeneralName().compareTo(name.toString()) == 0) {
					return objI;
				}
			}
			return Selvoza.getDefaultObj();

		} else {

			return Selvoza.getDefaultObj();

		}
	}

	/**
	 * Return the first selvoza object colliding with this object that has all the given properties
	 * @see JProp
	 * @param properties
	 */
	public final JObj getTouching(JProp... properties) {
		for (JObj object : getTouchingList()) {
			if (object.hasProperties(properties)) {
				return object;
			}
		}

		return Selvoza.getDefaultObj();
	}

	/**
	 * Return the first selvoza object colliding with this object that has the given property
	 * @see JProp
	 * @param property
	 */
	public final JObj getTouching(JProp property) {
		for (JObj object : getTouchingList()) {
			if (object.hasProperty(property)) {
				return object;
			}
		}

		return Selvoza.getDefaultObj();
	}

	/**
	 * Return the first selvoza object of the given class colliding with this selvoza object
	 * @param clss, must extend JObj
	 */
	public final <T extends JObj> T getTouching(Class<T> clss) {
		for (JObj objI : getTouchingList()) {
			if (clss.isInstance(objI)) {
				return clss.cast(objI);
			}
		}
		return null;
	}

	public final boolean isTouchingAt(float absoluteX, float absoluteY) {
		return (getTouchingAt(absoluteX, absoluteY) != Selvoza.getDefaultObj());
	}

	/**
	 * Return the first other object found at the specified point, relative to this object.
	 * @param absoluteX
	 * @param absoluteY
	 */
	public final synchronized JObj getTouchingAt(float absoluteX, float absoluteY) {
		if (getRoom() == null) {
			return Selvoza.getDefaultObj();
		}

		// The arguments are treated as object-relative and converted: (10, 0) at angle 0 checks 10
		// pixels right of the centre. This reuses the pvector scratch field.
		PVector absolute = getAbsolutePoint(absoluteX, absoluteY, pvector);

		for (JObj obj : getRoom().getAllObjsAt(absolute.x, absolute.y)) {
			if (obj == this) {
				continue;
			}

			return obj;
		}

		return Selvoza.getDefaultObj();
	}

	/*
	 * IS TOUCHING
	 * -----------
	 */

	/**
	 * Returns a boolean indicating if the object is colliding with another one
	 *
	 * @return
	 */
	public final boolean isTouching() {
		return (getTouchingList().size() != 0);
	}

	public final boolean isTouching(float absoluteX, float absoluteY) {
		if (isPhysicsAvailable()) {
			// With physics the room's hit test decides; otherwise this object's bounds.
			return (getRoom() != null && getRoom().getAllObjsAt(absoluteX, absoluteY).contains(this));
		} else {
			return containsPoint(absoluteX, absoluteY);
		}
	}

	/**
	 * Returns a boolean indicating if the object is colliding with the object passed as a parameter
	 *
	 * @param obj
	 * @return
	 */
	public final boolean isTouching(JObj obj) {
		if(obj == null) {
			return false;
		}

		if (isActive() && obj.isActive()) {
			// Contacts are used only when both have bodies and at least one is not static. Other
			// cases fall back to a bounds intersection.
			if (isPhysicsAvailable() && obj.isPhysicsAvailable() && (!isStatic() || !obj.isStatic())) {
				return (getTouchingList().contains(obj));
			} else {
				return intersects(obj);
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns a boolean indicating if the object is colliding with an object having the given name (or general name)
	 *
	 * @param name
	 * @return
	 */
	public final boolean isTouching(Object name) {
		ArrayList<JObj> touched = getTouchingList();

		for (JObj objI : touched) {
			if (objI.getString().compareTo(name.toString()) == 0) {
				return true;
			}
			if (objI.getGeneralName().compareTo(name.toString()) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a boolean indicating if the object is colliding with an object having all the given properties
	 * @param properties
	 * @see selvoza.core.graphics.JProp
	 *
	 * @return
	 */
	public final boolean isTouching(JProp... properties) {
		for (JObj object : getTouchingList()) {
			if (object.hasProperties(properties)) {
				return true;
			}
		}
		return false;
	}

	public final boolean isTouching(JProp property) {
		for (JObj object : getTouchingList()) {
			if (object.hasProperty(property)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return true if the object is colliding with an object of the given class
	 * @param clss
	 *            must extend JObj
	 */
	public final boolean isTouching(Class<?> clss) {
		for (JObj objI : getTouchingList()) {
			if (clss.isInstance(objI)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the object is not colliding with any object of the given classes
	 * @param clss
	 *            classes, must extend JObj
	 */
	public final boolean isTouchingExcept(Class<?>... clss) {
		// Also true when nothing is touching at all.
		for (JObj objI : getTouchingList()) {
			for (Class<?> classJ : clss) {
				if (classJ.isInstance(objI)) {
					return (false);
				}
			}
		}
		return true;
	}

	/**
	 * Returns true if the object is colliding with anything other than the mouse and the objects passed as a parameter
	 * @param obj
	 */
	public final boolean isTouchingExcept(JObj... obj) {
		ArrayList<JObj> touched;

		touched = new ArrayList<JObj>(getTouchingList());
		if(getRoom() != null) {
			// The room mouse object is never counted. A null mouse removes nothing.
			touched.remove(getMouse());
		}
		for (JObj objI : obj) {
			if(objI != null) {
				touched.remove(objI);
			}
		}

		return (touched.size() != 0);
	}

	/**
	 * Returns true if the object is colliding with an object (other than the mouse) not having all the given properties
	 * @param properties
	 */
	public final boolean isTouchingExcept(JProp... properties) {
		ArrayList<JObj> touches = new ArrayList<JObj>(getTouchingList());
		if (getRoom() != null) {
			touches.remove(getMouse());
		}

		for (JObj touch : touches) {
			// True on the first touching object that lacks any one of the properties.
			if (!touch.hasProperties(properties)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same as isTouching()
	 * @return
	 */
	public final boolean isTouchingExcept() {
		return isTouching();
	}

	public final boolean containsPoint(float x, float y) {
		return bounds.contains(x, y);
	}

	private boolean intersects(JObj obj) {
		return Bounds.intersects(bounds, obj.bounds);
	}

	private boolean isCollisionDetectionAvailable() {
		return (!isStatic() && getRoom() != null && isPhysicsUsed() && getRoom().isPhysicsUsed() && body != null);
	}

	private boolean isPhysicsAvailable() {
		return (getRoom() != null && isPhysicsUsed() && getRoom().isPhysicsUsed() && body != null);
	}

	private float r;
	private Bounds bounds = new AABBBounds(10, 10);

	/**
	 * Sets this object bounce, an amount of energy this object collision should retain during collisions
	 * @param bounce
	 */
	public final JObj setBounce(float bounce) {
		this.bounce = bounce;
		if (body == null) {
			return this;
		}

		body.setRestitution(bounce);
		return this;
	}

	/**
	 * Returns the object bounce value, a multiplier controlling how much kinetic energy the object should retain in a bouncing collision
	 * @return
	 */
	public final float getBounce() {
		return bounce;
	}

	private final Contact getContact(JObj obj) {
		if (body == null) {
			return null;
		}

		for (Contact contact : body.getContacts()) {
			// Matches the pair in either body order.
			if (contact.getBody1() == body && contact.getBody2() == obj.body) {
				return contact;
			}

			if (contact.getBody2() == body && contact.getBody1() == obj.body) {
				return contact;
			}
		}
		return null;
	}

	/**
	 * Returns the point where this object and the touching object collides
	 *
	 * @param obj
	 * @return
	 */
	public final float getCollisionX(JObj obj) {
		Contact contact = getContact(obj);

		if (contact != null) {
			return contact.getPosition().x;
		}

		// -1 when the two are not in contact.
		return -1;
	}

	/*
	 * Returns the point where this object and the touching object collides, Y axis.
	 */

	public final float getCollisionY(JObj obj) {
		Contact contact = getContact(obj);

		if (contact != null) {
			return contact.getPosition().y;
		}

		return -1;
	}

	/*
	 * Returns the collision speed between this object and a given object
	 */

	public final float getCollisionSpeed(JObj obj) {

		Contact contact = getContact(obj);

		if (contact != null) {
			// Divided by the same factor as moltiplicatoreNonStatico, so the result is in object
			// speed units.
			return contact.getSpeed().mag() / 60.3125f;
		}

		return 0;

	}

	public final float getCollisionSpeedX(JObj obj) {

		Contact contact = getContact(obj);

		if (contact != null) {
			return contact.getSpeed().x / 60.3125f;
		}

		return 0;

	}

	public final float getCollisionSpeedY(JObj obj) {

		Contact contact = getContact(obj);

		if (contact != null) {
			return contact.getSpeed().y / 60.3125f;
		}

		return 0;

	}

	/**
	 * Returns true if the object is falling
	 * (if the object is moving and doesn't touch anything solid)
	 */
	public final boolean isFalling() {

		// isTouchingExcept(NOT_SOLID) is true when a solid object (other than the mouse) touches,
		// so falling means moving with no solid contact.
		return (getSpeed() > 0) && !isTouchingExcept(JProp.NOT_SOLID);

	}

	public final JObj setForceX(float forceX) {
		return setForce(forceX, 0);
	}

	public final JObj setForceY(float forceY) {
		return setForce(0, forceY);
	}

	public final JObj setForce(float modifierX, float modifierY, float applicationX, float applicationY) {
		if (isActive()) {
			if (body != null) {
				// Inputs are multiplied by 250, the same value as FORCE_SCALE, by which getForceX
				// and getForceY divide. Inactive objects and objects without a body ignore the
				// call.
				body.applyForce(modifierX * moltiplicatoreStatico, modifierY * moltiplicatoreStatico, applicationX, applicationY);
			}
		}

		return this;
	}

	public final JObj setForce(float forceX, float forceY) {
		return setForce(forceX, forceY, 0, 0);
	}

	/**
	 * Gives this object a given directional force toward the given object
	 *
	 * @param force
	 *            The force amount
	 * @param obj
	 *            The point angle
	 */
	public final JObj setForce(float force, JObj obj) {

		setForce(force, obj.getX(), obj.getY());
		return this;

	}

	/**
	 * Gives this object a given directional force toward the specified coordinates
	 *
	 * @param force
	 *            The force power
	 * @param x
	 *            &
	 * @param y
	 *            The point to push the object toward
	 */
	public synchronized final JObj setForce(float force, float x, float y) {
		// The direction points toward (x, y), and the magnitude is force whatever the distance.
		JVector.fromAngle(angleFromXY(x, y), jvector);

		jvector.setMag(force);

		setForce(jvector.x, jvector.y);

		return this;
	}

	/**
	 * Gives this object a directional force based on it's current angle
	 *
	 * @param force
	 */
	public final void setForce(float force) {

		setForceFromAngle(force, getAngle());

	}

	/**
	 * Pushes the current object toward the point passed as a parameter, relative to the object
	 * @param x
	 * @param y
	 */
	public synchronized final void setRelativeForce(float x, float y) {
		PVector absolute = getAbsolutePoint(x, y, pvector);

		// The magnitude is the length of the offset: (3, 4) in the object frame pushes with force
		// 5 toward that point.
		float distance = PApplet.sqrt(PApplet.sq(x) + PApplet.sq(y));

		setForce(distance, absolute.x, absolute.y);
	}

	/**
	 * Sets a force of the given amount along the specified angle
	 *
	 * @param force
	 *            The entity of the push effect
	 * @param angle
	 *            The angle of the force
	 */
	public final void setForceFromAngle(float force, float angle) {

		setForce(force, getX() + PApplet.cos(angle), getY() + PApplet.sin(angle));

	}

	/**
	 * Returns the magnitude of this object temporary applied force
	 * @return
	 */
	public final float getForce() {
		JVector force = new JVector(getForceX(), getForceY());
		return force.mag();
	}

	public final float getForceX() {
		if (body == null) {
			return 0;
		}

		return body.getForceX() / FORCE_SCALE;
	}

	public final float getForceY() {
		if (body == null) {
			return 0;
		}

		return body.getForceY() / FORCE_SCALE;
	}

	/**
	 * Sets this object friction (linear damping)
	 * @param friction
	 */
	public final JObj setFriction(float friction) {
		this.friction = friction;
		if (body == null) {
			return this;
		}
		body.setDamping(friction);
		return this;
	}

	/**
	 * @param friction
	 * @see JObj#setAngularFriction
	 */
	@Deprecated
	public final JObj setRotationFriction(float friction) {
		return setAngularFriction(friction);
	}

	/**
	 * Sets this object angular friction
	 * @param friction
	 */
	public final JObj setAngularFriction(float friction) {
		angularFriction = friction;
		if (body == null) {
			return this;
		}
		body.setAngularDamping(friction);
		return this;
	}

	/**
	 * Sets this object surface friction, useful for surfaces colliding with it
	 * @param surfaceFriction
	 */
	public final JObj setSurfaceFriction(float surfaceFriction) {
		this.surfaceFriction = surfaceFriction;
		if (body == null) {
			return this;
		}
		body.setFriction(surfaceFriction);
		return this;
	}

	/**
	 * Returns the object surface friction
	 * @return
	 */
	public final float getSurfaceFriction() {
		return surfaceFriction;
	}

	/**
	 * Returns the object friction, the amount of energy loss when the object is moving without touching surfaces
	 * @return
	 */
	public final float getFriction() {
		return friction;
	}

	/**
	 * Returns the object angular friction, the amount of energy loss when the object is rotating without touching surfaces
	 * @return
	 */
	@Deprecated
	public final float getRotationFriction() {
		return angularFriction;
	}

	/**
	 * Returns the object angular friction, the amount of energy loss when the object is rotating without touching surfaces
	 * @return
	 */
	public final float getAngularFriction() {
		return angularFriction;
	}

	/**
	 * Applies a force to attract/repel the object toward a specified coordinate set
	 * @param force, how much the objects are attracted
	 * @param x
	 * @param y, the coordinates
	 */
	public final void setAttraction(float force, float x, float y) {

		setForce(force, x, y);

	}

	/**
	 * Applies a force to attract/repel the object toward a given object
	 * @param force, how much the objects are attracted
	 * @param obj, the selvoza object that is attracting the current object
	 */
	public final void setAttraction(float force, JObj obj) {

		setAttraction(force, obj.getX(), obj.getY());

	}

	/**
	 * Applies the default attraction force toward a given object
	 * @param obj, the selvoza object that is attracting the current object
	 */
	public final void setAttraction(JObj obj) {

		setAttraction(obj.getX(), obj.getY());

	}

	/**
	 * Applies the default attraction force toward a specified coordinate set
	 * @param x
	 * @param y, the coordinates
	 */
	public final void setAttraction(float x, float y) {

		// Default attraction force.
		setAttraction(0.65f, x, y);

	}

	@Deprecated
	public final void setAttractionX(float force, float x) {

		setForce(force, x, getY());

	}

	@Deprecated
	public final void setAttractionX(float force, JObj obj) {

		setForce(force, obj.getX(), getY());

	}

	@Deprecated
	public final void setAttractionY(float force, float y) {

		setForce(force, getX(), y);

	}

	@Deprecated
	public final void setAttractionY(float force, JObj obj) {

		setForce(force, getX(), obj.getY());

	}

	/**
	 * Sets the horizontal speed
	 *
	 * @param xSpeed
	 *            The horizontal speed
	 */
	public final void setSpeedX(float xSpeed) {
		speed.x = xSpeed;
		// Stored speed is always in object units. A body with collision detection uses factor
		// 60.3125; otherwise 250 is used.
		if (isCollisionDetectionAvailable() && body != null) {
			xSpeed *= moltiplicatoreNonStatico;
		} else {
			xSpeed *= moltiplicatoreStatico;
		}

		// A moving body gets the new x velocity and keeps its current y velocity.
		if (isActive() && !isStatic()) {
			if (body != null) {
				body.setVelocity(xSpeed, body.getVelocityY());
			}
		} else if (isStatic() && isActive() && isPhysicsUsed()) {
			if (body != null) {
				// An active static body with physics gets both components from the stored speed;
				// speed 2 becomes a velocity of 120.625.
				body.setVelocity(speed.x * moltiplicatoreNonStatico, speed.y * moltiplicatoreNonStatico);
			}
		}
	}

	/**
	 * Sets the vertical speed
	 *
	 * @param ySpeed
	 *            The vertical speed
	 */
	public final void setSpeedY(float ySpeed) {
		speed.y = ySpeed;
		if (isCollisionDetectionAvailable() && body != null) {
			ySpeed *= moltiplicatoreNonStatico;
		} else {
			ySpeed *= moltiplicatoreStatico;
		}

		if (isActive() && !isStatic()) {
			if (body != null) {
				body.setVelocity(body.getVelocityX(), ySpeed);
			}
		} else if (isStatic() && isActive() && isPhysicsUsed()) {
			if (body != null) {
				body.setVelocity(speed.x * moltiplicatoreNonStatico, speed.y * moltiplicatoreNonStatico);
			}
		}

	}

	/**
	 * Sets the X &amp; Y speed values
	 *
	 * @param x
	 *            The horizontal speed
	 * @param y
	 *            The vertical speed
	 */
	public final JObj setSpeed(float x, float y) {
		// X is set first. setSpeedY then keeps the body's x velocity just written.
		setSpeedX(x);
		setSpeedY(y);

		return this;
	}

	public final JObj setSpeed(PVector vec) {
		return setSpeed(vec.x, vec.y);
	}

	/**
	 * Moves the object in circular motion around the given point
	 *
	 * @param angledSpeed
	 *            The rotation amount (percentual)
	 */
	public final void setSpeedAround(float angledSpeed, float x, float y) {

		// angledSpeed is a percentage of a radian per call: 10 turns 0.1 rad around (x, y).
		PVector pos = rotatePoint(getX(), getY(), angledSpeed / 100, x, y);
		this.move(pos.x, pos.y);

	}

	/**
	 * Sets the speed magnitude, keeping the current speed direction
	 *
	 * @param amount
	 *            the speed magnitude
	 */
	public final JObj setSpeed(float amount) {

		JVector vec = JVector.fromAngle(getSpeedAngle());
		vec.setMag(amount);
		this.setSpeed(vec.x, vec.y);
		return this;

	}

	/**
	 * Similar to setSpeed, sets the speed vector magnitude, direction remains the same.<br>
	 *
	 * @param amount
	 *            the speed magnitude
	 */
	public final void setSpeedMagnitude(float amount) {
		setSpeedFromAngle(amount, getSpeedAngle());
	}

	/**
	 * Sets a speed of the given amount toward the given object
	 * @param force
	 *            The speed amount
	 * @param obj
	 *            The object to move toward
	 */
	public final void setSpeed(float force, JObj obj) {

		this.setSpeed(force, obj.getX(), obj.getY());

	}

	/**
	 * Sets a speed of the given amount toward the specified coordinates
	 * @param force
	 *            The speed amount
	 * @param x
	 *            &
	 * @param y
	 *            The point to move toward
	 */
	public synchronized final JObj setSpeed(float force, float x, float y) {
		JVector.fromAngle(angleFromXY(x, y), jvector);
		jvector.setMag(force);

		return this.setSpeed(jvector.x, jvector.y);

	}

	/**
	 * Moves the object toward the point passed as a parameter, relative to the object
	 * @param x
	 * @param y
	 */
	public synchronized final JObj setRelativeSpeed(float x, float y) {
		PVector relative = getAbsolutePoint(x, y, pvector);

		float distance = PApplet.sqrt(PApplet.sq(x) + PApplet.sq(y));

		return setSpeed(distance, relative.x, relative.y);
	}

	/**
	 * Sets a speed of the given amount along the given angle
	 *
	 * @param amount
	 *            The speed amount
	 * @param angle
	 *            The angle of the speed
	 */
	public final JObj setSpeedFromAngle(float amount, float angle) {

		JVector vec = JVector.fromAngle(angle);
		vec.setMag(amount);
		return this.setSpeed(vec.x, vec.y);

	}

	/**
	 * Sets the object angular speed ( rotation speed )
	 *
	 * @param angularSpeed
	 */
	public final void setAngularSpeed(float angularSpeed) {
		// Without collision detection, angular speed becomes a constant rotation through
		// startRotate, and 0 stops it.
		if (isCollisionDetectionAvailable()) {
			body.setAngularVelocity(angularSpeed);
		} else {
			startRotate(angularSpeed);
		}

		this.angularSpeed = angularSpeed;

	}

	/**
	 * Returns the horizontal speed
	 *
	 * @return
	 */
	public final float getSpeedX() {
		// Corpses report 0. With collision detection, the body velocity is divided back into
		// object units.
		if(isCorpse()) {
			return 0;
		} else if (!isCollisionDetectionAvailable()) {
			return (speed.x);
		} else {
			return (body.getVelocityX() / moltiplicatoreNonStatico);
		}

	}

	/**
	 * Returns the vertical speed
	 *
	 * @return
	 */
	public final float getSpeedY() {
		if(isCorpse()) {
			return 0;
		} else if (!isCollisionDetectionAvailable()) {
			return (speed.y);
		} else {
			return (body.getVelocityY() / moltiplicatoreNonStatico);
		}

	}

	/*
	 * Returns the current object speed value
	 */
	public final float getSpeed() {

		return (float) (Math.sqrt((getSpeedX() * getSpeedX()) + (getSpeedY() * getSpeedY())));

	}

	public final PVector getSpeedVector() {

		return (new PVector(getSpeedX(), getSpeedY()));

	}

	private float startingAngle = 0, angleRotated = 0, lastAngleIncrement = 0, angleToRotate = 0;

	private boolean moveToIgnoreX = false, moveToIgnoreY = false;

	/**
	 * Sets the speed direction, keeping the current speed magnitude
	 */
	public synchronized final JObj setSpeedAngle(float angle) {
		JVector vec = JVector.fromAngle(angle, jvector);
		vec.setMag(getSpeed());
		this.setSpeed(vec.x, vec.y);
		return this;
	}

	/**
	 * Returns the direction of the speed of this object
	 */
	public synchronized final float getSpeedAngle() {

		jvector.set(getSpeedX(), getSpeedY());
		return jvector.heading();

	}

	/**
	 * Returns the unit vector pointing along the object angle.
	 * @return
	 */
	public final PVector getDirectionVector() {
		return PVector.fromAngle(getAngle()).setMag(1);
	}

	/*
	 * Handles automovements, it's something like a mini tween engine for objects
	 */
	private final void moving() {

		// Follow runs first. Without collision detection it calls moveTo, so moveFunction acts in
		// the same frame.
		if (isFollowing) {

			followFunction();

		}

		if (isMoving) {

			moveFunction();

		}

		if (isRotating) {

			rotateFunction();

		}

	}

	private final float angleBet(float a1, float a2) {

		JVector v1 = JVector.fromAngle(a1);
		JVector v2 = JVector.fromAngle(a2);
		return (JVector.angleBetween(v2, v1));

	}

	/*
	 * ROTATEFOR (ANGLE ONLY)
	 * ----------------------
	 * Performs a certain amount of rotation from the current object angle
	 * Stops automatically at the specified offset value
	 */

	/**
	 * Rotate this object for a given amount of radians
	 * @param rotation
	 *            The amount of rotation to add/subtract from the current rotation
	 * @param constant
	 *            The constant to apply (the speed with which the object is rotated)
	 */
	public final void rotateFor(float rotation, float constant) {

		// angleDir is always 1 here, so the rotation direction comes from the sign of constant.
		// The stop test compares absolute values of rotation and angleRotated.
		isRotating = true;
		angleToRotate = rotation;
		startingAngle = getAngle();
		rotateConst = constant;
		angleRotated = 0;
		angleDir = 1;

	}

	/*
	 * Rotating function
	 */
	private final void rotateFunction() {

		// A constant rotation (no amount and no target angle) never stops by itself
		boolean valid = true;
		if(angleToRotate != 0) {
			valid = Math.abs(angleRotated + (lastAngleIncrement / 35)) < Math.abs(angleToRotate);
		} else if(targetAngle != 100) {
			// With a real target (not the marker 100), rotation stops once within rotateConst * 2
			// / 100 radians of it; constant 1 stops at 0.02 rad.
			valid = ( angleBet(getAngle(), targetAngle) >= ((rotateConst * 2) / 100) );
		}

		if (valid) {

			if (isCollisionDetectionAvailable()) {

				// With collision detection, rotation is an angular velocity on the body, and
				// progress is measured from the body angle.
				float realCalc = angleDir * rotateConst;
				angleRotated = getAngle() - startingAngle;
				setAngularSpeed(realCalc);
				lastAngleIncrement = realCalc;
			} else {

				// Without a body, rotation advances rotateConst / 100 radians per frame, scaled by
				// the frame-rate factor; constant 5 turns 0.05 rad per frame at factor 1.
				float realCalc = angleDir * (rotateConst / 100) * moltiplicatoreFrameRate;
				angle = getAngle();
				angleRotated += realCalc;
				angle += realCalc;
				setAngle(angle);
				lastAngleIncrement = realCalc;
			}
		} else {

			// On stopping, the angle snaps to the target. For rotateFor, the exact start angle
			// plus amount overrides it.
			stopRotateTo();
			setAngle(targetAngle);

			if(angleToRotate != 0) {
				setAngle(startingAngle + angleToRotate);
			}
		}

	}

	/*
	 * Sets the rotation direction: 1 if the angle to reach is ahead of the current object angle, -1 otherwise
	 */
	private final void setAngleDir() {

		// The difference is normalised so the shorter way round is taken. From 3.0 to -3.0 the raw
		// difference is -6.0, normalised to about 0.28, so the object turns forward across PI.
		float delta = getConventionalAngle(targetAngle - getAngle());
		angleDir = (delta >= 0 ? 1 : -1);

	}

	/**
	 * Normalizes the given angle into the range -PI..PI
	 */
	public static final float getConventionalAngle(float degAngle) {
		// atan2(sin, cos) maps any radian value into -PI..PI; 3*PI/2 becomes -PI/2.
		return (float) (Math.atan2(PApplet.sin(degAngle), PApplet.cos(degAngle)));
	}

	/*
	 * Moving function ( non accelerated )
	 */
	private final void moveFunction() {

			float dX;
			float dY;

			// The speed is proportional to the remaining distance divided by 250: 100 pixels away
			// with constant 2 gives 0.8, then the next step raises the magnitude to 2.8.
			dX = moveConst * (targetX - getX()) / moltiplicatoreStatico;
			dY = moveConst * (targetY - getY()) / moltiplicatoreStatico;

			// An ignored axis keeps its current speed instead of being steered.
			if (moveToIgnoreX) {
				dX = getSpeedX();
			}
			if (moveToIgnoreY) {
				dY = getSpeedY();
			}

			setSpeed(dX, dY);
			setSpeedMagnitude(getSpeed() + moveConst);

			// An ignored axis contributes 0 to the distance, so only the moving axis decides
			// arrival.
			float distance = PApplet.dist(moveToIgnoreX ? 0 : getX(), moveToIgnoreY ? 0 : getY(), moveToIgnoreX ? 0 : targetX, moveToIgnoreY ? 0 : targetY);
			// Stops when the next step would reach or pass the target, then snaps exactly onto it.
			if (distance < (getSpeed() * moltiplicatoreFrameRate)) {

				stopMoveTo();
				setSpeed(moveToIgnoreX ? getSpeedX() : 0, moveToIgnoreY ? getSpeedY() : 0);
				if (!moveToIgnoreX) {
					setX(targetX);
				}
				if (!moveToIgnoreY) {
					setY(targetY);
				}

			}

	}

	/**
	 * Following function
	 */
	private final void followFunction() {
		if (!isCollisionDetectionAvailable()) {

			// follow(obj) copies the object's coordinates once. To track a moving object, call
			// follow again each frame.
			moveTo(targetX, targetY, followConst);

		} else {

			// Stops only on an exact match with the target, which a force-driven body rarely hits.
			if (getX() == targetX && getY() == targetY) {

				stopFollowing();

			}

			/*
			 The force grows with the distance from the target;
			 distFact controls how fast it grows
			 */
			float distFact = 5000;

			// The force grows linearly with distance: constant 2 at 500 pixels gives 2 * 500 /
			// 5000 = 0.2.
			float forceToSet = followConst * PApplet.dist(getX(), getY(), targetX, targetY) / distFact;

			if (forceToSet <= followConst) {

				setForce(forceToSet, targetX, targetY);

			} else {

				setForce(followConst, targetX, targetY);

			}

			rotateTo(targetX, targetY, getSpeed());

		}
	}

	/**
	 * Moves the object to a given X and Y point
	 * @param x
	 *            The destination horizontal position
	 * @param y
	 *            The destination vertical position
	 * @param constant
	 *            The constant to apply
	 */
	public final void moveTo(float x, float y, float constant) {

		// Both ignore flags are cleared; moveToX and moveToY set one afterwards.
		moveConst = constant;
		targetX = x;
		targetY = y;
		moveToIgnoreY = false;
		moveToIgnoreX = false;
		isMoving = true;

	}

	public final void moveTo(float x, float y) {
		moveTo(x, y, 2);
	}

	public final void moveToX(float x, float constant) {
		// The y target 0 is never used because that axis is ignored.
		moveTo(x, 0, constant);
		moveToIgnoreY = true;
	}

	public final void moveToY(float y, float constant) {
		moveTo(0, y, constant);
		moveToIgnoreX = true;
	}

	public final void moveTo(JObj obj, float constant) {
		moveTo(obj.getX(), obj.getY(), constant);
	}

	public final void moveTo(JObj obj) {
		moveTo(obj.getX(), obj.getY());
	}

	/**
	 * Follows the current position of the given object, uses the default follow constant (2)
	 *
	 * @param obj
	 *            The Selvoza object to follow
	 */
	public final void follow(JObj obj) {

		follow(obj.getX(), obj.getY());

	}

	/**
	 * Follows the current position of the given object
	 *
	 * @param obj
	 *            The Selvoza object to follow
	 * @param constant
	 *            attraction constant
	 */
	public final void follow(JObj obj, float constant) {

		follow(obj.getX(), obj.getY(), constant);

	}

	/**
	 * Follows the given position
	 *
	 * @param x
	 *            target X to follow
	 * @param y
	 *            target Y to follow
	 * @param constant
	 *            attraction constant
	 */
	public final void follow(float x, float y, float constant) {

		targetX = x;
		targetY = y;
		followConst = constant;
		isFollowing = true;

	}

	/**
	 * Chases the given position coordinates, uses the default follow constant (2)
	 *
	 * @param x
	 *            X to chase
	 * @param y
	 *            Y to chase
	 */
	public final void follow(float x, float y) {

		follow(x, y, 2);

	}

	public final void startRotate() {
		isRotating = true;
		rotateConst = 1;
		angleToRotate = 0;
		// 100 is the marker rotateFunction tests for "no target angle", so this rotation never
		// stops by itself.
		targetAngle = 100;
		angleDir = 1;

	}

	/**
	 * Performs a constant rotation on the selvoza object
	 *
	 * @param constant
	 *            The rotation speed to apply
	 */
	public final void startRotate(float constant) {

		// A zero constant stops any rotation instead of starting an idle one.
		if(constant == 0) {
			stopRotateTo();
			return;
		}

		isRotating = true;
		rotateConst = constant;
		angleToRotate = 0;
		targetAngle = 100;
		angleDir = 1;

	}

	public final void rotateTo(float angle) {
		rotateTo(angle, 1);
	}

	/**
	 * Rotates the object to the given angle, along the shortest direction
	 *
	 * @param angle
	 *            The angle to reach
	 * @param constant
	 *            The rotating force constant
	 */
	public final void rotateTo(float angle, float constant) {

		isRotating = true;
		angleToRotate = 0;
		// The target is normalised to -PI..PI, the same range setAngle sends to the body.
		targetAngle = getConventionalAngle(angle);
		rotateConst = constant;
		setAngleDir();

	}

	/**
	 * Rotates this object toward an other object
	 * @param obj The object to 'look at'
	 * @param addAngle The rotating force constant
	 */
	public final void rotateTo(JObj obj, float addAngle) {
		rotateTo(obj.getX(), obj.getY(), addAngle);
	}

	/**
	 * Rotates this object toward an other object
	 * @param obj The object to 'look at'
	 */
	public final void rotateTo(JObj obj) {
		rotateTo(obj.getX(), obj.getY());
	}

	/**
	 * Rotates this object so that it 'looks at' the specified x and y location
	 * @param x The x position to 'look at'
	 * @param y The y position to 'look at'
	 * @param addAngle The rotating force constant
	 */
	public final void rotateTo(float x, float y, float addAngle) {
		rotateTo(angleFromXY(getX(), getY(), x, y), addAngle);
	}

	public final void stopMoveTo() {
		isMoving = false;

		// With collision detection the body keeps its velocity.
		if (!isCollisionDetectionAvailable()) {
			setSpeed(!moveToIgnoreX ? 0 : getSpeedX(), moveToIgnoreY ? getSpeedY() : 0);
		}
	}

	public final void stopFollowing() {
		isFollowing = false;
	}

	@Deprecated
	public final void stopRotate() {
		body.setAngularVelocity(0);
		isRotating = false;
	}

	public final void stopRotateTo() {
		isRotating = false;

		// The body is only touched with collision detection; the field is always zeroed.
		if (isCollisionDetectionAvailable()) {
			setAngularSpeed(0);
		}
		angularSpeed = 0;
	}

	public final void stopMoves() {

		stopMoveTo();
		stopFollowing();
		stopRotateTo();

		setSpeed(0, 0);

	}

	public final boolean isMoving() {
		return isMoving;
	}

	public final boolean isRotating() {
		return isRotating;
	}

	public final float getAngularSpeed() {
		if (isCollisionDetectionAvailable()) {
			return body.getAngularVelocity();
		}

		return angularSpeed;
	}

	public final boolean isFollowing() {
		return isFollowing;
	}

	public final void setGravity(float gX, float gY) {

		// Stored relative to the room gravity, which must exist: with room gravity (0, 10),
		// setGravity(0, 15) stores (0, 5).
		gravity.set(gX - room.getGravityX(), gY - room.getGravityY());

	}

	public final void setGravity(float gY) {

		setGravity(0, gY);

	}

	/**
	 * Rotates the personal gravity of this object by the given angle<br>
	 *
	 * @param gravAngle
	 *            The angle of the rotation
	 */
	public final void setGravityAngle(float gravAngle) {

		gravity.rotate(gravAngle);

	}

	public final float getGravityAngle() {
		return gravity.heading();
	}

	/**
	 * Returns the gravity power
	 *
	 * @return
	 */
	public final float getGravity() {

		return gravity.mag();

	}

	/**
	 * Returns the horizontal gravity value
	 *
	 * @return
	 */
	public final float getGravityX() {

		return gravity.x;

	}

	/**
	 * Returns the vertical gravity value
	 *
	 * @return
	 */
	public final float getGravityY() {

		return gravity.y;

	}

	/**
	 * Resets the applied gravity value
	 */
	public final JObj resetGravity() {
		gravity.set(0, 0, 0);
		return this;
	}

	/*
	 * Gravity force handler
	 */
	private final void gravityManager() {

		if (isActive() && (gravity.x != 0 || gravity.y != 0)) {
			// Applied as a force each frame, scaled by mass: gravity y 5 and mass 10 give about
			// 1.67. A zero vector applies nothing.
			setForce(gravity.x * gConst * getMass(), gravity.y * gConst * getMass());
		}
	}

	public final float dist(JObj obj) {
		return PApplet.dist(getX(), getY(), obj.getX(), obj.getY());
	}

	public final float dist(float x, float y) {
		return PApplet.dist(getX(), getY(), x, y);
	}

	/**
	 * Returns the angle from this objet to a given couple of x,y
	 */
	public final float angleFromXY(float targetX, float targetY) {
		return angleFromXY(getX(), getY(), targetX, targetY);
	}

	private PVector pvector;

	/**
	 * Returns the angle from a given couple of x,y to another one
	 */
	public synchronized float angleFromXY(float x, float y, float targetX, float targetY) {
		// The vector from the midpoint to the target is half of target minus origin, so it has the
		// same heading: (0,0) to (10,10) gives (5,5), PI/4.
		jvector.set(targetX - ((x + targetX) / 2), targetY - ((y + targetY) / 2));

		return jvector.heading();

	}

	/**
	 * Rotates a point around the origin by the given angle
	 * @param oX
	 * @param oY
	 * @param angle
	 * @return
	 */
	public final static PVector rotatePoint(float oX, float oY, float angle) {
		return (rotatePoint(oX, oY, angle, 0.f, 0.f));
	}

	public final static PVector rotatePoint(float oX, float oY, float angle, float midX, float midY) {

		float rX = oX - midX;
		float rY = oY - midY;

		float sin = PApplet.sin(angle);
		float cos = PApplet.cos(angle);
		// Rotates about (midX, midY): (10, 0) turned by PI/2 around the origin becomes (0, 10).
		return (new PVector((rX * cos - rY * sin) + midX, (rY * cos + rX * sin) + midY));

	}

	public final PVector rotatePointObj(float oX, float oY) {

		return rotatePoint(oX, oY, getAngle(), getX(), getY());

	}

	/**
	 * Sets a path to this selvoza object and enables it
	 * @param path
	 * @see selvoza.core.graphics.JObj#enablePath()
	 */
	public final JObj setPath(JPath path) {

		this.path = path;
		enablePath();
		return this;
	}

	/**
	 * Sets the speed used by the JObj when it's following a path
	 * @param speed
	 */
	public final void setPathSpeed(float speed) {

		pathSpeed = speed;

	}

	/**
	 * This method resets the movement of the selvoza object through the actual path
	 */
	public final void resetPath() {

		vertexCounter = 0;

	}

	/**
	 * This method start parsing the path of the selvoza object to make him running on it
	 */
	public final void enablePath() {

		onPath = true;

	}

	/**
	 * Stops parsing the route, in the case we want to use other movement methods
	 */
	public final void disablePath() {
		onPath = false;

		// Without collision detection the stored speed is zeroed; a body keeps its velocity.
		if (!isCollisionDetectionAvailable()) {
			setSpeed(0);
		}
	}

	/**
	 * Returns if the route is being parsed
	 * @return if the route is on
	 */
	public final boolean isOnPath() {
		return onPath;
	}

	public final float getPathSpeed() {
		return pathSpeed;
	}

	public final PVector getNextPathVertex() {
		return getPath().getVertex(getPathIndex());
	}

	/**
	 * Returns the path given to this selvoza object
	 * @return the path given
	 */
	public final JPath getPath() {
		return path;
	}

	/**
	 * Removes the actual path from the selvoza object
	 */
	public final void removePath() {

		// Restores the initial path without disabling path following.
		path = initialPath;

	}

	private final void pathManager() {
		if (onPath) {
			// parsePath returns the vertex index to use next frame.
			vertexCounter = path.parsePath(this, vertexCounter);
		}
	}

	public final int getPathIndex() {
		// Index of the next vertex, wrapping: with 5 vertices, counter 4 gives 0. A path with no
		// vertices throws ArithmeticException.
		return (vertexCounter + 1) % getPath().getVertexCount();
	}

	/*
	 * PIVOTS
	 * ------
	 */

	private final void initPivot() {
		if (pivots == null) {
			pivots = new ArrayList<JPivot>();
		}
	}

	/**
	 * Creates a pivot between this object and the given one
	 *
	 * @param id
	 *            the id of the pivot to create
	 * @param obj
	 *            the selvoza object to create the pivot with
	 * @param anchorX
	 *            the X anchor offset
	 * @param anchorY
	 *            the Y anchor offset
	 */
	public final void addPivot(Object id, JObj obj, float anchorX, float anchorY) {

		// Both objects need a body and physics in use.
		if (body == null || obj.body == null || !obj.isPhysicsUsed() || !isPhysicsUsed()) {
			Selvoza.exception("Non si puo' creare un pivot per oggetti non fisici");
		}

		// An existing id is kept and the call does nothing.
		if (findPivot(id) != null) {
			return;
		}

		JPivot joint = new JPivot(id, this.body, obj.body, anchorX, anchorY);
		// pivots is non-null here because findPivot initialises it.
		pivots.add(joint);

		// The joint is listed on both objects, so either can find or remove it.
		obj.initPivot();
		obj.pivots.add(joint);

		joint.setLimited(false);

		// Added to this object's room world.
		joint.getNative().addToWorld(room.world);

	}

	private final JPivot findPivot(Object id) {
		initPivot();

		for (JPivot joint : pivots) {
			// Ids are compared as strings, so 1 and "1" name the same pivot.
			if (joint.getId().equals(id.toString())) {
				return joint;
			}
		}

		return null;
	}

	/**
	 * Get the AnchorX
	 *
	 * @param id
	 *            the pivot to get the anchorX value from
	 * @return the anchorX value
	 */
	public final float getPivotX(Object id) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			return joint.getNative().getAnchorX();
		}

		return -1;

	}

	/**
	 * Get the AnchorY
	 *
	 * @param id
	 *            the pivot to get the anchorY value from
	 * @return the anchorY value
	 */
	public final float getPivotY(Object id) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			return joint.getNative().getAnchorY();
		}

		return -1;

	}

	/**
	 * Get the object linked by the specified pivot id
	 *
	 * @param id
	 *            the pivot to get the obj from
	 * @return the linked selvoza object
	 */
	public final JObj getPivotObj(Object id) {
		JPivot joint = findPivot(id);
		if (joint != null) {
			Body body2 = joint.getNative().getBody2();
			// Returns the object on the other side of the joint, whichever body slot it uses.
			return (body2 == body ? joint.getNative().getBody1() : body2).getObj();
		}

		return Selvoza.getDefaultObj();
	}

	private final JObj getPivotObj(JPivot joint) {
		if (joint != null) {

			Body body2 = joint.getNative().getBody2();
			return (body2 == body ? joint.getNative().getBody1() : body2).getObj();
		}

		return Selvoza.getDefaultObj();
	}

	/**
	 * Sets the maxAngle limit between the two objects
	 *
	 * @param id
	 *            the limited pivot
	 * @param angle
	 *            the maxAngle to apply
	 */
	public final void setPivotMaxAngle(Object id, float angle) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			joint.setMaxAngle(angle);
			setPivotLimited(id, true);
		}

	}

	/**
	 * Sets the minAngle limit
	 *
	 * @param id
	 *            the limited pivot
	 * @param angle
	 *            the minAngle to apply
	 */
	public final void setPivotMinAngle(Object id, float angle) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			joint.setMinAngle(angle);
			setPivotLimited(id, true);
		}

	}

	/**
	 * Sets the angle range between 0 and the given angle value
	 *
	 * @param id
	 *            the pivot to apply the values to
	 * @param angle
	 *            the angle range to apply
	 */
	public final void setPivotAngle(Object id, float angle) {

		if (findPivot(id) != null) {
			// Positive angles allow 0..angle; negative ones allow angle..0.
			if (angle >= 0) {
				setPivotMaxAngle(id, angle);
				setPivotMinAngle(id, 0);
			} else {
				setPivotMinAngle(id, angle);
				setPivotMaxAngle(id, 0);
			}
		}

	}

	/**
	 * Get the specified pivot minAngle
	 *
	 * @param id
	 *            the pivot to get
	 * @return the minAngle value
	 */
	public final float getPivotMinAngle(Object id) {
		JPivot joint = findPivot(id);
		if (joint != null) {
			return joint.getMinAngle();
		}

		return 0;
	}

	/**
	 * Get the specified pivot maxAngle
	 *
	 * @param id
	 *            the pivot to retrieve the value from
	 * @return the float maxAngle value
	 */
	public final float getPivotMaxAngle(Object id) {
		JPivot joint = findPivot(id);
		if (joint != null) {
			return joint.getMaxAngle();
		}

		return 0;
	}

	/**
	 * Sets the limited flag of a pivot
	 *
	 * @param id
	 *            the id of the pivot to set the limited flag to
	 * @param limited
	 *            the boolean flag
	 */
	public final void setPivotLimited(Object id, boolean limited) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			joint.setLimited(limited);
		}

	}

	public final synchronized float getPivotReaction(Object id) {
		float react = 0;

		try {
			JPivot joint = findPivot(id);
			if (joint != null) {
				// Scaled back by FORCE_SCALE into object force units.
				react = jvector.set(joint.getNative().getReactionForceX(), joint.getNative().getReactionForceY()).mag() / FORCE_SCALE;
			}
		} catch (Exception x) {
			x.printStackTrace();
		}

		return react;
	}

	/**
	 * Checks if the pivot is limited
	 *
	 * @param id
	 *            the pivot to check
	 * @return if the pivot is limited
	 */
	public final boolean isPivotLimited(Object id) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			return joint.isLimited();
		}

		return false;

	}

	/**
	 * Remove the passed pivot
	 *
	 * @param id
	 *            the pivot to remove
	 */
	public final void removePivot(Object id) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			try {
				// Removed from the linked object first. A failure there is logged, so the world
				// removal still happens.
				getPivotObj(joint).pivots.remove(joint);
			} catch (Exception x) {
				x.printStackTrace();
			}
			joint.getNative().removeFromWorld();
			pivots.remove(joint);
		}

	}

	@Deprecated
	public final void clearPivot() {
		for (JPivot joint : pivots) {
			joint.getNative().removeFromWorld();
		}
		pivots.clear();
	}

	/**
	 * Sets a motor action to the pivot
	 *
	 * @param id
	 *            the id of the pivot
	 * @param f
	 *            the strength of the motor
	 */
	public final JObj setPivotMotorForce(Object id, float f) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			joint.setMotorForce(f);
		}
		return this;

	}

	/**
	 * Get the motorForce value from the requested pivot
	 *
	 * @param id
	 *            the pivot to get
	 * @return the float motorForce
	 */
	public final float getPivotMotorForce(Object id) {

		JPivot joint = findPivot(id);
		if (joint != null) {
			return joint.getMotorForce();
		}
		return 0;

	}

	/**
	 * Returns the list of ids related to the pivots associated with this object
	 *
	 * @return the list of ids
	 */
	public final ArrayList<JVar> getPivotsID() {

		ArrayList<JVar> ids = new ArrayList<JVar>();
		if (pivots == null) {
			return ids;
		}
		for (JPivot pivot : pivots) {
			ids.add(pivot.getIdVar());
		}

		return ids;

	}

	/**
	 * Clears every pivot attached to this object
	 */
	public final void clearPivots() {

		if (pivots != null) {
			for (JPivot joint : pivots) {
				joint.getNative().removeFromWorld();
			}
			pivots.clear();
		}

	}

	/**
	 * Returns an identical copy of this JObj, with same position, physics values and everything
	 * @return a new selvoza object with the same physics values and position
	 */
	@Override
	public JObj copy() {
		JObj obj;

		obj = Selvoza.getDefaultObj();
		try {
			// clone shares body, position, speed and other references with this object. initObj
			// below replaces them, builds a new body and adds the copy to the same room. The name
			// value, the timers, the touching cache and the body, which initObj changes in place,
			// are the copy's own first.
			obj = (JObj) clone();
			obj.set(getJValue());
			obj.body = null;
			obj.touchingCache = new ArrayList<JObj>(32);
			obj.lifeTimer = new JTimer();
			obj.autoRemoveTimer = new JTimer();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		//Fix rooms
		obj.initObj(getWidth(), getHeight(), getRoom(), isPhysicsUsed);
		// initObj does not call setup(), so it is called here.
		obj.setup();
		obj.set(get());
		obj.setShape(shapeType);

		//fix fixtures
		obj.pivots = null;

		if (sprite != null) {
			obj.setSprite(super.copy());
		}

		obj.setMass(getMass());
		obj.setAngle(getAngle());

		obj.setRotatable(isRotatable());
		obj.setSurfaceFriction(getSurfaceFriction());
		obj.setFriction(getFriction());
		obj.setRotationFriction(getRotationFriction());
		obj.setSurfaceFriction(getSurfaceFriction());

		obj.setBounce(getBounce());

		obj.setVisible(isVisible());
		obj.setGhost(isGhost());
		// setGhost also changes solidity, so solidity is reapplied after it.
		obj.setSolid(isSolid());

		obj.setSpeed(getSpeedX(), getSpeedY());

		obj.setMouseInteraction(isGrabbable);

		obj.setColor(getColor());
		obj.setActive(isActive());
		// Moved last, after the shape and physics resets above.
		obj.move(getX(), getY());

		if(isCorpse()) {
			// A corpse copies into a corpse.
			obj.kill();
		}

		return obj;
	}

	public final boolean isUnderMouse() {
		// Cached until clearTouchingCache; requires a room.
		if (isUnderMouseCache == null) {

			//Objects of rooms that are not on screen are never under the mouse
			isUnderMouseCache = (getRoom().isOnScreen() && isTouching(getRoom().mouseX, getRoom().mouseY));

		}

		return isUnderMouseCache;
	}

	public final JMouse getMouse() {
		return getRoom() != null ? getRoom().getMouse() : null;
	}

	public final boolean isGrabbed() {
		return (getMouse().getGrabbed() == this);
	}

	@Override
	public void aboveGraphics() {}

	public void after() {}

	public void always() {}

	@Override
	public void click() {}

	@Override
	public void clickAction() {}

	@Override
	public void endClick() {}

	public final JSprite getSprite() {
		return (this);
	}

	public final void setMouseInteraction(boolean interactive) {
		this.isGrabbable = interactive;
	}

	public final boolean getMouseInteraction() {
		return this.isGrabbable;
	}

	public void mousePressed() {}

	public void mouseReleased() {}

	@Override
	public void noClick() {}

	@Override
	public void onClick() {}

	public void onRemove() {}

	public JCamera getCamera() {
		return getRoom().getCamera();
	}

	/**
	 * Automatically removes the object when the specified amount of time passed as a parameter elapsed
	 * @param time, in milliseconds
	 */
	public final JObj autoRemove(float time) {
		// A non-positive time removes the object immediately.
		if (time <= 0) {
			remove();
			return this;
		}

		// Starts a countdown only when the timer is off with zero elapsed time, so a running
		// countdown is not restarted.
		if (!autoRemoveTimer.isOn() && autoRemoveTimer.getAbsoluteMillis() == 0) {
			autoRemoveTimer.restart(time);
		}
		return this;
	}

	private final void autoRemoveManager() {
		// The countdown follows the object's total frequency.
		autoRemoveTimer.setFrequency(getTotalFrequency());
		// An off timer with elapsed time means the countdown ended. It is reset first, so removal
		// happens once.
		if (!autoRemoveTimer.isOn() && autoRemoveTimer.getAbsoluteMillis() != 0) {
			autoRemoveTimer.reset();

			remove();
		}
	}

	@Deprecated
	public final JTimer getTimer() {
		return lifeTimer;
	}

	public final void runLater(float time, String function, Object... param) {
		Selvoza.runLater(time, this, function, param);
	}

	JTimer autoRemoveTimer = new JTimer();

	private JController controller = null;
	public final JController getController() {
		return controller;
	}

	private final void createControllerIfNull() {
		if(controller == null) {
			controller = new JController(getParent());
			// Controllers of off-screen rooms start paused.
			if (getRoom() != null && !getRoom().isOnScreen()) {
				controller.pause();
			}
		}
	}

	//WRAPPERS to simplify usage

	/**
	 * Wrapper for JController's mouse method, passing this object
	 * @param function
	 */
	public void mouse(String function) {
		createControllerIfNull();
		getController().mouse(function, this);
	}

	/**
	 * Wrapper for JController's mousePressed method, passing this object
	 * @param function
	 */
	public void mousePressed(String function) {
		createControllerIfNull();
		getController().mousePressed(function, this);
	}

	/**
	 * Wrapper for JController's mouseReleased method, passing this object
	 * @param function
	 */
	public void mouseReleased(String function) {
		createControllerIfNull();
		getController().mouseReleased(function, this);
	}

	/**
	 * Wrapper for JController's mouse method for the mouse button `b`, passing this object
	 * @param b
	 * @param function
	 */
	public void mouse(int b, String function) {
		createControllerIfNull();
		getController().mouse(b, function, this);
	}

	/**
	 * Wrapper for JController's mousePressed method for the mouse button `b`, passing this object
	 * @param b
	 * @param function
	 */
	public void mousePressed(int b, String function) {
		createControllerIfNull();
		getController().mousePressed(b, function, this);
	}

	/**
	 * Wrapper for JController's mouseReleased method for the mouse button `b`, passing this object
	 * @param b
	 * @param function
	 */
	public void mouseReleased(int b, String function) {
		createControllerIfNull();
		getController().mouseReleased(b, function, this);
	}

	/**
	 * Wrapper for JController's key method, passing this object
	 * @param function
	 */
	public void key(String function) {
		createControllerIfNull();
		getController().key(function, this);
	}

	/**
	 * Wrapper for JController's keyPressed method, passing this object
	 * @param function
	 */
	public void keyPressed(String function) {
		createControllerIfNull();
		getController().keyPressed(function, this);
	}

	/**
	 * Wrapper for JController's keyReleased method, passing this object
	 * @param function
	 */
	public void keyReleased(String function) {
		createControllerIfNull();
		getController().keyReleased(function, this);
	}

	/**
	 * Wrapper for JController's key method for a char key
	 * @param key
	 * @param function
	 */
	public void key(char key, String function) {
		createControllerIfNull();
		getController().key(key, function, this);
	}

	/**
	 * Wrapper for JController's keyPressed method for a char key
	 * @param key
	 * @param function
	 */
	public void keyPressed(char key, String function) {
		createControllerIfNull();
		getController().keyPressed(key, function, this);
	}

	/**
	 * Wrapper for JController's keyReleased method for a char key
	 * @param key
	 * @param function
	 */
	public void keyReleased(char key, String function) {
		createControllerIfNull();
		getController().keyReleased(key, function, this);
	}

	/**
	 * Wrapper for JController's key method for a coded key
	 * @param key
	 * @param function
	 */
	public void key(int key, String function) {
		createControllerIfNull();
		getController().key(key, function, this);
	}

	/**
	 * Wrapper for JController's keyPressed method for a coded key
	 * @param key
	 * @param function
	 */
	public void keyPressed(int key, String function) {
		createControllerIfNull();
		getController().keyPressed(key, function, this);
	}

	/**
	 * Wrapper for JController's keyReleased method for a coded key
	 * @param key
	 * @param function
	 */
	public void keyReleased(int key, String function) {
		createControllerIfNull();
		getController().keyReleased(key, function, this);
	}

	/**
	 * Wrapper for JController's key method for the given key
	 * @param key
	 * @param function
	 */
	public void key(Key key, String function) {
		createControllerIfNull();
		getController().key(key, function, this);
	}

	/**
	 * Wrapper for JController's keyPressed method for the given key
	 * @param key
	 * @param function
	 */
	public void keyPressed(Key key, String function) {
		createControllerIfNull();
		getController().keyPressed(key, function, this);
	}

	/**
	 * Wrapper for JController's keyReleased method for the given key
	 * @param key
	 * @param function
	 */
	public void keyReleased(Key key, String function) {
		createControllerIfNull();
		getController().keyReleased(key, function, this);
	}

	JVector position;

	final void backup() {
		// Overwrites the fields with live values read through the body, for applyBackup to
		// restore.
		position.set(getX(), getY());
		angle = getAngle();
		speed.set(getSpeedX(), getSpeedY());
		angularSpeed = getAngularSpeed();
	}

	final void applyBackup() {
		// Position first, then angle and speeds, all applied through the current body or fields.
		move(position.x, position.y);
		setAngle(angle);
		setSpeed(speed.x, speed.y);
		setAngularSpeed(angularSpeed);
	}

	public final PApplet getParent() {
		return getRoom() != null ? getRoom().getParent() : null;
	}

	public final boolean isCorpse() {
		return isCorpse;
	}

	public final void kill() {
		// The corpse setters run before isCorpse is set. Once the flag is true, setStatic,
		// setActive, setGhost and setSolid force their own values, and resetPhysics returns early,
		// so setPhysics(false) would have no effect.
		setStatic(true);
		setActive(false);
		setGhost(true);
		setPhysics(false);
		setMouseInteraction(false);

		// remove() runs while the object is not yet a corpse, because remove() skips corpses.
		remove();

		isCorpse = true;

		if(Selvoza.getTestRoom() != null) {
			// The corpse is parked in the test room, four times the sketch size away from the
			// origin; an 800x600 sketch puts it at (3200, 2400).
			addTo(Selvoza.getTestRoom());
			move(getParent().width * 4, getParent().height * 4);
		}

		set("Dead");

		// Set last, so compute() can tell a corpse whose kill() has finished from one that has
		// not.
		killed = true;
	}

	private boolean killed = false;

	void showDebugInfo() {
		if(isOutOfScreen()) {
			return;
		}

		getCanvas().pushMatrix();
		int previousRectMode = getCanvas().rectMode;
		getCanvas().rectMode(PConstants.CENTER);

		getCanvas().translate(getX(), getY());

		if (this instanceof JMouse) {
			showDebugInfoMouse();
		} else if(this instanceof JCamera) {
			showDebugInfoCamera();
		} else {
			showDebugInfoObj();
		}

		getCanvas().rectMode(previousRectMode);
		getCanvas().popMatrix();
	}

	private void showDebugInfoMouse() {

		if (getParent().mousePressed) {
			getCanvas().stroke(0xFFC80000);
		} else {
			getCanvas().stroke(0xFF00C800);
		}

		getCanvas().strokeWeight(3);
		drawCross(15);
	}

	private void showDebugInfoCamera() {

		int color = 0xFF820082;
		getCanvas().stroke(color);
		getCanvas().strokeWeight(3);
		drawCross(30);
	}

	private void showDebugInfoObj() {
		applyDebugStyle(getCanvas().color(0xFFFFFFFF, DEBUG_ALPHA), getCanvas().color(0xFFDDDDDD, DEBUG_ALPHA));

		showBoundingBox();

		getCanvas().pushMatrix();
		getCanvas().rotate(getAngle());
		applyDebugStyle();

		// Blinks the collision mask of non-solid objects
		if (isSolid() || (!isSolid() && getParent().frameCount % 16 > 8)) {
			// Non-solid objects show their mask on 7 of every 16 frames.
			showDebugCollisionMask();
		}

		showDebugCenter();

		getCanvas().popMatrix();

		showDebugText();
	}

	private void applyDebugStyle() {
		int stroke  = 0xFF0000C8;
		int fill = 0xFF50C8FF;

		if(isStatic()) {
			stroke = 0xFFC80000;
			fill = 0xFFFF0A64;
		}

		// Objects without physics use grey, overriding the static colours.
		if(!isPhysicsUsed()) {
			stroke = 0xFFC8C8C8;
			fill = 0xFFDDDDDD;
		}

		applyDebugStyle(getCanvas().color(stroke, DEBUG_ALPHA), getCanvas().color(fill, DEBUG_ALPHA));
	}

	private void applyDebugStyle(int stroke, int fill) {
		getCanvas().strokeWeight(3);
		getCanvas().stroke(stroke);
		getCanvas().fill(fill);
	}

	private void showDebugCollisionMask() {
		if(!isPhysicsUsed()) {
			return;
		}

		PShape shape = getShape();

		switch (getShapeType()) {
			case CIRCLE :
				getCanvas().ellipse(0, 0, getWidth(), getHeight());

				break;
			case POLYGON :
				getCanvas().beginShape();
				for (int i = 0; i < shape.getVertexCount(); i++) {
					getCanvas().vertex(shape.getVertexX(i), shape.getVertexY(i));
				}
				getCanvas().endShape();

				break;
			default :
				getCanvas().rect(0, 0, getWidth(), getHeight());

		}
	}

	private void showDebugCenter() {
		getCanvas().strokeWeight(4);
		getCanvas().point(0, 0);

		getCanvas().strokeWeight(2);
		getCanvas().line(0, 0, getWidth() / 2, 0);

		applyDebugStyle();
	}

	private void showBoundingBox() {
		// Bounds type follows the shape: circle bounds for circles, an axis-aligned box for
		// rectangles and polygons.
		if (getShapeType() != JShapeType.CIRCLE) {
			AABBBounds aabb = (AABBBounds) bounds;
			getCanvas().rect(0, 0, aabb.getCalculatedWidth(), aabb.getCalculatedHeight());
		} else {
			CircleBounds circle = (CircleBounds) bounds;
			getCanvas().ellipse(0, 0, circle.getRadius() * 2, circle.getRadius() * 2);
		}
	}

	private void drawCross(float quantity) {
		PGraphics g = getCanvas();
		g.line(-quantity / 2, 0, quantity / 2, 0);
		getCanvas().line(0, -quantity / 2, 0, quantity / 2);
	}

	private void showDebugText() {
		String text = toString();

		if (!isUnderMouse() || text == null || text.equals("")) {
			return;
		}

		getCanvas().textSize(16);
		// The label sits above the top edge: height 40 puts it at y -28.
		float height = -8 - getHeight() / 2;
		float width = getCanvas().textWidth(text) + 4;

		getCanvas().textAlign(PConstants.CENTER, PConstants.CENTER);

		getCanvas().fill(0xFF000000, 180);
		getCanvas().rectMode(PConstants.CENTER);
		getCanvas().noStroke();
		getCanvas().rect(0, 4 + height, width, 20);

		getCanvas().fill(0xFFFFFFFF, 120);
		getCanvas().text(text, 0, height, width, 20);

	}

	public static final boolean range(float checked, float min, float max) {

		// The bound order does not matter: range(5, 10, 0) is true, and the bounds themselves are
		// included.
		if (min < max) {
			return checked >= min && checked <= max;
		} else {
			return checked >= max && checked <= min;
		}
	}

	@Override
	public void setup() {
	}

	@Override
	public void stepScript() {
	}
}
