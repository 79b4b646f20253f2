package selvoza.jlab.jml.model;

import selvoza.compiler.JCaller;
import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.JShapeType;
import selvoza.core.graphics.JSprite;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.jlab.assets.RequestableSprite;
import selvoza.jlab.exception.JMLException;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.XMLModel;
import selvoza.tile.JTile;
import selvoza.util.OrderedMap;

import java.lang.reflect.Modifier;
import java.util.Map;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.data.XML;

/**
 * It represents a {@link JObj} in Selvoza Builder.
 * In this way it may be a model or a normal object, 
 * the difference between the two being that the normal objects 
 * have their own values (that are set by default at the values of the model) 
 * while the models serve as templates for the instances. 
 * See {@link JObjModel#parentModel} for details.
 * Each object exists in a layer so each object has a reference to the layer 
 * in which it is found.
 * Each object also has a functional ID generated from its position.
 */
public class JObjModel extends JMLModel implements XMLModel, PConstants {
	/**
	 * The global models, the ID is the key of type String while the template is the value of type JObjModel.
	 */
	public static OrderedMap<String, JObjModel> globalModels = new OrderedMap<>();
	/**
	 * See {@link #getParentModel()}
	 */
	public JObjModel parentModel;
	/**
	 * It is true only if it is a model, false otherwise.
	 */
	boolean isModel = false;

	/**
	 * It is the layer in which this object is instantiated.
	 * @see {@link #getLayerModel()}
	 */
	JLayerModel layerModel = null;
	/**
	 * The script of the object, copied along with the model.
	 */
	String _script = "";
	/**
	 * The object created by {@link #createIn(JRoom)}, kept until {@link #runSetup()} is called.
	 */
	private JObj result = null;
	/**
	 * The functional ID of this object.
	 * See {@link #updateFunctionalID()}
	 */
	private String functionalID = null;
	/**
	 * It is true if the object is selected (it is highlighted).
	 */
	private boolean selected = false;
	
	/**
	 * It initializes the default attributes of the model.
	 */
	public JObjModel() {
		/* properties */
		setDefaultAttribute("static", new JVar(false));
		setDefaultAttribute("clickable", new JVar(false));
		setDefaultAttribute("solid", new JVar(true));
		setDefaultAttribute("visible", new JVar(true));
		setDefaultAttribute("rotatable", new JVar(true));
		setDefaultAttribute("active", new JVar(true));
		setDefaultAttribute("silent", new JVar(false));
		setDefaultAttribute("use_physics", new JVar(false));
		setDefaultAttribute("mouse_interaction", new JVar(false));
		/* general */
		setDefaultAttribute("id", new JVar("NewObj"));
		setDefaultAttribute("class", new JVar("JObj"));
		/* attibutes from JShape */
		setDefaultAttribute("width", new JVar(32));
		setDefaultAttribute("height", new JVar(32));
		// Must be the name of a JShapeType constant, since setPhysics passes it to
		// JShapeType.valueOf.
		setDefaultAttribute("shape", new JVar("RECTANGLE"));
		setDefaultAttribute("position_x", new JVar(0));
		setDefaultAttribute("position_y", new JVar(0));
		/* physics */
		setDefaultAttribute("angle", new JVar(0));
		setDefaultAttribute("mass", new JVar(1));
		setDefaultAttribute("bounce", new JVar(0));
		setDefaultAttribute("friction", new JVar(1));
		setDefaultAttribute("angular_friction", new JVar(1));
		setDefaultAttribute("surface_friction", new JVar(1));
		setDefaultAttribute("corner_radius", new JVar(0));
		/* Graphic */
		setDefaultAttribute("fill", new JVar(-1));
		setDefaultAttribute("stroke", new JVar(-16777216));
		setDefaultAttribute("stroke_weight", new JVar(1));
		setDefaultAttribute("sprite", new JVar("NO SPRITE"));
		setDefaultAttribute("tile", new JVar(0));
		setDefaultAttribute("custom_sprite_size", new JVar(false));
		setDefaultAttribute("sprite_width", new JVar(32));
		setDefaultAttribute("sprite_height", new JVar(32));
		setDefaultAttribute("sprite_x", new JVar(0));
		setDefaultAttribute("sprite_y", new JVar(0));
		setDefaultAttribute("flip_vertically", new JVar(false));
		setDefaultAttribute("flip_horizontally", new JVar(false));
		/* special */
		setDefaultAttribute("text", new JVar("NO TEXT"));
		setDefaultAttribute("on_click_action", new JVar(""));
		setDefaultAttribute("comment", new JVar(""));
		/* script */
		_script =""; 
	}
	/**
	 * 
	 * @return the layer where there is the object
	 */
	public JLayerModel getLayerModel() {
		return layerModel;
	}
	/**
	 * The isModel value is set based on the type of XML from which 
	 * it is loaded (obj or model）
	 * @return whether it is model
	 */
	public boolean isModel() {
		return isModel;
	}
	/**
	 * Models are the JObjModels used to instance different types of objects.
	 * Each object will be given the basic values of the model from which it is instantiated.
	 * To update them, use the function {@code updateDefaultValues()}.
	 */
	public static void addGlobalModel(JObjModel gm) {
		globalModels.put(gm.getAttribute("id").toString(), gm);
	}
	/**
	 * The models have the function of providing 
	 * the basic values of the new objects created from them. 
	 * The default values of this object are set to copies of the 
	 * attributes of the global model with the given id.
	 * See {@link #globalModels}
	 */
	public final void setParentModel(String id) {
		// A null or unknown id leaves parentModel null and the current default values untouched.
		parentModel = (id != null ? globalModels.get(id) : null);
		if(parentModel == null) {
			return;
		}
		// The default values are copies, so later edits to the model's attributes don't reach this
		// object until updateDefaultValues is called.
		for(Map.Entry<String, JVar> atr : parentModel.attributes.entrySet()) {
			defaultValues.put(atr.getKey(), atr.getValue().copy());
		}
	}
	/**
	 * @return the id without the instance counter suffix
	 * @see {@link #setParentModel(String)}
	 */
	public final String getParentModel() {
		return getGeneralName(getAttribute("id").toString());
	}
	private static final String getGeneralName(String id) {
		JVar ID = new JVar(id);
		// For "Enemy_12" the counter found is "_12", and the general name is the id without it. An
		// id like "Enemy" or "Enemy_" has no counter and is returned unchanged.
		String instanceCounter = getInstanceCounterPatternMatching(id);
		if(instanceCounter == null) {
			return id;
		}else {
			return ID.sub(instanceCounter).getString();
		}
	}
	/**
	 * 
	 * @param full_id
	 * @return the trailing "_N" counter, or null if nothing matches
	 */
	private static final String getInstanceCounterPatternMatching(String full_id) {
		String[] match = PApplet.match(full_id, "[_][0-9]+$");
		if(match == null || match.length < 1) {
			return null;
		}else {
			return match[0];
		}
	}
	/**
	 * Sets the default values to the current attributes of the parent model.
	 */
	public final void updateDefaultValues() {
		if(parentModel == null) return;
		// Unlike setParentModel, the model's JVar objects are stored here without copying, so the
		// defaults share them with the model.
		for(Map.Entry<String, JVar> atr : parentModel.attributes.entrySet()) {
			defaultValues.put(atr.getKey(), atr.getValue());
		}
	}
	
	/** Rewrites the values of the model */
	public void setAttributesFromDefault() {
		// Clearing first drops any attribute that has no default value.
		attributes.clear();
		for(Map.Entry<String, JVar> d : defaultValues.entrySet())
			setAttribute(d.getKey(), d.getValue());
	}

	/**
	 * Create the Object
	 * @param room to which the object is created
	 */
	public synchronized void createIn(JRoom room) {
		PApplet papplet;
		if(room!=null)
			papplet = room.getParent();
		else
			papplet = Selvoza.getParent();
		if(papplet == null) {
			Selvoza.exception("no papplet found, try to write Selvoza.start(this) in your setup method");
		}
		// Resolved before construction, so a class written without a package can still be found in
		// selvoza.core.graphics or in the sketch.
		String className = getFullClassName(papplet.getClass(), getAttribute("class").getString());
		// The flag is cleared only while the instance is constructed. Setup is run later by
		// runSetup, once every attribute has been applied.
		JObj.runSetup = false;
		JObj obj = (JObj) createInstance(className);
		JObj.runSetup = true;

		// Reached only if JCaller returns null, because an unknown class already falls back to a
		// plain JObj.
		if(obj == null) throw new JMLException(getAttribute("class").getString() + " class not found");
		obj.set(getAttribute("id"));
		setGenerals(obj);
		// Requires layerModel to be set and attached to a room, because setGraphics reads the
		// room's tile map.
		setGraphics(obj);
		setPhysics(obj);
		setProperties(obj);
		setCallbacks(obj);
		if(room != null) {
			room.add(obj);
		}
		result = obj;
	}

	/**
	 * creates the instance of the class
	 * @param className
	 * @return instance of the class
	 */
	public final static Object createInstance(String className) {
		try {
			// A name with "$" is an inner class. Unless it is static, its constructor needs the
			// sketch instance as its enclosing object.
			if (Modifier.isStatic(Class.forName(className).getModifiers()) || !className.contains("$"))
				return JCaller.newInstance(className);
			else {
				/* inner classes of the sketch need the sketch instance */
				return JCaller.newInstance(className, Selvoza.getParent().getClass().cast(Selvoza.getParent()));
			}

		} catch (ClassNotFoundException e) {
			Selvoza.warning("The class " + className + " is not defined in the "
					+ "processing sketch, a JObj will be created instead");
			return new JObj();
		}
	}

	/**
	 * runs the setup method of the created object and releases it
	 */
	public void runSetup() {
		// Runs setup at most once per createIn; a second call does nothing.
		if(result==null) return;
		result.setup();
		result = null;
	}
	/**
	 * 
	 * @return the instantiated object during {@link #createIn(JRoom)}
	 */
	public final JObj getResult() {
		return result;
	}

	private void setGenerals(JObj obj) {
		obj.move(getAttribute("position_x").getFloat(), getAttribute("position_y").getFloat());
		// For example, 90 degrees becomes about 1.5708 radians.
		obj.setAngle(PApplet.radians(getAttribute("angle").getFloat()));
	}

	private void setProperties(JObj obj) {
		obj.setPhysics(getAttribute("use_physics").getBoolean());
		obj.setStatic(getAttribute("static").getBoolean());
		obj.setClickable(getAttribute("clickable").getBoolean());
		obj.setSolid(getAttribute("solid").getBoolean());
		obj.setVisible(getAttribute("visible").getBoolean());
		obj.setRotatable(getAttribute("rotatable").getBoolean());
		obj.setSilent(getAttribute("silent").getBoolean());
		obj.setActive(getAttribute("active").getBoolean());
		obj.setMouseInteraction(getAttribute("mouse_interaction").getBoolean());
	}

	private void setCallbacks(JObj obj) {
		// An empty action leaves the object's existing click action unchanged.
		if(!getAttribute("on_click_action").getString().equals(""))
			obj.setOnClickAction(getAttribute("on_click_action").getString());
	}

	private void setGraphics(JObj obj) {
		obj.setColor(getAttribute("fill").getInt());
		obj.setStroke(getAttribute("stroke").getInt());
		obj.setStrokeWeight(getAttribute("stroke_weight").getFloat());
		obj.setCornerRadius(getAttribute("corner_radius").getFloat());

		JSprite sprite = null;

		RequestableSprite requestableSprite = JSpriteModel.getGlobalRequestableSprite(getAttribute("sprite").getString());
		int tileID = getAttribute("tile").getInt();

		JTile tile = null;

		// A tile is looked up only when the room has a tile map file set. A global model, made by
		// GameLoader.createObj, belongs to no layer.
		if(layerModel != null && !layerModel.roomModel.getAttribute("tile_map").isNull()) {
			tile = layerModel.roomModel.getTileMap().getTile(tileID);
			// getTile gives the empty tile, id 0, where there is none.
			if(tile.getId() == 0) tile = null;
		}

		// A tile takes precedence: the sprite is requested only when no tile was found.
		if(requestableSprite != null && tile == null) {
			sprite = requestableSprite.requestSprite();
		}

		if(sprite != null && !getAttribute("sprite").toString().equals("")) {
			obj.setSprite(sprite);
			obj.moveSprite(getAttribute("sprite_x").getFloat(), getAttribute("sprite_y").getFloat());

			if(getAttribute("custom_sprite_size").getBoolean())
				obj.setSpriteSize(
						getAttribute("sprite_width").getFloat(),
						getAttribute("sprite_height").getFloat());
		}

		if(tile != null) {
			obj.setTile(tile);
		}

		obj.setFlippedHorizontally(getAttribute("flip_horizontally").getBoolean());
		obj.setFlippedVertically(getAttribute("flip_vertically").getBoolean());
		obj.setText(JTextModel.getGlobalText(getAttribute("text").toString()));
	}

	private void setPhysics(JObj obj) {
		obj.setSize(getAttribute("width").getFloat(), getAttribute("height").getFloat());

		obj.setShape(JShapeType.valueOf(getAttribute("shape").getString()));
		obj.setMass(getAttribute("mass").getFloat());
		obj.setBounce(getAttribute("bounce").getFloat());

		obj.setFriction(getAttribute("friction").getFloat());
		obj.setAngularFriction(getAttribute("angular_friction").getFloat());
		obj.setSurfaceFriction(getAttribute("surface_friction").getFloat());	
	}

	@Override
	public void fromXML(processing.data.XML xml) {
		// Only a "model" element marks a model. Any other element name leaves isModel as it was.
		if(xml.getName().equals("model")){
			isModel = true;
		}
		String id = xml.getString("id");
		
		// Without an id in the XML, the default "NewObj" is used to find the parent model.
		if(id==null) id = getDefaultAttribute("id").getString();

		id = getGeneralName(id);
		// Models have no parent. Objects take the model whose id is their own id without the
		// instance counter.
		if(id!=null && !isModel()) {
			setParentModel(id);
		}
		// The order matters: the parent sets the defaults, the defaults fill the attributes, and
		// the XML then overrides them.
		setAttributesFromDefault();//takes the values from the model
		super.fromXML(xml);
	}

	@Override
	public processing.data.XML toXML() {
		processing.data.XML xml = createXML("obj");
		return xml;
	}
	
	public processing.data.XML toModelXML() {
		processing.data.XML xml = createXML("model");
		return xml;
	}
	
	/**
	 * @see {@link #generateBasicFunctionalID}, {@link #updateFunctionalID()}
	 * @return functionalID
	 */
	public final String getFunctionalID() {
		if(functionalID == null)
			Selvoza.exception("Functional ID non aggiornato");
		return functionalID;
	}

	/**
	 * Regenerates the functional ID, adding a counter if it is already used in the layer,
	 * and registers it in the layer.
	 * @see {@link #generateBasicFunctionalID}, {@link #getFunctionalID()}
	 */
	public final void updateFunctionalID() {
		if(functionalID != null && layerModel != null) {
			// The old entry is removed first so the object doesn't collide with its own previous
			// ID.
			layerModel.functionalIDMap.remove(getFunctionalID());
		}
		functionalID = generateBasicFunctionalID();
		// Without a layer, the ID is built but not registered anywhere.
		if(layerModel == null)
			return;
		JObjModel model; 
		int count = 0;
		// If "_2_4" belongs to another object, the next candidate is "_2_4_1", then "_2_4_2". The
		// suffix "_0" is never produced. The loop stops at a free ID or one already held by this
		// object.
		for(model = layerModel.functionalIDMap.get(functionalID); model != null && model != this; 
				model = layerModel.functionalIDMap.get(functionalID+"_"+count)) {
			count++;
		}
		if(count!=0) {
			functionalID += "_"+count;
		}
		if(functionalID != null && layerModel != null) {
			layerModel.functionalIDMap.put(getFunctionalID(), this);
		}
	}
	/**
	 * @return the basic functional ID built from the position, in the form "_2_4"
	 * @see {@link #updateFunctionalID()}, {@link #getFunctionalID()}
	 */
	private final String generateBasicFunctionalID() {
		return "_" + getAttribute("position_x").getString()
		+ "_" + getAttribute("position_y").getString();
	}

	/**
	 * copies its values, parent model and script into the given model
	 * @param model
	 */
	public void copyIn(JObjModel model) {
		super.copyIn(model);
		// The target's parent is looked up again by this object's id without the counter, so its
		// default values become fresh copies.
		if(parentModel != null)
			model.setParentModel(getParentModel());
		model._script = _script;
	}

	/**
	 * @return the id and class of the object
	 */
	public String toString() {
		return "Object: " + getAttribute("id").toString() + 
				" (" + getAttribute("class").toString() + ")";
	}
	/**
	 * looks for the className as it is, in selvoza.core.graphics and as an inner class of the sketch
	 * @param applet 
	 * @param className
	 * @return the first existing full class name, or className if none exists
	 * @see {@link #classExists(String)}
	 */
	public static String getFullClassName(Class<? extends PApplet> applet, String className) {
		// Lookup order: the name as written, then selvoza.core.graphics, then an inner class of
		// the sketch. For example, "Player" in sketch "MySketch" resolves to "MySketch$Player".
		if(classExists(className)) {
			return className;
		}
		else if(classExists("selvoza.core.graphics." + className)) {
			return "selvoza.core.graphics." + className;
		}
		else if(classExists(applet.getName()+"$"+ className)) {
			return applet.getName()+"$"+ className;
		}
		else {
			return className;
		}
	}
	/**
	 * verify that the className exists
	 * @param className
	 * @return true if it exists
	 * @see {@link #getFullClassName(Class, String)}
	 */
	public static boolean classExists(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
}
