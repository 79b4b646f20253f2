package selvoza.core.graphics;

import selvoza.compiler.JCaller;
import selvoza.core.time.JTimedEvent;
import selvoza.core.variable.JVar;
import selvoza.exception.SelvozaException;
import selvoza.jlab.loader.GameLoader;
import selvoza.performance.JPerformance;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.data.XML;

/**
 * Static facade over one sketch session: it holds the PApplet, the test room, the registered rooms
 * and the current room, and mostly forwards calls to the default or current room.
 */
public final class Selvoza extends JVar implements JColor {

	static final String CREATOR = "Copyright (c) 2017-2018, Example Author";
	
    public static JVar jvar = new JVar();
	
	static PApplet parent;
	
	public static final void warning(String errorMessage) {
		System.err.println("WARNING: " + errorMessage);
	}
	
	public static final void exception(String errorMessage) {
		throw new SelvozaException(errorMessage);
	}
	/**This method is essential to run every function of Selvoza, remember to recall Selvoza.start() every time you change Sketch.
	 * @param  PApplet The Sketch where Selvoza should run */
	private Selvoza(PApplet parent) {
		Selvoza.start(parent);
    }

	/*===================
    // CONSTRUCTORS
    */
	
	/**This method is essential to run every function of Selvoza, remember to recall Selvoza.start() every time you change Sketch.
	 * @param  PApplet The Sketch where Selvoza should run 
	 * @return The Test Room, before you add your room, the test room will be manage everything */
	public static final JRoom start(PApplet parent) {
		// A second start() without stop() throws. The flag is set before initDefaults(), so the
		// guard holds even if the defaults fail part way through.
		if(Selvoza.parent != null || isStarted) {
			Selvoza.exception("Selvoza has already been started. To start a new Session o Selvoza with a new PApplet first use Selvoza.stop().");
		}
		isStarted = true;
		Selvoza.parent = parent;
		Selvoza.initDefaults();
		Selvoza.currentRoom = Selvoza.defaultRoom;
		return Selvoza.defaultRoom;
    }
	
	/**
	 * Stops Selvoza: clears the started flag, the sketch and the current room
	 */
	public static void stop() {
		// The test room and default object belong to this sketch, so the next start() builds new
		// ones for its own.
		isStarted = false;
		parent = null;
		currentRoom = null;
		defaultRoom = null;
		defaultObj = null;
	}
	
	/*===================
    // ROOM MANAGEMENT
    */
	
	
	//Attributi relativi alle stanze
	static ArrayList<JRoom> allRooms = new ArrayList<JRoom>();
	static JRoom defaultRoom, currentRoom;
	
	//Indica se è stato chiamato correttamente il comando Selvoza.start(PApplet parent)
	static boolean isStarted = false;
	
	//Object by default
	static JObj defaultObj;
	
	//Gestiscono workflow e caricamento di giochi esterni
	private static GameLoader loader;
	/**This method sets the given room as the current room and returns it. The room cannot be null. */
	public static final JRoom startRoom(JRoom firstRoom) {
		JRoom actualRoom;
		if(firstRoom != null) actualRoom = firstRoom;
	    else{
	       Selvoza.exception("Errore nella startRoom(), firstRoom non puo' essere null");
	       actualRoom = firstRoom;
	    }
		Selvoza.currentRoom = actualRoom;
		return actualRoom; 
	}
	
	/**This method allow the player to move to another JRoom considering how this room was registered to JApp. 
	 * Now, before you can change room make sure this room was registered to JApp. */
	public static final void changeRoom(JRoom nextRoom) {
		if(nextRoom != null) Selvoza.currentRoom = nextRoom;
	    else  Selvoza.exception("Errore nella changeRoom(), nextRoom non puo' essere null");
	}
	
	/**This method allow the player to move to another JRoom by passing the name of the JRoom that unique identify that room. 
	 * Now, before you can change room make sure this room was registered to JApp with that exact name. */
	public static final void changeRoom(String name) {
		Selvoza.changeRoom(Selvoza.getRoom(name));
	}
	
	/**This method returns how many rooms are registered. The test room and the layers are not counted. **/
	public static final int getRoomCount() {
		return Selvoza.allRooms.size();
	}
	
	/*
	 * This method returns a number representing how many rooms are active right now. 
	 * The Room TestRoom is excluded because registered as system room. 
	**/
	@Deprecated
	public final static int getNumberOfRooms() {
		// One is subtracted for the test room, which JRoom counts among its rooms.
		return JRoom.getNumberOfRooms()-1;
	}
	
	/**This method returns the current room.
	**/
	public static JRoom getCurrentRoom() {
		return currentRoom;
	}
	
	/*
	 * When you start JApp, some rooms are started by default. The TestRoom is for example a room to collect lost JObj if you don't specify a room
	**/
	private final static void initDefaults() {
		
		//Inizializza JTestRoom che contiene istanze alle quali non e' stata assegnata una stanza o che sono state rimosse dalla stanza che le conteneva
		Selvoza.initTestRoom(Selvoza.parent);
		
		//Inizializza JObj che e' predefinito
		Selvoza.initDefaultObj();
	}
	
	/**
	 * Creates the default JObj once and kills it, so it is not alive in any room.
	 */
	private final static JObj initDefaultObj() {
		if(Selvoza.defaultObj == null) {
			// The default object is killed right after it is built, so it exists as a template
			// without being alive in any room.
			Selvoza.defaultObj = new JObj(2,2,Selvoza.parent);
			Selvoza.defaultObj.kill();
		}
		return Selvoza.defaultObj;
	}
	
	/**
	 * Inizializza una sola volta la JTestRoom predefinita
	 */
	final static JRoom initTestRoom(final PApplet parent) {
		// JTestRoom.instance must leave Selvoza.defaultRoom set, because the next line
		// dereferences it.
		if(Selvoza.defaultRoom == null) {
			JTestRoom.instance(parent);
			Selvoza.defaultRoom.set("defaultRoom");
		}
		return Selvoza.defaultRoom;
	}
	
	public static final JRoom getTestRoom() {
		return Selvoza.defaultRoom;
	}
	
	public static final JRoom getWarehouse() {
		return Selvoza.defaultRoom;
	}

	/*
	 * This method closes the default room
	**/
	public static final void close(){
		final JRoom defaultRoom = Selvoza.defaultRoom;
		if (defaultRoom != null) defaultRoom.close();
		else{
			Selvoza.warning("No room found, try to declare one or write: Selvoza.start(this);  in your setup method");
		}
	}
	
	/*
	 * This method calls closeVisible() on the default room
	**/
	public final static void closeVisible(){
		final JRoom defaultRoom = Selvoza.defaultRoom;
		if (defaultRoom != null) defaultRoom.closeVisible();
		else{
			Selvoza.warning("No room found, try to declare one or write: Selvoza.start(this);  in your setup method");
		}
	}
	
	
	//=======================================================
    //INTERAZIONE CON STANZE
    //=======================================================
	
	/**
	 * Set the gravity of the test room. 
	 */
	public final static void setGravity(final float gravity) {
		Selvoza.getTestRoom().setGravity(gravity);
	}
	
	public static final void setMouseInteraction(final boolean canInteract) {
		// Methods that forward to defaultRoom need start() first, since defaultRoom is null until
		// then.
		Selvoza.defaultRoom.setMouseInteraction(canInteract);
	}
	
	/**
	 * Look for any objects in specific position (x, y) in the default room.
	 * **/
	public static final JObj getObjAt(float x, float y) {
		return Selvoza.defaultRoom.getObjAt(x, y);
	}
	
	public final static JObj getUnderMouse() {
		return Selvoza.defaultRoom.getUnderMouse();
	}
	
	/**
	 * Shake camera of default room
	 * @deprecated use: Selvoza.shake()
	 */
	@Deprecated
	public final static void shakeCamera(final float power) {
		Selvoza.defaultRoom.camera.shake(power);
	}

	/**
	 * Shake the current room. The parameter power regulate how much it will shake.
	 */
	public final static void shake(final float power) {
		// Unlike zoom and mouse, shake and camera act on the current room, not the test room.
		Selvoza.getCurrentRoom().shake(power);
	}
	
	public final static JCamera getCamera() {
		return Selvoza.getCurrentRoom().getCamera();
	}
	
	/**
	 * Return the Mouse associated to default Room
	 * **/
	public final static JMouse getMouse() {
		return Selvoza.getTestRoom().getMouse();
	}
	
	/**Sets the zoom of the default room.
	 * @deprecated
	 */
	@Deprecated
	public static final void setZoom(float zoom) {
		Selvoza.defaultRoom.setZoom(zoom);
	}
	
	/**Returns the zoom of the default room.
	 */
	public static final float getZoom() {
		return Selvoza.defaultRoom.getZoom();
	}
	
	/**Zooms the default room to the given value over the given time.*/
	  
	public final static void zoom(float end, float time){
		Selvoza.defaultRoom.zoom(end,time);
	}
	
	/**Zoom using the default time **/
	public final static void zoom(float end){
		Selvoza.defaultRoom.zoom(end);
	}
	
	public final static boolean isZooming(){
		return Selvoza.defaultRoom.isZooming();
	}
	/**Stops the zoom of the default room.
	**/
	public final static void stopZoom() {
		Selvoza.defaultRoom.stopZoom();
	}
	
	/**
	 * Never returns null once start() has run. An unknown name yields the test room, so
	 * changeRoom("missing") switches to the test room instead of failing.
	 */
	public final static JRoom getRoom(Object room) {
		return Selvoza.getRoomRecursion(room,Selvoza.allRooms);
	}

	/**
	 * Depth-first search through each room and then its layers. defaultRoom is the "not found"
	 * value, so a match inside a layer is only recognised when it differs from defaultRoom.
	 */
	private final static JRoom getRoomRecursion(final Object room,final List<JRoom> rooms) {
		if(rooms != null && rooms.size() != 0) {
			for (final JRoom scene : rooms) {
				if(scene.equalsTo(room)) return scene;
				final JRoom sceneRecursion = Selvoza.getRoomRecursion(room,scene.getLayers());
				if(sceneRecursion != Selvoza.defaultRoom) return sceneRecursion; 
			}
		}
		return Selvoza.defaultRoom;
	}
	
	public final static void removeRoom(final JRoom thisRoom) {
		// The room gets its onRemove() callback and is unregistered before it leaves allRooms.
		thisRoom.onRemove();
		thisRoom.unregisterMethods();
		Selvoza.allRooms.remove(thisRoom);
	}
	
	/**
	 * Remove a room
	 * @deprecated use JRoom.remove()
	 * **/
	@Deprecated
	public final static void remove(final JRoom thisRoom) {
		thisRoom.remove();
	}
	
	public final static void clearRooms() {
        // This loop ends only because JRoom.remove() takes the room out of allRooms. Otherwise
        // get(0) would return the same room forever.
        while(Selvoza.allRooms.size() != 0) {        	
        	Selvoza.allRooms.get(0).remove();
        }
	}
	
	public final static void add(final JRoom thisRoom) {
		// Null and already-listed rooms are ignored, so adding a room twice does not register its
		// methods twice.
		if(thisRoom == null || Selvoza.allRooms.contains(thisRoom)) return;
		thisRoom.addBasics();
		if(thisRoom.getController() != null) thisRoom.getController().restore();
		// Layers get their basics and controller restore, but are neither registered nor listed.
		// They are reached only through their owner's getLayers().
		if(thisRoom.isLayer()) return;
		thisRoom.registerMethods();
		// The test room is registered but kept out of allRooms, which is why getRoomCount()
		// excludes it.
		if(!(thisRoom instanceof JTestRoom)) Selvoza.allRooms.add(thisRoom);
	}
	
	/**
	 * Instance method: it puts the object into the test room through forcedAdd.
	 */
	public final void add(final JObj thisObj) {
		Selvoza.getTestRoom().forcedAdd(thisObj);
	}

	public final static boolean containsRoom(final JRoom thisRoom) {
		// The test room is never in allRooms, so it is checked on its own.
		if(thisRoom == Selvoza.defaultRoom) return true;
		return Selvoza.allRooms.contains(thisRoom);
	}
	
	/*
	 * This method draw the given room
	 * @param room - The room to draw
	**/
	public static final void draw(JRoom room){
		if(room == null) Selvoza.exception("cannot draw a null room");
        room.draw();
        
        // The first room drawn while the test room, or no room, is current becomes the current
        // room.
        if (Selvoza.getCurrentRoom() == null || Selvoza.getCurrentRoom() == Selvoza.getTestRoom()) Selvoza.changeRoom(room);
        // Bars are drawn after the room so they cover anything the room painted outside its scaled
        // area.
        if(Selvoza.hasBlackFrame()) Selvoza.blackFrame();
	}
	
	/*
	 * This method draws the current room if it matches the parameter,
	 * otherwise it switches the current room to the room found for the parameter.
	**/
	public final static void draw(final Object parent) {
		// The assignment inside the condition only runs when no room is current. On a mismatch the
		// current room is switched but nothing is drawn, so the new room first appears on the next
		// call.
		if (Selvoza.currentRoom != null || (Selvoza.currentRoom = Selvoza.getRoom(parent)) != null) {
			if (Selvoza.currentRoom.equalsTo(parent)) Selvoza.draw(Selvoza.currentRoom);
			else Selvoza.currentRoom = Selvoza.getRoom(parent);
		} 
		else Selvoza.warning("No room found");
	}
	
	/*
	 * This method draw the current room
	 * Alias of draw(currentRoom);
	**/
	public final static void draw() {
		Selvoza.draw(Selvoza.currentRoom);
	}
	
	/*===================
    // BLACK FRAME
    */
	
	private static boolean blockedRendering = false;
	public final static void setBlackFrame(final boolean block) {
		Selvoza.blockedRendering = block;
	}
	
	public final static boolean hasBlackFrame() {
		return Selvoza.blockedRendering;
	}

	private static void blackFrame() {
		Selvoza.blackFrame(Selvoza.getCurrentRoom());
	}
	
	static void blackFrame(final JRoom room) {
		if(room == null) Selvoza.exception("Selvoza.blackFrame(JRoom) had received a null room");
		if(room.getParent() == null) Selvoza.exception("JRoom has a null PApplet parent");
		
		final PApplet renderer = room.getParent();
		
		renderer.pushStyle();

		renderer.rectMode(PApplet.CORNER);
		
		final float roomWidth = Selvoza.getRoomWidthOnParent(room);
		final float roomHeight = Selvoza.getRoomHeightOnParent(room);
		final float border = renderer.height;
		final float borderX = Selvoza.getHorizontalBlackBorderWeight(room);
		final float borderY = Selvoza.getVerticalBlackBorderWeight(room);
		
		// Depth test is off while the bars are drawn so 3D content cannot hide them.
		// pushStyle/popStyle restore fill, stroke and rectMode.
		renderer.hint(PApplet.DISABLE_DEPTH_TEST);
        renderer.noStroke();
        renderer.fill(0);
        // Example: canvas 800x600, room 400x300 at scaling 1.5 gives 600x450 on screen, borderX
        // 100 and borderY 75. The bars are left 0..100, right 700..800, top 0..75 and bottom
        // 525..600.
        renderer.rect(0,0,             borderX, border);
        renderer.rect(roomWidth+borderX, 0, borderX, border);
        renderer.rect(0,0, renderer.width, borderY);
        renderer.rect(0,roomHeight+borderY, renderer.width, borderY);
        renderer.hint(PApplet.ENABLE_DEPTH_TEST);
        
        renderer.popStyle();
	}
	
	private final static float getRoomWidthOnParent(final JRoom room) {
		return room.getWidth()*room.getScaling();
	}
	
	private final static float getRoomHeightOnParent(final JRoom room) {
		return room.getHeight()*room.getScaling();
	}
	
	/**
	 * Half of the unused canvas width, so the room sits centred. The result is negative when the
	 * scaled room is wider than the canvas.
	 */
	final static float getHorizontalBlackBorderWeight(final JRoom room) {
		return (room.getCanvas().width - Selvoza.getRoomWidthOnParent(room))/2f;
	}

	final static float getVerticalBlackBorderWeight(final JRoom room) {
		return (room.getCanvas().height - Selvoza.getRoomHeightOnParent(room))/2f;
	}
	
	
	//=======================================================
    //OPERAZIONI SU OGGETTI
    //=======================================================
	
	public final static JObj getDefaultObj() {
		return Selvoza.initDefaultObj();
	}
	
	/**
	 * simple way to get Sketch's PApplet parent in your code.
	 */
	public static PApplet getParent() {
		return parent;
	}
	
	private static JApp app;
	public final static JApp getApp() {
		return app;
	}
	
	/**
	 * start an app with a specific renderer
	 */
	public final static void start(final int width, final int height, final String renderer) {
		Selvoza.app = new JApp(width,height,renderer);
	}
	
	/**
	 * start an app with default renderer
	 */
	public final static void start(final int width, final int height) {
		Selvoza.app = new JApp(width,height);
	}
	
	/**
	 * Resize the PApplet parent manually
	 */
	public final static void resize(final int width, final int height) {
		if(Selvoza.parent != null) {
			Selvoza.parent.getSurface().setSize(width, height);
		}
	}
	
	/**
	 * Get the free memory as a percentage of the total memory
	 */
	public final static double memory() {
		final Runtime runtime = Runtime.getRuntime();
		// Free memory as a share of the heap allocated so far, not of the maximum heap. For
		// example, 64 MB free of 256 MB gives 25.0.
		return runtime.freeMemory()/(double) runtime.totalMemory()*100;
	}
	
	/**
	 * Check if the Sketch is running on Android
	 */
	public final static boolean isAndroid() {
		return Selvoza.isAndroid(Selvoza.parent);
	}
	
	/**
	 * Check if a Sketch is running on Android
	 */
	public final static boolean isAndroid(final PApplet parent) {
		boolean isAndroid = false;
		try {
			// Detection is by reflection: the sketch counts as Android only if it has a
			// getActivity() method and calling it succeeds. Any reflection failure gives false.
			parent.getClass().getMethod(
					"getActivity").invoke(parent);
			isAndroid = true;
		} catch (final IllegalAccessException e) {
		} catch (final IllegalArgumentException e) {
		} catch (final InvocationTargetException e) {
		} catch (final NoSuchMethodException e) {
		} catch (final SecurityException e) {
		}
		return isAndroid;
	}
	
	/**
	 * Creates the performance monitor for the sketch
	 */
	public final static void performance() {
		Selvoza.performance = new JPerformance(Selvoza.getParent());
	}
	
	private static JPerformance performance;
	
	public final static JPerformance getPerformance() {
		return Selvoza.performance;
	}
	
	/**
	 * Call a method by name on the given object
	 */
	public final static <E> E call(final Object parent, final String methodName, final Object ...parameters) {
		return JCaller.call(parent, methodName, parameters);
	}
	
	/**
	 * Start a class method after a certain float of seconds
	 * Works like a standard setTimeout method in JavaScript
	 */
	public final static void runLater(final float seconds, final Object parent, final String methodName, final Object ...thisObj) {
		JTimedEvent.runLater(seconds, parent, methodName, thisObj);
	}

	/**
	 * you can get game loader if you had used external game workflow
	 * this method is useful to not lose reference of a running external game 
	 */
	public final static GameLoader getLoader() {
		return Selvoza.loader;
	}
	
	/*
	 * Start JApp Room from an external .xml configuration file path
	 */
	public final static JRoom start(final PApplet parent, final String dataPath) {
		// start() runs first so that Selvoza.parent is set before the loader uses it. The returned
		// room is whatever startGame() left as current.
		Selvoza.start(parent);
		Selvoza.loader = GameLoader.load(dataPath,parent);
		Selvoza.loader.startGame();
		return Selvoza.getCurrentRoom();
	}
	
	/*
	 * Load a room from an external .xml configuration file  
	 */
	public final static void load(final String dataPath) {
		// Uses Selvoza.parent, so it should run after start(). The previous loader reference is
		// replaced.
		Selvoza.loader = GameLoader.load(dataPath,Selvoza.parent);
	}
	
	public final static void load(final XML element) {
		Selvoza.loader = GameLoader.load(element,Selvoza.parent);
	}
	
	private static boolean isDebug = false;
	public final static void setDebug(final boolean do_debug) {
		Selvoza.isDebug = do_debug;
	}
	
	public final static boolean isDebug() {
		return Selvoza.isDebug;
	}
	
    
}
