/*
 * Describes one layer of a room: its own attributes plus an ordered list of object models, also
 * indexed by functional ID. create turns it into a JRoom by instantiating the room model's class
 * with setup suppressed and applying the room model's settings in a fixed order. It then creates
 * each object in the room, runs the room's setup and then each object's setup. A room model must
 * be set before create, since most settings come from it. fromXML, toXML and copyIn rebuild, write
 * or copy both the attributes and the object list.
 */
package selvoza.jlab.jml.model;

import selvoza.core.graphics.JBackground;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.jlab.exception.JMLException;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.XMLModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import processing.data.XML;

public class JLayerModel extends JMLModel implements XMLModel {

	public static final String BASE_LAYER_ID = "Base Layer";
	public static File assetsFolder;

	/**
	 * Package-visible flag; when true, the room takes the room model's id and is neither turned
	 * into a layer nor stripped of its camera in createGenerals.
	 */
	boolean isPrimaryLayer = false;
	private ArrayList<JObjModel> objModels;
	/**
	 * Kept in step with objModels by the add and remove methods, keyed by each object's functional
	 * ID.
	 */
	FunctionalIDMap functionalIDMap;
	JRoomModel roomModel;

	public JLayerModel() {
		super();

		setDefaultAttribute("id", new JVar(BASE_LAYER_ID));
		setDefaultAttribute("type", new JVar(JLayerModelType.OBJECT.toString()));
		setDefaultAttribute("editable", new JVar(true));
		setDefaultAttribute("from_extern_map", new JVar(false));
		// Read only when type is TILE, to choose which layer of the tile map to use.
		setDefaultAttribute("tile_layer_id", new JVar(null));

		objModels = new ArrayList<JObjModel>();
		functionalIDMap = new FunctionalIDMap();
	}

	public final ArrayList<JObjModel> getAll() {
		return objModels;
	}

	/**
	 * Linear search returning the first object whose id matches, or null.
	 */
	public final JObjModel getObjModel(String id) {
		for (JObjModel objModel : objModels) {
			if (objModel.getAttribute("id").getString().equals(id))
				return objModel;
		}
		return null;
	}

	public final JObjModel getObjModelFromFunctionalID(String functionalID) {
		return functionalIDMap.get(functionalID);
	}

	/**
	 * Narrows the map methods to String keys.
	 */
	class FunctionalIDMap extends HashMap<String, JObjModel> {

		private static final long serialVersionUID = -3741955459743337650L;

		public JObjModel put(String key, JObjModel value) {
			return super.put(key, value);
		}

		public JObjModel remove(String key) {
			return super.remove(key);
		}

		public boolean contains(String key) {
			return super.containsKey(key);
		}

		public JObjModel get(String key) {
			return super.get(key);
		}
	}

	public void setRoomModel(JRoomModel roomModel) {
		this.roomModel = roomModel;
	}

	public JRoomModel getRoomModel() {
		return roomModel;
	}

	public JRoom create() {

		if (roomModel == null)
			Selvoza.exception("roomModel member cannot be null for JLayerModel");

		// The room class name is resolved relative to the parent's class.
		String className = JObjModel.getFullClassName(roomModel.getParent().getClass(),
				roomModel.getAttribute("class").getString());

		// Static setup is switched off while the room is instantiated, so setup runs only below,
		// after all settings and objects are applied; it is then restored for later rooms.
		JRoom.runSetup = false;
		JRoom room = (JRoom) JObjModel.createInstance(className);
		JRoom.runSetup = true;
		if (room == null)
			throw new JMLException(roomModel.getAttribute("class").getString() + " class not found");

		// General settings (id, size, layer mode) come first, and objects are added only after
		// every room setting is applied.
		createGenerals(room);
		createBooleans(room);
		createScrolling(room);
		createPhysics(room);
		createCamera(room);
		createBackground(room);
		createObjs(room);

		room.setup();
		runObjSetups();

		return room;
	}

	private void createGenerals(JRoom room) {
		// A primary layer carries the room model's id; other layers use their own id.
		room.set((isPrimaryLayer) ? (roomModel.getAttribute("id")) : (getAttribute("id")));
		room.setSize(roomModel.getAttribute("width").getFloat(), roomModel.getAttribute("height").getFloat());

		if (!isPrimaryLayer) {
			room.asLayer();
			room.disableCamera();
		}
		// Compares the type text with TILE's name; type "TILE" makes a tile layer from the room
		// model's tile map and tile_layer_id.
		if (getAttribute("type").toString().equals(JLayerModelType.TILE.toString())) {
			room.asTileLayer(getRoomModel().getTileMap(), getAttribute("tile_layer_id").getString());
		}
	}

	private void createBooleans(JRoom room) {
		room.setMouseInteraction(roomModel.getAttribute("mouse_interaction").getBoolean());
		room.setPhysics(roomModel.getAttribute("use_physics").getBoolean());
		if (roomModel.getAttribute("close").getBoolean())
			room.close();
		if (roomModel.getAttribute("lock_camera").getBoolean())
			room.lockCamera();
		// The room model's layer flag can make even the primary layer a layer.
		if (roomModel.getAttribute("layer").getBoolean())
			room.asLayer();
		if (roomModel.getAttribute("loading").getBoolean())
			room.enableLoading();
		if (roomModel.getAttribute("display_graphics_when_loading").getBoolean())
			room.displayGraphicsWhenLoading();
	}

	private void createScrolling(JRoom room) {
		room.setScrollableHorizontally(roomModel.getAttribute("scroll_horizontally").getBoolean());
		room.setScrollableVertically(roomModel.getAttribute("scroll_vertically").getBoolean());
		room.setHorizontalScrollSensitivity(roomModel.getAttribute("horizontal_scroll_sensitivity").getFloat());
		room.setVerticalScrollSensitivity(roomModel.getAttribute("vertical_scroll_sensitivity").getFloat());
		room.setScrollSpeed(roomModel.getAttribute("scroll_speed").getFloat());
	}

	private void createPhysics(JRoom room) {
		room.setGravity(roomModel.getAttribute("gravity_x").getFloat(), roomModel.getAttribute("gravity_y").getFloat());
		room.setPrecision(roomModel.getAttribute("precision").getInt());
		room.setFrequency(roomModel.getAttribute("frequency").getFloat());
	}

	// ripristina parametri camera
	private void createCamera(JRoom room) {
		// The view size is applied only with custom_view, while zoom is applied in every case.
		if (roomModel.getAttribute("custom_view").getBoolean())
			room.setView(roomModel.getAttribute("view_width").getFloat(), roomModel.getAttribute("view_height").getFloat());
		room.zoom(roomModel.getAttribute("zoom").getFloat());
	}

	// carica immagine di background
	private void createBackground(JRoom room) {
		String imagePath = roomModel.getAttribute("background_image").getString();
		JBackground bg;
		// UNDEFINED means there is no image, and the background then uses only background_color.
		if (!imagePath.equals(JSpriteModel.UNDEFINED))
			bg = new JBackground(roomModel.getParent().loadImage(imagePath), roomModel.getAttribute("background_color").getInt(), room);
		else
			bg = new JBackground(roomModel.getAttribute("background_color").getInt(), room);
		bg.setRepeated(roomModel.getAttribute("background_repeated").getBoolean());
		room.setBackground(bg);
	}

	private void createObjs(JRoom room) {
		for (JObjModel objModel : objModels) {
			objModel.createIn(room);
		}
	}

	/**
	 * Runs as a separate pass after room.setup, so every object exists before any object's setup
	 * runs.
	 */
	private void runObjSetups() {
		for (JObjModel objModel : objModels) {
			objModel.runSetup();
		}
	}

	@Override
	public void fromXML(XML xmlIn) {
		super.fromXML(xmlIn);
		objModels.clear();
		functionalIDMap.clear();
		for (XML child : xmlIn.getChildren(OBJ)) {
			JObjModel objModel = new JObjModel();
			objModel.fromXML(child);
			addModel(objModel);
		}
	}

	@Override
	public XML toXML() {
		// Only non-default attributes are written, followed by one child per object in list order.
		XML xmlOut = super.createXML(LAYER);

		for (JObjModel objModel : objModels)
			xmlOut.addChild(objModel.toXML());

		return xmlOut;
	}

	public void addModel(JObjModel model) {
		insertModelInLayer(model);
		objModels.add(model);
	}

	/**
	 * An index of -1 appends; any other index inserts there, and ArrayList throws for one out of
	 * range.
	 */
	public void addModel(int index, JObjModel model) {
		insertModelInLayer(model);
		if (index == -1)
			objModels.add(model);
		else
			objModels.add(index, model);
	}

	/**
	 * Sets the back-reference and refreshes the functional ID before indexing, so the key reflects
	 * this layer; a duplicate key replaces the earlier map entry while both objects stay in the
	 * list.
	 */
	private final void insertModelInLayer(JObjModel model) {
		model.layerModel = this;
		model.updateFunctionalID();
		functionalIDMap.put(model.getFunctionalID(), model);
	}

	/**
	 * The map entry is found by the current functional ID, so it must not have changed since
	 * insertion.
	 */
	public void removeModel(JObjModel model) {
		functionalIDMap.remove(model.getFunctionalID());
		model.layerModel = null;
		objModels.remove(model);
	}

	public void removeModel(String objID) {
		JObjModel model;
		// Iterates backwards so removing index i does not skip the next element; every object with
		// that id is removed.
		for (int i = objModels.size() - 1; i >= 0; i--) {
			model = objModels.get(i);
			if (model.getAttribute("id").getString().equals(objID)) {
				removeModel(model);
			}
		}
	}

	/**
	 * Copies the attributes, then replaces the target's objects with copies of each object; the
	 * room model reference is shared, not copied.
	 */
	public void copyIn(JLayerModel other) {
		super.copyIn(other);

		other.objModels.clear();
		other.functionalIDMap.clear();
		other.setRoomModel(getRoomModel());
		for (JObjModel objModel : objModels) {
			JObjModel objModelCopy = new JObjModel();
			objModel.copyIn(objModelCopy);
			other.addModel(objModelCopy);
		}

	}

	@Override
	public String toString() {
		// Also the basis of equals inherited from JMLModel.
		return "Layer: " + getAttribute("id").toString();
	}

}
