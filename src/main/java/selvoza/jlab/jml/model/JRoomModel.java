package selvoza.jlab.jml.model;

import selvoza.core.graphics.JRoom;
import selvoza.core.variable.JVar;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.XMLModel;
import selvoza.jlab.jml.utils.IDs;
import selvoza.tile.JTileMap;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.data.XML;

/**
 * The rooms represent the scenes of the game, 
 * for example a level or a pause screen.
 * A room is built from its attributes and its layers, 
 * and {@link #create()} turns the model into a {@link JRoom}.
 */
public class JRoomModel extends JMLModel implements XMLModel {
	
	public static final String VARIANT_OF_NONE = "NONE";
	private static final int DEFAULT_WIDTH = 640;
	private static final int DEFAULT_HEIGHT = 360;
	/**
	 * The layers of the room, the first one is the primary layer.
	 */
	private ArrayList<JLayerModel> layers;

	/**
	 * Built through the normal constructor, so it has the default attributes and one empty layer.
	 */
	public static final JRoomModel NO_ROOM = createNoRoom();
	PApplet parent;
	private JTileMap tileMap;
	private JTileMapModel tileMapModel;
	
	/**
	 * Sets the default attributes and adds a first layer.
	 */
	public JRoomModel() {
		setDefaultAttribute("id", new JVar("NewRoom"));
		setDefaultAttribute("class", new JVar("JRoom"));
		setDefaultAttribute("variant_of", new JVar(VARIANT_OF_NONE)); 
		setDefaultAttribute("mouse_interaction", new JVar(false));
		setDefaultAttribute("use_physics", new JVar(true));
		setDefaultAttribute("lock_camera", new JVar(false));
		setDefaultAttribute("close", new JVar(false));
		setDefaultAttribute("black_frame", new JVar(true));
		setDefaultAttribute("layer", new JVar(false));
		setDefaultAttribute("display_graphics_when_loading", new JVar(false));
		setDefaultAttribute("loading", new JVar(false));

		setDefaultAttribute("width", new JVar(DEFAULT_WIDTH));
		setDefaultAttribute("height", new JVar(DEFAULT_HEIGHT));
		/* frequency and precision of the physics engine */ 
		setDefaultAttribute("frequency", new JVar(1));
		setDefaultAttribute("precision", new JVar(10));
		setDefaultAttribute("gravity_x", new JVar(0));
		setDefaultAttribute("gravity_y", new JVar(0));
		setDefaultAttribute("zoom", new JVar(1));
		setDefaultAttribute("custom_view", new JVar(false));
		setDefaultAttribute("view_width", new JVar(DEFAULT_WIDTH));
		setDefaultAttribute("view_height", new JVar(DEFAULT_HEIGHT));
		setDefaultAttribute("background_image", new JVar(JSpriteModel.UNDEFINED));
		setDefaultAttribute("background_color", new JVar(0xFF000000));
		setDefaultAttribute("background_repeated", new JVar(false));
		setDefaultAttribute("scroll_horizontally", new JVar(false));
		setDefaultAttribute("scroll_vertically", new JVar(false));
		setDefaultAttribute("horizontal_scroll_sensitivity", new JVar(15));
		setDefaultAttribute("vertical_scroll_sensitivity", new JVar(15));
		setDefaultAttribute("scroll_speed", new JVar(10));

		/* file name of the tile map */
		setDefaultAttribute("tile_map", new JVar(null));
		setDefaultAttribute("editor_zoom", new JVar(1));
		// The editor camera starts at the centre of the default room, 320 by 180.
		setDefaultAttribute("editor_camera_x", new JVar(DEFAULT_WIDTH/2));
		setDefaultAttribute("editor_camera_y", new JVar(DEFAULT_HEIGHT/2));
		setDefaultAttribute("comment", new JVar(""));
		layers = new ArrayList<JLayerModel>();
		// A room always starts with one layer, which create treats as the primary layer.
		addLayerModel(new JLayerModel());
		
	}

	private static final JRoomModel createNoRoom() {
		/*
		 * Placeholder room, shown as "None".
		 */
		JRoomModel rm = new JRoomModel() {
			public String toString() {
				return "None";
			}
		};
		rm.setAttribute("id", "NO ROOM");
		return rm;
	}
	/**
	 * 
	 * @param p
	 * @see {@link #getParent()} 
	 */
	public void setParent(PApplet p) {
		parent = p;
	}
	/**
	 * 
	 * @return parent, the PApplet that owns the room
	 * @see {@link #setParent(PApplet)}
	 */
	public PApplet getParent() {
		return parent;
	}
	
	/**
	 * 
	 * @return tileMap, created from the tileMapModel if not set
	 */
	public JTileMap getTileMap() {
		// Built once and cached. It requires the "tile_map" attribute to be set, because otherwise
		// getTileMapModel returns null.
		if(tileMap == null)
			tileMap = getTileMapModel().createTileMap();
		return tileMap;
	}
	/**
	 * @return tileMapModel built from the "tile_map" attribute, or null if it is not set
	 */
	public JTileMapModel getTileMapModel() {
		if(getAttribute("tile_map").isNull())
			return null;
		// Cached after the first call, so a later change to "tile_map" is only picked up after
		// create clears it.
		if(tileMapModel == null) {
			tileMapModel = new JTileMapModel();
			tileMapModel.setAttribute("file_path", getAttribute("tile_map").getString());
		}
		return tileMapModel;
	}
	/**
	 * 
	 * @see {@link #getTileMap()}
	 */
	public void clearTileMap() {
		tileMap = null;
	}
	/**
	 * Creates the JRoom using the given tile map.
	 * 
	 * @param tileMap with which the room is created
	 * @return the room player JRoom
	 */
	public synchronized JRoom create(JTileMap tileMap) {
		// The given map replaces one that would be loaded from the file, and it is read by the
		// layers while they are created.
		this.tileMap = tileMap;
		return create();
	}
	/**
	 * Converts the model of each layer to the corresponding JLayer, 
	 * the first one creates the JRoom and the others are added to it.
	 * Once this method is ended the tile map and its model are cleared.
	 * 
	 * @return the room player JRoom
	 */
	public synchronized JRoom create() {
		
		JRoom room = null;
		
		for(int l = 0; l < layers.size(); l++) {
			JLayerModel layerModel = layers.get(l);
			// The first layer must exist, since it is the one that produces the JRoom. Every other
			// layer is added to that room.
			if(l == 0){
				layerModel.isPrimaryLayer = true;
				room = layerModel.create();
			}else{
				room.addLayer(layerModel.create());
			}
		}
		room.setBlackFrame(getAttribute("black_frame").getBoolean());
		// Cleared so the next create loads the tile map again.
		tileMap = null;
		tileMapModel = null;
		
		return room;
	}
	
	/**
	 * 
	 * @return array-list of the objects present in all the layers
	 */
	public final ArrayList<JObjModel> getAll(){
		ArrayList<JObjModel> all = new ArrayList<>();
		for(JLayerModel layer : layers) {
			all.addAll(layer.getAll());
		}
		return all;
	}
	
	/**
	 * Add the layerModels at the end
	 * @param lm is the list of LayerModels to add
	 */
	public void addLayerModels(List<JLayerModel> lm) {
		// Each layer goes through addLayerModel so its room reference is set.
		for(JLayerModel l : lm)
			addLayerModel(l);
	}
	/**
	 * Add the layerModel at the end
	 * @param layer is the LayerModel to add
	 */
	public void addLayerModel(JLayerModel layer) {
		layer.setRoomModel(this);
		layers.add(layer);
	}
	/**
	 * Add the layerModel at the index, or at the end if the index is -1
	 * @param layer is the LayerModel to add
	 */
	public void addLayerModel(int index, JLayerModel layer) {
		layer.setRoomModel(this);
		// An index of -1 appends. Any other index outside the list makes ArrayList throw.
		if(index != -1)layers.add(index, layer);
		else layers.add(layer);
	}
	/**
	 * 
	 * @param layer is the LayerModel to Remove
	 */
	public void removeLayerModel(JLayerModel layer) {
		// The room reference is cleared even if the layer was not in this room.
		layer.roomModel = null;
		layers.remove(layer);
	}
	/**
	 * Remove the layerModels with the given id
	 * @param id is the layer Id
	 */
	public void removeLayerModel(String id) {
		// Iterating backwards keeps indexes valid while every layer with a matching id is removed.
		for(int l = layers.size()-1; l >= 0; l--) {
			JLayerModel layer = layers.get(l);
			if(layer.getAttribute("id").getString().equals(id)){
				removeLayerModel(layer);
			}
		}
	}

	/**
	 * 
	 * @param id of the layer
	 * @return the layerModel which has as Id "id", or null
	 */
	public JLayerModel getLayer(String id) {
		for(JLayerModel l : layers)	{
			// If several layers share the id, the first one is returned.
			if(l.getAttribute("id").toString().equals(id)) {
				return l;
			}
		}
		return null;
	}
	/**
	 * 
	 * @return list with layers in the room
	 */
	public List<JLayerModel> getLayers(){
		return layers;
	}
	/**
	 * Removes all the layerModels from the roomModel
	 */
	public void clearLayers() {
		layers.clear();
	}

	@Override
	public void fromXML(XML xml) {
		// Read first so the "tile_map" attribute is known before getTileMapModel is called.
		super.fromXML(xml);
		/*
		 * After the "Base Layer", the other layers of the tile map are added.
		 */
		layers.clear();
		JTileMapModel tmm = getTileMapModel();
		for (XML xl : xml.getChildren("layer")) {
			JLayerModel layerModel = new JLayerModel();
			layerModel.fromXML(xl);
			addLayerModel(layerModel);

			// The tile map's other layers are inserted right after "Base Layer", keeping its own
			// "Base Layer" out.
			if (tmm != null && layerModel.getAttribute("id").toString().equals("Base Layer")) {
				for (JLayerModel l : tmm.createRoomModel().getLayers()) {
					if (!l.getAttribute("id").toString().equals("Base Layer")) {
						addLayerModel(l);
					}
				}
			}
		}
	}

	@Override
	public XML toXML() {
		XML xml = super.createXML("room");
		for(JLayerModel layer : layers) {
			// Layers flagged from_extern_map are not written to the XML.
			if(!layer.getAttribute("from_extern_map").getBoolean()) {
				xml.addChild(layer.toXML());
			}
		}
		return xml;
	}

	/**
	 * 
	 * @param model receives the attributes and copies of the layers of this room
	 * @see {@link selvoza.jlab.jml.JMLModel#copyIn(JMLModel model)}
	 */
	public void copyIn(JRoomModel model) {
		super.copyIn(model);
		// The target's layers are replaced by fresh copies, each attached to the target room.
		model.layers.clear();
		for(JLayerModel layer : layers) {
			JLayerModel copy_layer = new JLayerModel();
			layer.copyIn(copy_layer);
			model.addLayerModel(copy_layer);
		}
	}
	
	/**
	 * 
	 * @param id name of the instance object
	 * @return an id that is unique among the objects of the room
	 */
	public final String getInstanceID(String id) {
		// The id is checked against the ids of the objects in every layer of the room, not just
		// one.
		return IDs.getUniqueString(id, 
				getAll().stream().map(l -> l.getAttribute("id").toString()).toArray(i -> new String[i]), true);
	}
	/**
	 * 
	 * @return the id and class of the room
	 */
	public String toString() {
		return "Room: " + getAttribute("id").toString() + 
				" (" + getAttribute("class").toString() + ")";
	}
}
