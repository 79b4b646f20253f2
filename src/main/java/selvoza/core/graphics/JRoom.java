package selvoza.core.graphics;

import selvoza.compiler.JCaller;
import selvoza.core.controller.JController;
import selvoza.core.controller.Key;
import selvoza.core.graphics.matrix.Matrix;
import selvoza.core.graphics.matrix.TransformMatrix;
import selvoza.core.support.JVector;
import selvoza.core.time.JTimer;
import selvoza.core.variable.JVar;
import selvoza.llphysics.Body;
import selvoza.llphysics.World;
import selvoza.llphysics.implementation.WorldImpl;
import selvoza.tile.JTileMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.core.PVector;
import processing.event.MouseEvent;

/**
 * JRoom represents a room (or level) where objects come and go. It wraps the physics World and holds all the JObjs
 * of the game, together with its camera and its mouse.
 * <p>
 * A JRoom can be created with a width and a height, or without any size, in which case the size of the parent PApplet
 * is used. The parent PApplet is either passed as last argument or taken from Selvoza.getParent().
 * <p>
 * Rooms can be turned into layers with asLayer() and added to another room with addLayer(JRoom); layers are drawn in
 * the draw-loop of their parent room.
 */
public class JRoom extends JVar implements JConstants,
		JScriptable, JDrawable, JClickable, JColor, Cloneable, Iterable<JObj> {

	// <<<<<<<<<<<<<<<<<<<<<INNER CLASS>>>>>>>>>>>>>>>>>>>>>>>>>>
	static class QueueEntry {

		/**
		 * A change to `all` that waits for queueManager. task is one of TO_ADD through
		 * TO_REMOVE_AND_ADD. index is used only by TO_ADD, where -1 means append.
		 */
		JObj obj;
		int task, index;

		QueueEntry(JObj obj, int task) {
			this(obj, task, -1);
		}

		QueueEntry(JObj obj, int task, int index) {
			this.obj = obj;
			this.task = task;
			this.index = index;
		}
	}

	/**
	 * When false, the constructors do not call setup().
	 */
	public static boolean runSetup = true;
	final static float DEBUG_ALPHA = 180.0f;
	final static int TO_ADD = 0;
	final static int TO_REMOVE = 1;
	final static int TO_BACKGROUND = 2;
	final static int TO_FOREGROUND = 3;
	final static int TO_REMOVE_AND_ADD = 4;
	/**
	 * gravity is stored unscaled and multiplied on its way to the world. For example,
	 * setGravity(0, 1) gives the world gravity (0, 500).
	 */
	private final static float GRAVITY_SCALE = 500;
	private static PFont DEFAULT_FONT = null;

	// Processing
	private PGraphics canvas;
	private PGraphics primaryCanvas; // primaryCanvas is the one set via setCanvas()
										// while canvas is the one used for
										// room renderization

	// World and Walls
	World world;
	public boolean mousePressed;
	public float mouseX, mouseY;
	public float pmouseX, pmouseY;
	JWall left, right, top, bottom;
	private float width, height, aspect;

	// Objs
	ArrayList<JObj> all;
	final ArrayList<JObj> allStatics = new ArrayList<JObj>(32); // Static
																// objects only
																// (isStatic()
																// == true)
	HashMap<String, JObj> searchMap = new HashMap<String, JObj>();
	JCamera camera;
	private boolean grabbable;
	public final JMouse mouse;
	private boolean isVisible = true;
	private boolean isOnScreen = false;
	private boolean isRemoved = false;

	/**
	 * It starts true, so the first pre() on screen resumes the controllers.
	 */
	private boolean areControllerPaused = true;

	// Loading
	private boolean isLoadingEnabled = false;
	/**
	 * Atomic because the loading thread writes it and the draw loop reads it.
	 */
	private AtomicBoolean isLoaded = new AtomicBoolean(false);
	/**
	 * This guard stops a second loading thread from starting while the first is still running.
	 */
	private boolean isLoading = false; // true if the loading has already been started
	
	// if the graphics of the room are displayed during the loading
	boolean isGraphicsDisplayedWhenLoading = false;

	// Parent and Layers(for fast access)
	private boolean isLayer = false;
	private JRoom parentRoom; // must be only one
	private final ArrayList<JRoom> layers = new ArrayList<JRoom>();
	/**
	 * Counts draw() calls within one frame. pre() resets it to 0.
	 */
	private int drawCount = 0;
	private boolean blockedRendering = false;
	
	private boolean isRunning = false;

	private JTimer changeTimer = new JTimer();
	private boolean isGoingToBeRemoved = false;

	JTimer autoRemoveTimer = new JTimer();

	List<QueueEntry> queue = new ArrayList<QueueEntry>();
	private int precision = 10;

	/**
	 * These are scratch objects shared by every screenToRoom and roomToScreen call. Each call
	 * resets and overwrites them.
	 */
	TransformMatrix pointMappingMatrix = Matrix.createTransformMatrix();
	PVector pointMappingVector = new PVector();
	private PApplet parent;
	private float frequency;
	private JRoom nextRoom;
	private boolean customView = false;
	private boolean isShaking = false;
	private boolean isScrollableHorizontally, isScrollableVertically;
	private float horizontalScrollSensitivity = 15;
	private float verticalScrollSensitivity = 15;
	private float scrollSpeed = 15;
	private JController controller = null;
	private JBackground background;
	private boolean isTileLayer;
	private JVector gravity;
	private boolean isPhysicsUsed;
	private boolean isDebug = false;
	private String tileLayerName;
	private JTileMap tileImage;

	/**
	 * Creates a room with a certain width and height from the specified PApplet.
	 * 
	 * @param width
	 *            the width of the room
	 * @param height
	 *            the height of the room
	 * @param parent
	 *            the parent corresponding to this room
	 */
	public JRoom(float width, float height, PApplet parent) {
		if (parent != null) reset(width, height, parent);
		else Selvoza.exception("No parent found, try to write: Selvoza.start(this);  in your Application setup method or to pass your PApplet as a parameter to JRoom constructor");
		this.mouse = new JMouse(this);
		
		// setup() runs last, so an override sees the world, camera and mouse already made.
		if(runSetup)setup();
	}

	/**
	 * Creates a room with a certain width and height, using Selvoza.getParent() as parent.
	 * 
	 * @param width
	 *            the room width
	 * @param height
	 *            the room height
	 */
	public JRoom(float width, float height) {
		this(width, height, Selvoza.getParent());
	}

	/**
	 * Creates a room with the same width and height of Selvoza.getParent() (100x100 if there is no parent).
	 */
	public JRoom() {
		this(Selvoza.getParent() != null ? Selvoza.getParent().width : 100,
				Selvoza.getParent() != null ? Selvoza.getParent().height : 100, Selvoza
						.getParent());
	}

	/**
	 * Creates a room with only the parent specified. The width and the height are the ones of the parent (100x100 if
	 * the parent is null).
	 * 
	 * @param parent
	 */
	public JRoom(PApplet parent) {
		this(parent != null ? parent.width : 100, parent != null ? parent.height : 100,
				parent);
	}

	final void registerMethods() {
		// With these registered, Processing calls pre(), post() and mouseEvent() on this room
		// every frame.
		getParent().registerMethod("pre", this);
		getParent().registerMethod("post", this);
		getParent().registerMethod("mouseEvent", this);
	}

	final void unregisterMethods() {
		getParent().unregisterMethod("pre", this);
		getParent().unregisterMethod("post", this);
		getParent().unregisterMethod("mouseEvent", this);
	}

	/***
	 * Initializes size, parent, physics world, camera and registers the room in Selvoza
	 * 
	 * @param width
	 * @param height
	 */
	private final void reset(float width, float height, PApplet parent) {
		this.width = width;
		this.height = height;
		setParent(parent);
		// The font is created once, by the first room, and shared by every room.
		if(DEFAULT_FONT==null)DEFAULT_FONT = getParent().createFont("Lucida Sans", 16);
		setPhysics(true);
		all = new ArrayList<JObj>(32);
		world = new WorldImpl();
		// The world reaches one room size past each edge. For an 800x600 room it starts at (-800,
		// -600) and is 1600x1200.
		world.create(-width, -height, width * 2, height * 2,parent);
		world.setGrabbable(false);
		world.setGravity(0, 0);
		gravity = new JVector();
		setFrequency(1f);
		camera = new JCamera(this);
		// The aspect is set only here. setSize does not change it. For example, 800x600 gives
		// 1.333.
		setAspect(width / height);
		setMouseInteraction(false);
		autoRemoveTimer.reset();
		changeTimer.reset();
		set("JRoom");
		Selvoza.add(this);
	}

	/**
	 * The order matters here. Controllers are paused or resumed from isOnScreen as drawRoom left
	 * it in the previous frame, and only then is the flag cleared. A room that is not drawn again
	 * this frame is then seen as off screen. The flag is kept for a JTestRoom, and while Selvoza
	 * counts no rooms.
	 */
	public final synchronized void pre() {
		if (isOnScreen())
		{
			if (this.areControllerPaused) {
				resumeAllControllers();
				this.areControllerPaused = false;
			}
		}
		else 
		{
			if (!this.areControllerPaused)
			{
				pauseAllControllers();
				this.areControllerPaused = true;
			}
		}
		this.drawCount = 0;
		if (!(this instanceof JTestRoom) && Selvoza.getRoomCount() != 0)
			this.isOnScreen = false;
		layersPre();
	}

	private void layersPre() {
		for (JRoom r : getLayers()) {
			r.pre();
		}
	}

	public final synchronized void post() {
		// Deferred removal (remove() called while drawing) is carried out here, after draw() has
		// returned.
		removeManager();
		layersPost();
	}

	private void layersPost() {
		for (JRoom r : getLayers()) {
			r.post();
		}
	}

	/**
	 * Enables the loading: loading() is then run in a separate thread
	 */
	public final void enableLoading(){
		isLoadingEnabled = true;
	}

	/**
	 * Disables the loading: loading() is then run directly in the draw-loop
	 */
	public final void disableLoading(){
		isLoadingEnabled = false;
	}

	/**
	 * Returns if loading has been enabled
	 * 
	 * @return true if loading is enabled
	 */
	public final boolean isLoadingEnabled() {
		return isLoadingEnabled;
	}

	/**
	 * Runs loading() in a new thread and marks the room as loaded when it ends
	 */
	private void reloading() {
		// loading() runs on this new thread while it holds the room's monitor. The synchronized
		// methods of this room (draw, pre, post, setSize, executeAdd and the rest) wait until
		// loading() returns. isLoaded turns true only after that, inside the same lock.
		isLoaded.set(false);
		Object lock = this;
		new Thread() {
			@Override
			public void run() {
				synchronized (lock) {
					loading();
					isLoaded.set(true);
				}
			}
		}.start();
	}
	
	/**
	 * Manages how loading works
	 */
	private void loadingManager() {
		if (isLoadingEnabled()) { 
			if (!isLoading) {
				reloading();
				isLoading = true;
			}
		} else { // if loading disabled
			isLoading = true;
			loading();
			isLoading = false;
			isLoaded.set(true);
		}
	}

	private void loadingGraphicsManager() {
		getCanvas().pushStyle();
		getCanvas().pushMatrix();
		canvasCornerModes();
		loadingGraphics(); // loading in progress
		getCanvas().popMatrix();
		getCanvas().popStyle();

	}

	/**
	 * Says if room is loaded
	 * 
	 * @return if room has been loaded
	 */
	public final boolean isLoaded() {
		return isLoaded.get();
	}
	
	/**
	 * Makes the room display and update its objects also while it is loading
	 */
	public final void displayGraphicsWhenLoading() {
		isGraphicsDisplayedWhenLoading = true;
	}

	/**
	 * If graphics are displayed during loading.
	 * 
	 * @return true if displayGraphicsWhenLoading() has been called
	 */
	public final boolean isGraphicsDisplayedWhenLoading() {
		return isGraphicsDisplayedWhenLoading;
	}

	/**
	 * Method called when the room is loading.
	 */
	public void loading() {
	}

	/**
	 * Sets image, rect and shape modes of the canvas to CORNER
	 */
	private void canvasCornerModes() {
		getCanvas().imageMode(PApplet.CORNER);
		getCanvas().rectMode(PApplet.CORNER);
		getCanvas().shapeMode(PApplet.CORNER);
	}

	/**
	 * JRoom setup is called every time you create a room (if runSetup is true), like the setup of PApplet.
	 */
	public synchronized void setup() {
	}

	/**
	 * sets room size, also camera size if no custom size has been set via setView(width, height); the physics world
	 * is recreated
	 */
	public final synchronized void setSize(float w, float h) {
		width = w;
		height = h;
		// The old world is replaced. Walls, bodies and gravity are then pushed into the new one
		// below, after it exists.
		world.clear();
		world = new WorldImpl();
		world.create(-w, -h, w * 2, h * 2, getParent());
		world.setGrabbable(false);
		if (!customView)
			camera.setSize(w, h);
		recreateWalls();
		// the world has been recreated, so every body must be added again
		for (JObj obj : all) {
			if (obj.isActive() && obj.isPhysicsUsed()) {
				addBody(obj);
			}
			obj.move(obj.getX(), obj.getY());
		}
		// The camera goes back to the room centre, for example (400, 300) for 800x600.
		moveCamera(getWidth() / 2, getHeight() / 2);
		// Gravity is set again with its current values only to hand it to the new world.
		setGravity(getGravityX(), getGravityY());
		if (getCamera() != null) {
			getCamera().updateScaling();
		}
	}

	private void recreateWalls() {
		if (bottom != null) {
			bottom.editWall(PApplet.BOTTOM);
		}
		if (top != null) {
			top.editWall(PApplet.TOP);
		}
		if (left != null) {
			left.editWall(PApplet.LEFT);
		}
		if (right != null) {
			right.editWall(PApplet.RIGHT);
		}
	}

	/**
	 * This is rebuilt from `all` every frame. With duplicate names, the last object in list order
	 * wins.
	 */
	private final void updateSearchMap() {
		searchMap.clear();
		for (JObj obj : this) {
			searchMap.put(obj.getString(), obj);
		}
	}

	public final JBackground setBackground(JBackground b) {
		background = b;
		return getBackground();
	}

	public final JBackground setBackground(PImage img) {
		return setBackground(new JBackground(img, this));
	}

	public final JBackground setBackground(int c) {
		return setBackground(new JBackground(c, this));
	}

	public final void removeBackground() {
		background = null;
	}

	public final JBackground getBackground() {
		return background;
	}

	private final void displayBackground() {
		if (background != null && !isLayer())
			background.draw();
	}

	public final boolean isVisible() {
		return isVisible;
	}

	public final JRoom setVisible(boolean visible) {
		isVisible = visible;
		return this;
	}

	/**
	 * Transform the room into a layer. Layers are rooms that are added to another room and are drawn in its
	 * draw-loop instead of having their own draw loop. The background of a layer is not drawn, and if its camera is
	 * disabled the camera of the parent room is used. A layer can have other layers.
	 */
	public final void asLayer() {
		this.isLayer = true;
		// Processing stops calling pre, post and mouseEvent on a layer. The parent room forwards
		// them through layersPre, layersPost and layersMouseEvent, and draws the layer in
		// drawLayers.
		unregisterMethods();
		Selvoza.allRooms.remove(this);
	}

	/**
	 * Returns true if this room is a layer
	 * 
	 * @return
	 */
	public final boolean isLayer() {
		return isLayer;
	}

	private void beginLayerDraw() {
		if (isLayer()) {
			// Depth testing is off while a layer draws, so each layer covers the ones drawn before
			// it whatever the depth. endLayerDraw turns it back on.
			getCanvas().hint(PApplet.DISABLE_DEPTH_TEST);
		}
	}

	private void endLayerDraw() {
		if (isLayer()) {
			getCanvas().hint(PApplet.ENABLE_DEPTH_TEST);
		}
	}

	/**
	 * Makes this room a layer drawing the given layer of a JTileMap
	 * 
	 * @param tileImage
	 *            The tileImage that generates this layer
	 * @param tileLayerName
	 *            Layer name to be drawn
	 * @return The room itself after the tileLayer
	 */
	public final JRoom asTileLayer(JTileMap tileImage, String tileLayerName) {
		if (tileImage == null)
			Selvoza.exception("A null JTileImage was passed to setTileImageLayer");
		this.tileImage = tileImage;
		this.tileLayerName = tileLayerName;
		isTileLayer = true;
		setPhysics(false);
		asLayer();
		return this;
	}

	/**
	 * Returns true if this room is a tile layer. A tile layer doesn't use physics.
	 * 
	 * @return true if this room is a tile layer
	 */
	public final boolean isTileLayer() {
		return isTileLayer;
	}

	/**
	 * Returns the tile map of this room in case isTileLayer() == true
	 * 
	 * @return
	 */
	public final JTileMap getTileMap() {
		if (!isTileLayer())
			Selvoza.exception("cannot call getTileImage on a non-tilelayer room. Try to call asTileLayer() on this room");
		return this.tileImage;
	}

	/**
	 * Returns the name of the tile map layer drawn by this room.
	 * 
	 * @return tileLayerName
	 */
	public final String getTileLayerName() {
		if (!isTileLayer())
			Selvoza.exception("cannot call getTileImage on a non-tilelayer room. Try to call asTileLayer() on this room");
		return this.tileLayerName;
	}

	/**
	 * draws the tile map layer
	 */
	private void drawTileLayer() {
		if (!isTileLayer())
			return;
		if (this.getTileMap() == null)return;
		this.getTileMap().drawLayer(this.getTileLayerName(), getCanvas(), 0, 0);
	}

	/**
	 * Adds a layer to this room. The overlapping order of layers is defined by the order in which they are added,
	 * starting with the first layer added. If the layer is null nothing happens. If the added room is not a layer
	 * (asLayer() not called) an exception occurs. A layer already added to another room is removed from it.
	 * 
	 * @param layer
	 */
	public final void addLayer(JRoom layer) {
		if (layer == null)
			return;
		if (layer.isLayer()) {
			// The layer is appended before its old parent drops it. Adding a layer that is already
			// in this room leaves one entry, at the end of the list, so it is drawn last.
			layers.add(layer);
			if(layer.getParentRoom()!=null)
			layer.getParentRoom().removeLayer(layer);
			layer.parentRoom = this;
		} else
			Selvoza.exception("You must call asLayer() on you layer room before adding it as a layer for this room");
	}

	public final void removeAllLayers() {
		// Each remove() takes the layer fully down, and its removeFromParentRoom drops it from
		// this list, which ends the loop. clearLayers, by contrast, only detaches the layers.
		while (getLayers().size() > 0) {
			getLayers().get(0).remove();
		}
	}

	/**
	 * Removes a room from the layers of this room, keeping it alive. If the layer is null or it is not a layer of this
	 * room nothing happens.
	 * 
	 * @param layer
	 *            the layer to remove
	 */
	public final void removeLayer(JRoom layer) {
		if (layer == null || !layers.contains(layer))
			return;
		layer.removeFromParentRoom();
	}

	public final void clearLayers() {
		// The loop runs backwards because removeFromParentRoom removes from `layers` while it
		// runs.
		for (int i = layers.size() - 1; i >= 0; i--) {
			layers.get(i).removeFromParentRoom();
		}
		layers.clear();
	}

	private final void removeFromParentRoom() {
		if (this.getParentRoom() != null)
			this.getParentRoom().layers.remove(this);
		this.parentRoom = null;
	}

	/**
	 * Gives all the layers of this room
	 * 
	 * @return = a copy of the list of layers of this room
	 */
	public final ArrayList<JRoom> getLayers() {
		// This returns a copy, so the pre, post, mouse and render loops over layers can add or
		// remove layers while they run.
		return new ArrayList<JRoom>(layers);
	}

	/**
	 * Return the layer that the name corresponds to if exists in this room, if name null or no layer found testRoom is
	 * returned
	 * 
	 * @return
	 */
	public final JRoom getLayer(Object name) {
		for (JRoom layer : getLayers()) {
			if (layer.getString().equals(name)) {
				return layer;
			}
		}
		return Selvoza.getTestRoom();
	}

	/**
	 * returns true if the room parameter has been added as layer on this room
	 * 
	 * @param layer
	 * @return
	 */
	public final boolean hasLayer(JRoom layer) {
		if (layer != null)
			return this.layers.contains(layer);
		return false;
	}

	/**
	 * Returns true if this room is a layer of the room param passed
	 * 
	 * @deprecated use getRoom().hasLayer(room)
	 */
	@Deprecated
	public final boolean isLayerOf(JRoom room) {
		return this.getParentRoom() == room;
	}

	/**
	 * Returns true if this room is a layer of the room corresponding to name param passed
	 * 
	 * @deprecated use getRoom().hasLayer(getRoom(name))
	 */
	@Deprecated
	public final boolean isLayerOf(Object name) {
		JRoom room = Selvoza.getRoom(name);
		if (room == null)
			return false;
		return this.getParentRoom() == room;
	}

	/**
	 * Return a list containing the parent room of this room
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public final ArrayList<JRoom> getLayeredRooms() {
		ArrayList<JRoom> rooms = new ArrayList<JRoom>();

		rooms.add(this.getParentRoom());
		return rooms;
	}

	/**
	 * Returns the room this room is a layer of
	 * 
	 * @return
	 */
	public final JRoom getParentRoom() {
		return parentRoom;
	}

	/**
	 * Draws the layers that has been added with addLayer
	 */
	private final void drawLayers() {
		for (int i = 0; i < this.layers.size(); i++) {
			JRoom layer = this.layers.get(i);
			if (layer != null) {
				layer.draw();
			}
		}
	}

	final int getDrawCount() {
		return drawCount;
	}

	/**
	 * Draw-loop of the room and of its objects and layers
	 */
	public final synchronized void draw() {
		// isRunning is true only during this call, and remove() reads it to decide whether to
		// defer.
		isRunning = true;
		drawCount++;
		updateRendering();
		isRunning = false;
	}

	private final void updateRendering() {
		beginRendering(this.getCanvas());
		beginLayerDraw();
		drawRoom();
		endLayerDraw();
		endRendering(this.getCanvas());
	}

	void drawRoom() {
		// loaded is read once, so the whole frame follows one branch even if the loading thread
		// finishes partway through drawRoom.
		boolean loaded = isLoaded();

		if (getParent() == null)
			Selvoza.exception("No parent found,try to write Selvoza.start(this) in your setup(), or write the parent in the constructor");
		mousePressed = getParent().mousePressed;

		// This is the only place that sets the flag. pre() clears it every frame, so the add,
		// remove and mouse paths treat a room as on screen only if it was drawn in the current
		// frame.
		isOnScreen = true;

		getCanvas().pushMatrix();
		// MOUSE
		updateMouse(getParent().mouseX, getParent().mouseY);

		// REMOVE && ADD OBJECTS when loaded, otherwise LOADING
		if (loaded) {
			queueManager();
		} else {
			loadingManager();
		}
		// The map is rebuilt after the queue is applied, so getObj sees this frame's additions and
		// removals.
		updateSearchMap();

		// LOADING (not loaded)
		if (!loaded && !isGraphicsDisplayedWhenLoading()) {
			computeCameraForLoading();
			refreshPhysics();
			camera.display();
			loadingGraphicsManager();
		}
		// LOADED || loadingGraphics (displayGraphicsWhenLoading == true)
		else {
			display();
			// PHYSICS AND LOGIC
			update();
			scrollManager();
			stepMouseManager();
		}
		getCanvas().popMatrix();
		// DRAW LAYERS
		drawLayers();
		// AUTO CHANGE ROOM
		autoChangeManager();
		// AUTO REMOVE
		autoRemoveManager();

		if (hasBlackFrame())
			blackFrame();
		after();
		if(isDebug()||Selvoza.isDebug())showRoomDebugInfo();
	}

	private synchronized void update() {
		// Touching caches are cleared last, so stepScript and compute both see the contacts of
		// this physics step.
		simulatePhysics();
		stepScript();
		computeAll();
		clearAllTouchingCaches();
	}

	/**
	 * Renders this room and its layers into another canvas. The room must be loaded, unless
	 * displayGraphicsWhenLoading() has been called.
	 * 
	 * @param canvas
	 *            the target canvas
	 */
	public final synchronized void render(PGraphics canvas) {
		if (isRemoved)
			return;
		if (canvas == null)
			Selvoza.exception("A null PGraphics was passed to JRoom.render(PGraphics)");
		if (!isLoaded() && !isGraphicsDisplayedWhenLoading()) {
			Selvoza.exception("You cannot render a room that is not loaded, if you really want it, you can call displayGraphicsWhenLoading();");
		} else {
			// The canvas is swapped only for this room's display() and then put back to the
			// primary canvas. Layers render afterwards, each swapping its own canvas.
			PGraphics primaryCanvas = getPrimaryCanvas();
			this.setRenderCanvas(canvas);
			beginRendering(canvas);
			display();
			endRendering(canvas);
			this.setRenderCanvas(primaryCanvas);
			renderAllLayers(canvas);
		}
	}

	private void renderAllLayers(PGraphics canvas) {
		for (JRoom l : getLayers()) {
			l.render(canvas);
		}
	}

	// <<<<<<<<<<<<<<<<<IMPORTANT FUNCTION>>>>>>>>>>>>>>>>>>>>>>>
	private final void beginRendering(PGraphics canvas) {
		// When the target is not the applet's own graphics, the main drawing is paused and the
		// output is recorded into the target (except on Android). Every call must be paired with
		// endRendering on the same canvas, which undoes the steps in reverse order.
		if (getParent().g != canvas) {
			getParent().g.endDraw();
			if (!Selvoza.isAndroid())
				getParent().beginRecord(canvas);

		}

	}

	// <<<<<<<<<<<<<<<<<IMPORTANT FUNCTION>>>>>>>>>>>>>>>>>>>>>>>
	private final void endRendering(PGraphics canvas) {
		if (getParent().g != canvas) {
			if (!Selvoza.isAndroid())
				getParent().endRecord();
			getParent().g.beginDraw();
		}
	}

	// <<<<<<<<<<<<<<<<<<<<<<<<<<<FUNCTION>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	private final void display() {
		if (!isVisible())
			return;
		camera.display();

		drawPreDraw();
		// DRAW
		drawTileLayer();
		drawAll();
		// DRAW DEBUG INFO
		if (isDebug()||Selvoza.isDebug())
			showAllDebugInfo();
		drawEndDraw();
	}

	private final void computeCameraForLoading() {
		if(getCamera()==null)return;
		getCamera().setRoomFrequency(frequency);
		getCamera().compute();
	}

	private final void clearAllTouchingCaches() {
		for (int i = 0; i < all.size(); i++) {
			all.get(i).clearTouchingCache();
		}
	}

	private final void computeAll() {
		for (int i = 0; i < all.size(); i++) {
			// Objects whose room became null earlier in this pass are skipped.
			if (all.get(i).getRoom() != null) {
				all.get(i).setRoomFrequency(frequency);
				all.get(i).compute();
			}
		}
	}

	private final void drawAll() {
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getRoom() != null) {
				all.get(i).setRoomFrequency(frequency);
				if (!(all.get(i) instanceof JCamera)) {
					all.get(i).display();
				}
			}
		}

	}
	private final void updateAllBounds() {
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getRoom() != null) {
				all.get(i).updateBounds();
			}
		}

	}

	private final void stepMouseManager() {
		if (getParent().mousePressed)
			onClick();
		else
			noClick();
	}

	/**
	 * draws the background and graphics() before the objects
	 */
	private final void drawPreDraw() {
		getCanvas().push();
		canvasCornerModes();
		displayBackground();
		graphics();
		deleteColors();
		getCanvas().pop();
	}

	/**
	 * draws aboveGraphics() after the objects
	 */
	private final void drawEndDraw() {
		getCanvas().push();
		canvasCornerModes();
		aboveGraphics();
		deleteColors();
		getCanvas().pop();
	}

	private final void deleteColors() {
		getCanvas().tint(0xFFFFFFFF);
		getCanvas().noFill();
	}

	/**
	 * Return true if physics is used by this room
	 * @return
	 */
	public final boolean isPhysicsUsed() {
		return this.isPhysicsUsed;
	}

	/**
	 * sets physics either on or off for this room
	 */
	public final void setPhysics(boolean set) {
		this.isPhysicsUsed = set;
	}

	/**
	 * Steps the physics engine (if used) and updates the bounds of the objects
	 */
	private final void simulatePhysics() {
		if (isPhysicsUsed())
			world.step(frequency / parent.frameRate, getPrecision());
		updateAllBounds();
	}

	/**
	 * refresh the physics
	 */
	public final void refreshPhysics() {
		// A step with zero time, so the world updates without anything moving.
		world.step(0, 1);
	}

	/**
	 * sets if the room is to be blacked when draw is finished
	 * 
	 * @param set
	 */
	public final void setBlackFrame(boolean set) {
		blockedRendering = set;
	}

	/**
	 * Returns true if this room is to be blacked when draw is finished
	 * 
	 * @return true if black frame is enabled
	 */
	public final boolean hasBlackFrame() {
		return blockedRendering;
	}

	void blackFrame() {
		Selvoza.blackFrame(this);
	}

	/**
	 * Calls the method with the given signature on every object of this room.
	 * 
	 * @param signature
	 */
	public final void forEach(String signature) {
		for (JObj obj : all) {
			Selvoza.call(obj, signature);
		}
	}

	/**
	 * forEach function except that the objects passed are skipped, simple == rather than equals() is used
	 * 
	 * @param signature
	 * @param exceptions
	 */
	public final void forEachExcept(String signature, JObj... exceptions) {
		boolean skip;
		// The call is made only when no exception matched obj, that is, while skip is still true.
		for (JObj obj : all) {
			skip = true;
			for (JObj exception : exceptions) {
				if (exception == obj) {
					skip = false;
				}
			}
			if (skip)
				Selvoza.call(obj, signature);
		}
	}

	/**
	 * forEach function except that the objects passed are skipped, equalsTo() is used
	 * 
	 * @param signature
	 * @param exceptions
	 */
	public final void forEachExcept(String signature, Object... exceptions) {
		boolean skip;
		for (JObj obj : all) {
			skip = true;
			for (Object exception : exceptions) {
				if (obj.equalsTo(exception)) {
					skip = false;
				}
			}
			if (skip)
				Selvoza.call(obj, signature);
		}
	}

	/**
	 * @return true if the room is on screen
	 */
	public final boolean isOnScreen() {
		return this.isOnScreen;
	}
	/**
	 * return true if the room is running
	 * @return
	 */
	public final boolean isRunning() {
		return this.isRunning;
	}

	/**
	 * Changes room from this room to another
	 * 
	 * @param room
	 *            the room to change to
	 */
	public final void changeRoom(JRoom room) {
		Selvoza.changeRoom(room);
	}

	/**
	 * Changes to the given room after delay. If delay is 0 changeRoom(room) is called directly. If delay is negative
	 * nothing happens. If the change timer is already running this function has no effect.
	 * 
	 * @param room
	 * @param delay
	 */
	public final void changeRoom(JRoom room, float delay) {
		if (delay == 0) {
			changeRoom(room);
		}
		if (delay < 0)
			return;
		// While a change is pending, later calls are ignored until it fires.
		if (changeTimer.isOn() || changeTimer.getAbsoluteMillis() != 0)
			return;
		this.changeTimer.restart(delay);
		this.nextRoom = room;
	}

	private final void autoChangeManager() {
		changeTimer.setFrequency(getFrequency());
		// A timer counts as fired when it is off but has run (absolute millis not 0). reset()
		// returns it to 0, so each arming fires once.
		if (!changeTimer.isOn() && changeTimer.getAbsoluteMillis() != 0) {
			changeTimer.reset();
			changeRoom(nextRoom);
		}
	}

	/**
	 * Adds default closing walls for this room
	 */
	public final JRoom close() {
		bottom = new JWall(PApplet.BOTTOM, this);
		top = new JWall(PApplet.TOP, this);
		left = new JWall(PApplet.LEFT, this);
		right = new JWall(PApplet.RIGHT, this);
		return this;
	}

	/**
	 * Closes the room with the boundaries you want (BOTTOM, TOP, LEFT, RIGHT)
	 * 
	 * @param walls
	 */
	public final JRoom close(int... walls) {
		for (int i : walls) {
			if (i == PApplet.BOTTOM) {
				bottom = new JWall(PApplet.BOTTOM, this);
			} else if (i == PApplet.TOP) {
				top = new JWall(PApplet.TOP, this);
			} else if (i == PApplet.LEFT) {
				left = new JWall(PApplet.LEFT, this);
			} else if (i == PApplet.RIGHT) {
				right = new JWall(PApplet.RIGHT, this);
			}
		}
		return this;
	}

	/**
	 * Closes the room with visible walls
	 */
	public final JRoom closeVisible() {
		close();
		bottom.setVisible(true);
		top.setVisible(true);
		left.setVisible(true);
		right.setVisible(true);
		return this;
	}

	/**
	 * opens a room from one or more closed boundaries (BOTTOM, TOP, LEFT, RIGHT)
	 * 
	 * @param walls
	 */
	public final JRoom open(int... walls) {
		for (int i : walls) {
			if (i == PApplet.BOTTOM) {
				// The side must have been closed first, since its wall is used directly.
				bottom.forcedRemove();
				bottom = null;
			} else if (i == PApplet.TOP) {
				top.forcedRemove();
				top = null;
			} else if (i == PApplet.LEFT) {
				left.forcedRemove();
				left = null;
			} else if (i == PApplet.RIGHT) {
				right.forcedRemove();
				right = null;
			}
		}
		return this;
	}

	/**
	 * Sets gravity in a vector
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public final JRoom setGravity(float x, float y) {
		gravity.set(x, y);
		world.setGravity(gravity.x * GRAVITY_SCALE, gravity.y * GRAVITY_SCALE);
		return this;
	}

	/**
	 * Sets gravity vertically
	 * 
	 * @param y
	 * @return
	 */
	public final JRoom setGravity(float y) {
		this.setGravity(0, y);
		return this;

	}

	/**
	 * Sets gravity according to a magnitude and direction
	 * 
	 * @param mag
	 * @param dir
	 * @return
	 */
	@Deprecated
	public final JRoom setGravityFromDir(float mag, float dir) {
		JVector newGravity = JVector.fromAngle(dir + PApplet.HALF_PI);
		newGravity.setMag(mag);
		gravity.set(newGravity);
		world.setGravity(gravity.x * GRAVITY_SCALE, gravity.y * GRAVITY_SCALE);
		return this;
	}

	/**
	 * Rotates the gravity vector by the given angle
	 * 
	 * @param angle
	 * @return
	 */
	public final JRoom setGravityAngle(float angle) {
		// This rotates the stored unscaled vector and keeps its magnitude, then passes the scaled
		// result to the world.
		gravity.rotate(angle);
		world.setGravity(gravity.x * GRAVITY_SCALE, gravity.y * GRAVITY_SCALE);
		return this;
	}

	/**
	 * Sets gravity direction keeping its magnitude
	 * 
	 * @param dir
	 * @return
	 */
	@Deprecated
	public final JRoom setGravityDirection(float dir) {
		JVector newGravity = JVector.fromAngle(dir + PApplet.HALF_PI);
		newGravity.setMag(gravity.mag());
		gravity.set(newGravity);
		world.setGravity(gravity.x * GRAVITY_SCALE, gravity.y * GRAVITY_SCALE);
		return this;
	}

	/**
	 * Returns gravity vector magnitude
	 * 
	 * @return
	 */
	public final float getGravity() {
		return this.gravity.mag();
	}

	/**
	 * returns gravity vector horizontal component
	 * 
	 * @return
	 */
	public final float getGravityX() {
		return this.gravity.x;
	}

	/**
	 * returns gravity vector vertical component
	 * 
	 * @return
	 */
	public final float getGravityY() {
		return this.gravity.y;
	}

	/**
	 * Returns gravity vector angle.
	 * 
	 * @return
	 */
	public final float getGravityAngle() {
		return this.gravity.heading();
	}

	/**
	 * returns a copy of the gravity vector
	 */
	final JVector getGravityVector() {
		return this.gravity.copy();
	}

	/**
	 * Sets the room to non removed and adds its camera and its mouse.
	 */
	final void addBasics() {
		isRemoved = false;
		if (camera != null)
			this.add(camera);
		if (mouse != null)
			this.add(mouse);
	}

	@Deprecated
	public final JRoom addObj(JObj obj) {
		return forcedAdd(obj);
	}

	/**
	 * Adds the object to this room. If the room is on screen and loaded the object is added at the next draw.
	 * 
	 * @param obj
	 */
	public JRoom add(JObj obj) {
		return add(obj, obj.isPhysicsUsed());
	}

	/**
	 * Inserts an object in this room at the position specified
	 * 
	 * @param index
	 * @param obj
	 * @return
	 */
	public JRoom add(int index, JObj obj) {
		if (obj == null) {
			return this;
		}
		// While the room is on screen and loaded, the add waits in the queue until the next
		// drawRoom. Otherwise `all` changes at once.
		if (isOnScreen() && isLoaded()) {
			 queuedAdd(index, obj);
		} else {
			 forcedAdd(index, obj);
		}
		return this;
	}

	JRoom add(JObj obj, boolean isPhysicsUsed) {
		return add(all.size(), obj);
	}
	
	final void queuedAdd(int index, JObj obj) {
		if (obj == null)
			return;
		// This moves an object between rooms. The old room drops it at once, or queues
		// TO_REMOVE_AND_ADD if it is on screen and loaded. obj.room is set right away, so
		// getRoom() reports this room before the queued add has run.
		if (obj.getRoom() != null) {
			obj.getRoom().removeAndAdd(obj);
		}
		queue.add(new QueueEntry(obj, TO_ADD, index));
		obj.room = this;
	}

	public JRoom forcedAdd(JObj obj) {
		 return forcedAdd(all.size(), obj);
	}
	
	JRoom forcedAdd(int index, JObj obj) {
		return executeAdd(index, obj);
	}

	private synchronized final JRoom executeAdd(int index, JObj obj) {
		if (obj == null) {
			Selvoza.warning("A null object was passed to JRoom.add(JObj) function");
			return this;
		}
		// An object already in this room is not added again.
		if (contains(obj))
			return this;
		// This goes through executeRemove, not forcedRemove, so moving an object to this room does
		// not call its onRemove(). An object that queuedAdd already gave this room stays in the
		// world, with its joints and turns.
		JRoom from = obj.getRoom();
		if (from != null && from != this){	
			from.executeRemove(obj);
		}
		obj.setParent(parent);
		if(obj.getController()!=null)obj.getController().restore();
		// An index that is out of range appends. For example, -1 (the QueueEntry default) or any
		// index >= all.size() puts the object last.
		if (index >= all.size() || index < 0) {
			all.add(obj);
		} else {
			all.add(index, obj);
		}
		if (obj.isStatic())
			allStatics.add(obj);
		searchMap.put(obj.getString(), obj);
		 obj.room = this;
		if (obj.isPhysicsUsed && obj.isActive())
			addBody(obj);
		obj.setMouseInteraction(getMouseInteraction());
		obj.setCanvas(getCanvas());
		// This restores the state saved by backup() in executeRemove. Walls are left out.
		if(from != this && !(obj instanceof JWall))obj.applyBackup();
		return this;
	}

	@Deprecated
	public final void removeObj(JObj obj) {
		remove(obj);
	}

	/**
	 * Removes the object from this room. If the room is on screen and loaded the object is removed at the next draw.
	 * 
	 * @param obj
	 * @return
	 */
	public final JRoom remove(JObj obj) {
		if (obj == null) {
			return this;
		}
		// Same rule as add(int, JObj): the change is queued while the room is on screen and
		// loaded, and applied at once otherwise.
		if (isOnScreen() && isLoaded()) {
			 queuedRemove(obj);
		} else {
			 forcedRemove(obj);
		}
		return this;
	}

	private final void removeAndAdd(JObj obj) {
		if (isOnScreen() && isLoaded()) {
			// A move out of this room. It is queued like a removal, but queueManager runs
			// executeRemove for it, so onRemove() is not called.
			queue.add(new QueueEntry(obj, TO_REMOVE_AND_ADD));
		} else {
			executeRemove(obj);
		}
	}
	
	public final JRoom forcedRemove(JObj obj) {
		if (obj != null) {
			// onRemove() is called only for a real removal. Moves between rooms go straight to
			// executeRemove.
			obj.onRemove();
			executeRemove(obj);
		}
		return this;
	}

	final void queuedRemove(JObj obj) {
		queue.add(new QueueEntry(obj, TO_REMOVE));
	}

	final synchronized void executeRemove(JObj obj) {
		if (obj == null) {
			Selvoza.warning("A null object was passed to JRoom.remove(JObj) function");
			return;
		}
		//Removes not only the object but also other queued QueueEntries !!!
		if(!obj.isQueuedToBeAdded(this))removeFromQueue(obj);
		//backup must be done before removing the body
		obj.backup();
		if(obj.getController()!=null)obj.getController().remove();
		if(obj.getController()!=null)obj.getController().pause();
		this.all.remove(obj);
		if (obj.isStatic())
			allStatics.remove(obj);
		searchMap.remove(obj.getString());
		if (obj.body != null) {
			removeBody(obj);
		}
		obj.room = null;

	}

	private final void removeFromQueue(JObj obj) {
		for(int i = queue.size()-1;i>=0;i--){
			// Every entry for obj is dropped, whatever its task, and so are null entries. The loop
			// goes backwards because entries are removed while it runs.
			if(this.queue.get(i) == null || this.queue.get(i).obj==obj)
			this.queue.remove(this.queue.get(i));
		}	
	}

	/**
	 * Removes this room; if the room is drawing, it is removed at the end of the drawing procedure.
	 */
	public final void remove() {
		// Inside draw(), removal waits until post(), so `all` and the layer lists are not emptied
		// while the room is still drawing.
		if (!isRunning())
			executeRemove();
		else
			isGoingToBeRemoved = true;
		
	}

	public final void forcedRemove() {		
		executeRemove();
	}

	private final void removeManager() {
		if (isGoingToBeRemoved) {
			executeRemove();
		}
	}

	private final void executeRemove() {			
		// The test room is never removed. getLayer and copy() fall back to it.
		if (this == Selvoza.getTestRoom())
			return;
		onRemove();
		// Pending queue entries are applied first. Objects queued for adding are then in `all`,
		// and deleteAll removes them with the rest.
		queueManager();
		queue.clear();
		// OBJS
		deleteAll();
		this.clearAllTouchingCaches();
		// LAYER
		this.removeFromParentRoom();
		this.clearLayers();
		this.unregisterMethods();
		Selvoza.allRooms.remove(this);
		if (Selvoza.currentRoom == this)
			Selvoza.currentRoom = Selvoza.getTestRoom();
		this.isRemoved = true;
		this.isGoingToBeRemoved = false;
	}

	void addBody(JObj obj) {
		Body body = obj.body;
		if (body == null)
		{
			return;
		}
		// A body already in the world is not added again.
		if (world.getAll().contains(body))
		{
			return;
		}
		world.addBody(body);
	}

	final void removeBody(JObj obj) {
		Body body = obj.body;
		if (body == null)
			return;
		world.removeBody(body);
	}

	public JObj createObj() {
		return new JObj(2, 2, this);
	}

	public JObj createObj(float width, float height) {
		return new JObj(width, height, this);
	}

	public JObj createObj(float size) {
		return new JObj(size, size, this);
	}

	public JObj createObj(float x, float y, float width, float height) {
		return new JObj(width, height, this).move(x, y);
	}

	/**
	 * Creates a JObj or a subclass with the given constructor arguments.
	 * Wrapper for JCaller.newInstance(class, args)
	 */
	public <T extends JObj> T createObj(Class<T> cls, Object... initargs) {
		return (T) JCaller.newInstance(cls, initargs);
	}

	/**
	 * If this room contains the object
	 * 
	 * @param obj
	 *            the object to be checked
	 * @return true if this room contains the object
	 */
	public final boolean contains(JObj obj) {
		if (all.contains(obj))
			return true;
		else
			return false;
	}

	final boolean containsBody(JObj obj) {
		if (world.getAll().contains(obj.body))
			return true;
		else
			return false;
	}

	@Deprecated
	public final int getNumberOfObj() {
		return all.size() - 1;// cause it has the mouse default object inside
	}

	/**
	 * Return the number of JObj that this room contains. Mouse/camera is subtracted.
	 * 
	 * @return the object count
	 */
	public final int getObjCount() {
		// For example, 12 entries that include this room's camera and mouse count as 10. The count
		// never goes below 0.
		int count = all.size();
		if (getMouse() != null)
			if (getMouse().getRoom() == this)
				count--;
		if (getCamera() != null)
			if (getCamera().getRoom() == this)
				count--;
		return (count >= 0) ? count : 0;
	}

	/**
	 * Return the number of objs that are instance of this particular class
	 * 
	 * @param cls
	 * @return
	 */
	public final int getObjCount(Class<? extends JObj> cls) {
		if (cls == null)
			return 0;
		int count = 0;
		for (JObj obj : all) {
			if (cls.isInstance(obj)) {
				count++;
			}
		}
		return (count >= 0) ? count : 0;
	}

	public final int getObjCount(Object IDToCount) {
		if (IDToCount == null)
			return 0;
		int count = 0;
		String name;
		for (JObj obj : all) {
			name = removeID(obj.toString());
			if (name.equals(IDToCount.toString()))
				++count;
		}
		return (count >= 0) ? count : 0;
	}

	/**
	 * Removes the ID from the name of a JObj (a trailing _ followed by numbers until the end of the String)
	 * 
	 * @param name
	 *            the name of which the ID must be removed
	 * @return the name with the ID removed
	 */
	private final static String removeID(String name) {
		// For example, "enemy_12" becomes "enemy" and "a_b_3" becomes "a_b", while "enemy_" stays
		// as it is.
		return name.replaceFirst("[_][0-9]+$", "");
	}

	/**
	 * Returns the object with the given name, searched also in the layers, or the default object if none is found
	 * 
	 * @param obj
	 * @return
	 */
	public final JObj getObj(Object obj) {
		JObj object = getObj(obj, JObj.class);
		return (object==null)?Selvoza.getDefaultObj():object;
	}

	/**
	 * Return the object named name + "_" + index
	 */
	public final JObj getObj(String name, int index) {
		// For example, ("enemy", 3) looks up "enemy_3".
		return getObj(name + "_" + index);
	}

	/**
	 * Return the object with the given name cast to the given class, searched also in the layers, or null.
	 * 
	 * @param <T>
	 *            The type of the object
	 * @param name
	 *            Of the object
	 * @param cls
	 *            Class type
	 * @return
	 */
	public final <T extends JObj> T getObj(Object name, Class<T> cls) {
		JObj obj = null;
		JObj found = null;
		if (name != null) {
			// The lookup goes by toString(). If the cast to cls fails, the error is printed and
			// the layers are searched depth-first, in layer order. The first match wins.
			found = searchMap.get(name.toString());
		}
		if (name != null && found != null) {
			try {
				obj = cls.cast(found);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		for (JRoom layer : getLayers())//if the object has not been found then search in its layers
			if (obj == null)
				obj = layer.getObj(name, cls);
		return (T) obj;
	}

	/**
	 * Removes all the objects except the camera and the mouse of this room
	 */
	public final JRoom clear() {
		// The loop runs backwards because forcedRemove shrinks `all`. The camera and mouse stay.
		for (int i = all.size() - 1; i >= 0; i--) {
			JObj obj = all.get(i);
			if (obj == camera || obj == mouse)
				continue;
			forcedRemove(all.get(i));
		}
		return this;
	}

	/**
	 * Deletes all the objects referred to this room (not to its layers).
	 */
	final synchronized void deleteAll() {
		for (int i = all.size() - 1; i >= 0; i--) {
			all.get(i).forcedRemove();
		}
		all.clear();
		if(getController()!=null)getController().remove();
	}

	public final ArrayList<JObj> getAll() {
		return new ArrayList<JObj>(all);
	}

	/**
	 * Return all the objects in the room that are instance of a particular class
	 * 
	 * @param <T>
	 *            The type of the array you creating
	 * @param cls
	 *            Class type
	 * @return
	 */
	public final <T extends JObj> ArrayList<T> getAll(Class<T> cls) {
		ArrayList<JObj> all = getAll();
		ArrayList<T> result = new ArrayList<T>(all.size());
		for (JObj obj : getAll()) {
			if (cls.isInstance(obj)) {
				result.add(cls.cast(obj));
			}
		}
		return result;
	}

	public final ArrayList<JObj> getAll(Object name) {
		ArrayList<JObj> all = getAll();
		ArrayList<JObj> result = new ArrayList<JObj>(all.size());
		for (JObj obj : getAll()) {
			if (obj.getGeneralName().equals(name.toString())) {
				result.add(obj);
			}
		}
		return result;
	}

	/**
	 * get the first obj that equals "name", or the default object if none is found
	 * 
	 * @param name
	 * @return
	 */
	@Deprecated
	public final JObj get(Object name) {
		for (JObj obj : getAll()) {
			if (obj.equalsTo(name)) {
				return obj;
			}
		}
		return Selvoza.getDefaultObj();
	}

	/**
	 * Returns the first object at a certain point, or the default object if none is found.
	 * 
	 * @param x
	 * @param y
	 * @return JObj
	 */
	public final JObj getObjAt(float x, float y) {
		List<JObj> at = getAllObjsAt(x, y);
		if (at.size() == 0)
			return Selvoza.getDefaultObj();
		else
			return at.get(0);
	}

	/**
	 * WARNING: the list returned can be empty!
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public final ArrayList<JObj> getAllObjsAt(float x, float y) {
		ArrayList<JObj> objs = new ArrayList<JObj>();
		// When physics is used, only objects with bodies in the world are found, plus static
		// objects whose physics is off. A non-static object without physics is not found in that
		// case. Without physics, every active object is tested with containsPoint.
		ArrayList<Body> bodiesUnderPoint = world.getBodies(x, y, true, 100);
		if (isPhysicsUsed()) {
			for (Body body : bodiesUnderPoint) {
				if (body != null) {
					if (body.getObj() != mouse && !(body.getObj() instanceof JCamera)) {
						if (!body.getObj().isCorpse()&& body.getObj().isActive())
							objs.add(body.getObj());
					}
				}
			}
			for (JObj obj : allStatics) {
				if (obj.isActive() && !obj.isPhysicsUsed()//because physics could be turned off
						&& obj.containsPoint(x, y))
					objs.add(obj);
			}
		}else{
			for (JObj obj : getAll()) {
				if (!obj.isActive() || obj == mouse || obj instanceof JCamera) continue; 
				if (obj.containsPoint(x, y))
					objs.add(obj);
			}
		}
		return objs;
	}

	
	/**
	 * Returns the first object under the mouse (the default object if none is found or if not on screen)
	 * @return
	 */
	public final JObj getUnderMouse() {
		if(!this.isOnScreen())return Selvoza.getDefaultObj();
		for (JObj obj : getAllObjsAt(mouseX,mouseY)) {
			if (obj != Selvoza.getDefaultObj()&&obj!=getMouse() ) {
				return obj;
			}
		}
		return Selvoza.getDefaultObj();
	}

	/**
	 * Makes the room remove itself after millis time. If passed millis=0 the room is removed directly. If millis is
	 * negative nothing happens
	 * 
	 * @param millis
	 */
	public final JRoom autoRemove(float millis) {
		if (millis == 0) {
			remove();
			return this;
		}
		if (millis < 0)
			return this;
		// While a removal is pending, later calls are ignored until it fires.
		if (autoRemoveTimer.isOn() || autoRemoveTimer.getAbsoluteMillis() != 0)
			return this;
		autoRemoveTimer.restart(millis);
		return this;
	}

	private final void autoRemoveManager() {
		autoRemoveTimer.setFrequency((getFrequency()));
		if (!autoRemoveTimer.isOn() && autoRemoveTimer.getAbsoluteMillis() != 0) {
			autoRemoveTimer.reset();
			remove();
		}
	}

	/**
	 * Runs a signature of this room after "delay" milliseconds.
	 * 
	 * @param delay
	 * @param signature
	 */
	public final void runLater(float delay, String signature, Object... arguments) {
		Selvoza.runLater(delay, this, signature, arguments);
	}

	/**
	 * The queue is first in, first out. Each entry is taken out before it runs, so removeFromQueue
	 * inside executeRemove cannot see it. Entries queued while the loop runs are handled in the
	 * same pass, because the size is checked again on each turn.
	 */
	private synchronized void queueManager() {
		while (queue.size() > 0) {
			QueueEntry entry = queue.get(0);
			queue.remove(queue.get(0));
			if (entry == null) {
				continue;
			}
			if (entry.task == JRoom.TO_BACKGROUND) {
				executeToBackground(entry.obj);
			}
			if (entry.task == JRoom.TO_FOREGROUND) {
				executeToForeground(entry.obj);
			}
			if (entry.task == JRoom.TO_REMOVE) {
				forcedRemove(entry.obj);
			}
			if(entry.task == JRoom.TO_REMOVE_AND_ADD){
				executeRemove(entry.obj);
			}
			if (entry.task == JRoom.TO_ADD) {
				executeAdd(entry.index, entry.obj);
			}
		}
	}

	/**
	 * Sends the object to the background of the room (the object is drawn first)
	 * 
	 * @param obj
	 */
	public final void toBackground(JObj obj) {
		queue.add(new QueueEntry(obj, JRoom.TO_BACKGROUND));
	}

	/**
	 * Sends the object to the foreground of the room (the object is drawn above all)
	 * 
	 * @param obj
	 */
	public final void toForeground(JObj obj) {
		queue.add(new QueueEntry(obj, JRoom.TO_FOREGROUND));
	}

	private final void executeToBackground(JObj obj) {
		// An object that is not in the room is ignored. Index 0 is drawn first.
		if(!this.all.remove(obj))return;
		this.all.add(0, obj);
	}

	private final void executeToForeground(JObj obj) {
		if(!this.all.remove(obj))return;
		this.all.add(obj);
	}

	/**
	 * Sets the precision of the physics of the room (the default precision value is 10)
	 * 
	 * @param set
	 *            <=0 sets to 1
	 * @return
	 */
	public final JRoom setPrecision(int set) {
		// For example, 0 or -5 becomes 1.
		if (set > 0)
			this.precision = set;
		else
			this.precision = 1;
		return this;
	}

	/**
	 * Returns the physics precision of the room
	 * 
	 * @return
	 */
	public final int getPrecision() {
		return this.precision;
	}

	/**
	 * Sets if the objects of this room can be grabbed with the mouse; the camera, the mouse and the default object
	 * are skipped.
	 * 
	 * @param set
	 */
	public final JRoom setMouseInteraction(boolean set) {
		this.grabbable = set;
		for (JObj obj : this.all) {
			if (obj instanceof JCamera || obj instanceof JMouse || obj==Selvoza.getDefaultObj()) {
				continue;
			}
			obj.setMouseInteraction(set);
		}
		return this;
	}

	/**
	 * Returns true if the room is interactive
	 * 
	 * @return
	 */
	public final boolean getMouseInteraction() {
		return this.grabbable;
	}

	/**
	 * Return the mouse of this room
	 * 
	 * @return
	 */
	public final JMouse getMouse() {
		return mouse;
	}

	private void updateMouse(float newMouseX, float newMouseY) {
		// scale of the canvas relative to the parent window
		float screenScaleX = (float) getCanvas().width / getParent().width;
		float screenScaleY = (float) getCanvas().height / getParent().height;
		this.pmouseX = this.screenToRoomX(getParent().pmouseX * screenScaleX);
		this.pmouseY = this.screenToRoomY(getParent().pmouseY * screenScaleY);
		this.mouseX = this.screenToRoomX(screenScaleX * newMouseX);
		this.mouseY = this.screenToRoomY(screenScaleY * newMouseY);
		if (Float.isNaN(newMouseX)) {
		}
		if (Float.isNaN(newMouseY)) {
		}
		if (Float.isNaN(this.pmouseX)) {
			pmouseX = 0;
		}
		if (Float.isNaN(this.pmouseY)) {
			pmouseY = 0;
		}
		getMouse().update();
	}

	/**
	 * Handles the mouse events of the parent PApplet
	 */
	public void mouseEvent(MouseEvent event) {
		try {
			// An off-screen room returns from the whole method, so its layers do not get the event
			// either. When the room is on screen, an exception from the handlers is printed and
			// the layers still get the event.
			if (!isOnScreen()) {
				return;
			}
			updateMouse(event.getX(), event.getY());
			switch (event.getAction()) {
			case MouseEvent.PRESS:
				if (isOnScreen()) {
					click();
					mousePressed();
				}
				if (this.grabbable) {
					// When nothing is under the mouse, getUnderMouse returns the default object,
					// and its mouse interaction decides whether grab() runs.
					if (getUnderMouse().getMouseInteraction()) {
						getMouse().grab();
					}
				}
				break;
			case MouseEvent.RELEASE:
				if (isOnScreen()) {
					endClick();
					mouseReleased();
					clickAction();
				}
				if (this.grabbable) {
					getMouse().release();
				}
				break;
			case MouseEvent.DRAG:
				if (isOnScreen()) {
					drag();
				}
			}
			allMouseEvents(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		layersMouseEvent(event);
	}

	private void layersMouseEvent(MouseEvent event) {
		for (JRoom l : getLayers()) {
			l.mouseEvent(event);
		}

	}

	private final void allMouseEvents(MouseEvent event) {
		for (int i = 0; i < this.all.size(); i++) {
			if (this.all.get(i) != null && this.all.get(i).getRoom() != null) {
				JObj obj = this.all.get(i);
				if (obj.isActive()) {
					obj.mouseEvent(event);
				}
			}
		}
	}

	/**
	 * Return the X related to this room of the screen parameter
	 * 
	 * @param xScreen
	 * @return
	 */
	public final float screenToRoomX(float xScreen) {
		preparePointMapping();
		pointMappingVector.x = xScreen;
		applyPointMapping();
		return pointMappingVector.x;
	}

	/**
	 * Return the Y related to this room of the screen parameter
	 * 
	 * @param yScreen
	 * @return
	 */
	public final float screenToRoomY(float yScreen) {
		preparePointMapping();
		pointMappingVector.y = yScreen;
		applyPointMapping();
		return pointMappingVector.y;
	}

	public final float roomToScreenX(float x) {
		preparePointMapping();
		pointMappingVector.x = x;
		reversePointMapping();
		return pointMappingVector.x;
	}

	public final float roomToScreenY(float y) {
		preparePointMapping();
		pointMappingVector.y = y;
		reversePointMapping();
		return pointMappingVector.y;
	}

	private void preparePointMapping() {
		preparePointMappingVector();
		preparePointMappingMatrix();
	}

	private void preparePointMappingVector() {
		pointMappingVector.set(0, 0);
	}

	private void preparePointMappingMatrix() {
		pointMappingMatrix.reset();
		// Screen to room: the black borders are taken off, then the scaling, half the room size,
		// the zoom and the camera position are applied. With zoom 1, scaling 1, no borders, an
		// 800x600 room and the camera at (400, 300), screen x 100 maps to room x 100.
		pointMappingMatrix.translate(getCamera().getX(), getCamera().getY());
		pointMappingMatrix.scale(1 / getCamera().getZoom());
		pointMappingMatrix.translate(-this.getWidth() / 2, -this.getHeight() / 2);
		pointMappingMatrix.scale(1f / getCamera().getScaling());
		pointMappingMatrix.translate(-this.getHorizontalBalckBorderWeight(), -this
				.getVerticalBackBorderWeight());
	}

	private void applyPointMapping() {
		pointMappingMatrix.apply(pointMappingVector);
	}

	private void reversePointMapping() {
		pointMappingMatrix.reverse(pointMappingVector);
	}

	private float getHorizontalBalckBorderWeight() {
		return Selvoza.getHorizontalBlackBorderWeight(this);
	}

	private float getVerticalBackBorderWeight() {
		return Selvoza.getVerticalBlackBorderWeight(this);
	}

	// <<<<<<<<<<<<<<<<<<<<<<<UTIILITIES>>>>>>>>>>>>>>>>>>>>>>>>>
	public final float getWidth() {
		return this.width;
	}

	public final float getHeight() {
		return this.height;
	}

	@Deprecated
	public final float getScale() {
		return getParent().width / this.width;
	}

	public final float getScaling() {
		if(getCamera()==null)
			return 1;
		return getCamera().getScaling();
	}
	
	private final void setAspect(float aspect) {
		this.aspect = aspect;
	}

	public final float getAspect() {
		return this.aspect;
	}

	/**
	 * Sets the size of the view of the camera
	 * 
	 * @param viewW
	 * @param viewH
	 */
	public final void setView(float viewW, float viewH) {
		// customView makes later setSize calls leave the camera size as it is.
		customView = true;
		camera.setSize(viewW, viewH);
	}

	public final float getFramedWidth() {
		return getCamera().getFramedWidth();
	}

	public final float getFramedHeight() {
		return getCamera().getFramedHeight();
	}

	public final float getViewWidth() {
		return getCamera().getViewWidth();
	}

	public final float getViewHeight() {
		return getCamera().getViewHeight();
	}

	public final void enableCamera() {
		camera.enable();
	}

	public final void disableCamera() {
		camera.disable();
	}

	/**
	 * Must be != null!!
	 * 
	 * @param camera
	 */
	public final void setCamera(JCamera camera) {
		if (camera == null)
			Selvoza.exception("A null JCamera was passed to JRoom.setCameraa(JCamera)");
		this.camera = camera;
	}

	/**
	 * The camera of this room, or the camera of the parent room if this is a layer whose camera is disabled or null
	 * 
	 * @return
	 */
	public final JCamera getCamera() {
		// A layer whose camera is disabled or null uses its parent room's camera. This repeats up
		// the chain of parents.
		if (camera != null && !camera.isEnabled() || camera == null) {
			if (isLayer() && getParentRoom() != null)
			return getParentRoom().getCamera();
		}
		return camera;
	}

	public final void moveCamera(float x, float y) {
		getCamera().move(x, y);
	}

	public final void moveCamera(JObj obj) {
		if (obj == null)
			return;
		moveCamera(obj.getX(), obj.getY());
	}

	public final void lockCamera() {
		getCamera().setLocked(true);
	}

	public final void unlockCamera() {
		getCamera().setLocked(false);
	}

	/**
	 * Zooms the camera of this room
	 * 
	 * @param zoom
	 */
	public final JRoom setZoom(float zoom) {
		camera.zoom(zoom);
		return this;
	}

	/**
	 * return the camera's zoom of this room
	 * 
	 * @return
	 */
	public final float getZoom() {
		return this.getCamera().getZoom();
	}

	/**
	 * Zooms the camera
	 * 
	 * @param step
	 */
	public final JRoom zoom(float step) {
		getCamera().zoom(step);
		return this;
	}

	public final void zoom(float amount, float time) {
		getCamera().zoom(amount, time);
	}

	public final boolean isZooming() {
		return getCamera().isZooming();
	}

	public final void stopZoom() {
		getCamera().stopZoom();
	}

	/**
	 * @return isShaking
	 */
	public boolean isShaking() {
		return isShaking;
	}

	/**
	 * Shakes the room for the milliseconds specified; if negative the shake doesn't end by itself
	 */
	public void shake(float millis) {
		isShaking = true;
		// A negative value never ends the shake. endShake is called by name.
		if (millis >= 0)
			Selvoza.runLater(millis, this, "endShake");
	}

	/**
	 * Shakes the room until endShake() is called
	 */
	public void shake() {
		shake(-1);
	}

	/**
	 * Ends the shake effect
	 */
	public void endShake() {
		isShaking = false;
	}

	@Deprecated
	public final void shakeCamera(float intensity) {
		this.getCamera().shake(intensity);
	}

	/**
	 * sets the Y rotational value of the camera
	 * 
	 * @param rad
	 */
	public void setCameraAngleY(float rad) {
		camera.setAngleY(rad);
	}

	/**
	 * Returns the angle of rotation on camera Y
	 * 
	 * @return
	 */
	public float getCameraAngleY() {
		return this.camera.getAngleY();
	}

	/**
	 * sets the X rotational value of the camera
	 * 
	 * @param rad
	 */
	public void setCameraAngleX(float rad) {
		camera.setAngleX(rad);
	}

	public float getCameraAngleX() {
		return this.camera.getAngleX();
	}

	public final void setFrequency(float frequency) {
		this.frequency = frequency;
	}

	public final float getFrequency() {
		return this.frequency;
	}

	/**
	 * Return the number of rooms
	 * 
	 * @return
	 */
	@Deprecated
	public final static int getNumberOfRooms() {
		return Selvoza.getRoomCount();
	}

	public final static int getRoomCount() {
		return Selvoza.getRoomCount();
	}

	public final void setScrollableHorizontally(boolean scroll) {
		this.isScrollableHorizontally = scroll;
	}

	public final void setScrollableVertically(boolean scroll) {
		this.isScrollableVertically = scroll;
	}

	public final boolean isScrollableHorizontally() {
		return this.isScrollableHorizontally;
	}

	public final boolean isScrollableVertically() {
		return this.isScrollableVertically;
	}

	public final void setHorizontalScrollSensitivity(float newSensitivity) {
		this.horizontalScrollSensitivity = newSensitivity;
	}

	public final void setVerticalScrollSensitivity(float newSensitivity) {
		this.verticalScrollSensitivity = newSensitivity;
	}

	public final float getHorizontalSrollSensitivity() {
		return this.horizontalScrollSensitivity;

	}

	public final float getVerticalSrollSensitivity() {
		return this.verticalScrollSensitivity;
	}

	public final void setScrollSpeed(float newSpeed) {
		this.scrollSpeed = newSpeed;
	}

	public final float getScrollSpeed() {
		return this.scrollSpeed;
	}

	private final void scrollManager() {
		if(getCamera()==null)return;
		// The camera target moves against the mouse drag. For example, the mouse moving 2 right,
		// with sensitivity 15, moves the target 30 left.
		if (getParent().mousePressed) {
			if (isScrollableVertically() || isScrollableHorizontally()) {
				float xRef = getCamera().getX();
				float yRef = getCamera().getY();
				if (isScrollableHorizontally()) {
					xRef = getCamera().getX()
							+ (pmouseX - mouseX)
							* getHorizontalSrollSensitivity();
				}
				if (isScrollableVertically()) {
					yRef = getCamera().getY()
							+ (pmouseY - mouseY)
							* getVerticalSrollSensitivity();
				}
				getCamera().moveTo(xRef, yRef, getScrollSpeed());
			}
		}
	}

	public final PApplet getParent() {
		return this.parent;
	}

	private final void setParent(PApplet parent) {
		if (parent != null) {
			this.parent = parent;
			// The canvas comes from the parent's graphics and is used as both the render canvas
			// and the primary canvas.
			this.setCanvas(parent.getGraphics());
		}
	}

	/**
	 * Sets both the rendering canvas and the primary canvas of the room. The canvas must not be null.
	 * 
	 * @param canvas
	 */
	public final void setCanvas(PGraphics canvas) {
		if (canvas == null) {
			Selvoza.exception("A canvas Cannot be null for JRoom.setCanvas(PGraphics)");
		}
		this.canvas = canvas;
		this.primaryCanvas = canvas;
	}
	
	/**
	 * Sets the canvas where to render this room, without changing the primary canvas
	 */
	private final void setRenderCanvas(PGraphics canvas){
		if (canvas == null) {
			Selvoza.exception("A canvas Cannot be null for render(PGraphics)");
		}
		this.canvas = canvas;
		
		
	}

	/**
	 * Get the current rendering canvas
	 * 
	 * @return
	 */
	public final PGraphics getCanvas() {
		return this.canvas;
	}

	public final PGraphics getPrimaryCanvas() {
		return this.primaryCanvas;
	}

	private final void createControllerIfNull() {
		if (controller == null) {
			// If the controller is created while the room is off screen, it starts paused, and
			// pre() resumes it when the room is drawn.
			controller = new JController(getParent());
			if (!this.isOnScreen())
				controller.pause();
		}
	}

	public final JController getController() {
		return this.controller;
	}

	private void pauseAllControllers() {
		if (getController() != null)  getController().pause();
		for (JObj obj : all) {
			if (obj.getController()!=null)  obj.getController().pause();
		}
	}

	private void resumeAllControllers() {
		if (getController() != null)
				getController().resume();
		for (JObj obj : all) {
			if (obj.getController()!=null)   obj.getController().resume();
		}
	}

	// <<<<<<<<<<<<<<<<<<<<CONTROLLER METHODS>>>>>>>>>>>>>>>>>>
	/**
	 * Binds the method signatureName to JController.mouse()
	 * @param signatureName
	 */
	public void mouse(String signatureName) {
		createControllerIfNull();
		getController().mouse(signatureName, this);
	}

	/**
	 * Binds the method signatureName to JController.mousePressed()
	 * @param signatureName
	 */
	public void mousePressed(String signatureName) {
		createControllerIfNull();
		getController().mousePressed(signatureName, this);
	}

	/**
	 * Binds the method signatureName to JController.mouseReleased()
	 * @param signatureName
	 */
	public void mouseReleased(String signatureName) {
		createControllerIfNull();
		getController().mouseReleased(signatureName, this);
	}

	public void mouse(int mode, String signatureName) {
		createControllerIfNull();
		getController().mouse(mode, signatureName, this);
	}

	public void mousePressed(int mode, String signatureName) {
		createControllerIfNull();
		getController().mousePressed(mode, signatureName, this);
	}

	public void mouseReleased(int mode, String signatureName) {
		createControllerIfNull();
		getController().mouseReleased(mode, signatureName, this);
	}

	/**
	 * Binds the method signatureName to JController.key()
	 * @param signatureName
	 */
	public void key(String signatureName) {
		createControllerIfNull();
		getController().key(signatureName, this);
	}

	public void keyPressed(String signatureName) {
		createControllerIfNull();
			getController().keyPressed(signatureName, this);
	}

	public void keyReleased(String signatureName) {
		createControllerIfNull();
			getController().keyReleased(signatureName, this);
	}

	public void key(char signatureName, String methodName) {
		createControllerIfNull();
			getController().key(signatureName, methodName, this);
	}

	public void keyPressed(char signatureName, String methodName) {
		createControllerIfNull();
			getController().keyPressed(signatureName, methodName, this);
	}

	public void keyReleased(char signatureName, String methodName) {
		createControllerIfNull();
			getController().keyReleased(signatureName, methodName, this);
	}

	public void key(int signatureName, String methodName) {
		createControllerIfNull();
			getController().key(signatureName, methodName, this);
	}

	public void keyPressed(int signatureName, String methodName) {
		createControllerIfNull();
			getController().keyPressed(signatureName, methodName, this);
	}

	public void keyReleased(int signatureName, String methodName) {
		createControllerIfNull();
			getController().keyReleased(signatureName, methodName, this);
	}

	public void key(Key signatureName, String methodName) {
		createControllerIfNull();
			getController().key(signatureName, methodName, this);
	}

	public void keyPressed(Key signatureName, String methodName) {
		createControllerIfNull();
			getController().keyPressed(signatureName, methodName, this);
	}

	public void keyReleased(Key signatureName, String methodName) {
		createControllerIfNull();
			getController().keyReleased(signatureName, methodName, this);
	}

	/**
	 * Returns a copy of this JRoom
	 * @return
	 */
	public final JRoom copy() {
		JRoom room = Selvoza.getTestRoom();
		try {
			room = (JRoom) clone();
			// clone() is shallow. The object list and the camera get their own instances here
			// before clear() runs.
			room.all = (ArrayList<JObj>)all.clone();
			room.camera = camera.copy();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		//Deletes all the elements
		room.clear();
		
		TreeMap<JObj, JObj> relation = new TreeMap<JObj, JObj> ();
		for (JObj obj : all) {
			if(obj instanceof JCamera)continue;//the camera is not yet handled
			if(obj.isCorpse())continue;
			JObj newObj = obj.copy();
			newObj.addTo(room);
			relation.put(obj, newObj);
		}
		// the pivots are added once every copy exists
		for (JObj obj : all) {
			for (JVar pivot : obj.getPivotsID()) {
				JObj pivotObj = obj.getPivotObj(pivot);
				if (relation.get(obj) != null)
					relation.get(obj).move(obj.getX(),obj.getY()).addPivot(pivot,
							relation.get(pivotObj),
							obj.getPivotX(pivot), obj.getPivotY(pivot));
			}
		}
		return room;
	}

	@Override
	public Iterator<JObj> iterator() {
		return this.all.iterator();
	}

	public final boolean isDebug() {
		return this.isDebug;
	}
	
	public final JRoom setDebug(boolean isDebug){
		this.isDebug = isDebug;
		return this;
	}

	private final void showAllDebugInfo() {
		if (getCanvas() == null)return;
		getCanvas().push();
		getCanvas().textFont(DEFAULT_FONT);
		//a copy of the list is used, so the list is not modified while drawing
		for (JObj obj : getAll()) {
			obj.showDebugInfo();
		}
		getCanvas().pop();
	}

	private final void showRoomDebugInfo() {
		if(isLayer())return;
		String ln = "\n";
		getCanvas().push();
		// Info on screen DEBUG
		String info = "FPS: " + PApplet.round(getParent().frameRate) + ln
				+ "Object Count: " + getObjCount() + ln + "Mouse(x, y) : "
				+ PApplet.floor(mouseX) + ", " + PApplet.floor(mouseY) + ln
				+ "Layers Count : "+(getLayers().size()+1)+ln	
				+ "LEGEND:" + ln + "\tRed = Static Body" + ln + "\tBlue = Non Static Body" + ln
				+ "\tWhite = Bounding Box" + ln + "\tBlinking = Not Solid" + ln;
		getCanvas().textFont(DEFAULT_FONT);
		getCanvas().textSize(18);
		getCanvas().textLeading(27.9f);
		getCanvas().fill(0, 120);
		getCanvas().noStroke();
		// getTextLineCount counts newlines plus one. Here 9 newlines give 10 lines, so the box is
		// 250 high.
		getCanvas().rect(5, 5, getCanvas().textWidth(info),
				getTextLineCount(info) * 25);
		getCanvas().textAlign(PApplet.LEFT, PApplet.TOP);
		getCanvas().fill(0xFFFFFFFF, DEBUG_ALPHA);
		getCanvas().text(info, 5, 5);

		getCanvas().pop();

	}
	private float getTextLineCount(String text){
		int count = 1;
		for (int i =0;i<text.length();i++) {
			if(text.charAt(i)=='\n')count++;
		}
		return count;
	}

	// <<<<<<<<<<<<<<<<<<<<<<<GRAPHICS>>>>>>>>>>>>>>>>>>>>>>>>

	/**
	 * Called before the objects are drawn, after the background
	 */
	public void graphics() {
	}

	/**
	 * Called after the objects are drawn
	 */
	public void aboveGraphics() {
	}

	/**
	 * Called at the end of the room draw-loop, after the layers are drawn
	 */
	public void after() {
	}

	// <<<<<<<<<<<<<<<<<<<<<<<<<<ACTION METHODS>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	/**
	 * Called when the mouse is pressed while the room is on screen
	 */
	public void mousePressed() {
	}

	/**
	 * Called when the mouse is released while the room is on screen
	 */
	public void mouseReleased() {
	}

	/**
	 * Called when the mouse is pressed while the room is on screen
	 */
	@Override
	public void click() {
	}

	/**
	 * Called when the mouse is released while the room is on screen, after mouseReleased()
	 */
	@Override
	public void clickAction() {
	}

	/**
	 * Called when the mouse is released while the room is on screen, before mouseReleased()
	 */
	@Override
	public void endClick() {
	}

	public void drag() {
	}

	// <<<<<<<<<<<<<<<<<<<<STEP METHODS>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	@Override
	public void onClick() {
	}

	@Override
	public void noClick() {
	}

	public void loadingGraphics() {
	}

	/**
	 * Called every time the JRoom object is removed.
	 */
	public void onRemove() {
	}

	/**
	 * Called every step, after the physics simulation and before the objects are computed
	 */
	@Override
	public void stepScript() {
	}
}
