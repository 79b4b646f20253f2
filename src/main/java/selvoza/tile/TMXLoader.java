package selvoza.tile;

import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.JShapeType;
import selvoza.core.graphics.Selvoza;
import selvoza.jlab.jml.model.JLayerModel;
import selvoza.jlab.jml.model.JLayerModelType;
import selvoza.jlab.jml.model.JObjModel;
import selvoza.jlab.jml.model.JRoomModel;
import selvoza.jlab.jml.model.JSpriteModel;
import selvoza.jlab.jml.model.JTextModel;

import processing.core.PApplet;
import processing.core.PImage;
import processing.data.XML;

public class TMXLoader {

	private JRoomModel roomModel;
	private JTileMap tileMap;
	private PApplet parent;
	private String mapName;

	/**
	 * The constructor to load a tmx file into separate object
	 * @param name the file name of the tmx file
	 * @param parent the parent context. 
	 */
	public TMXLoader(String name, PApplet parent){
		this(name, parent.loadXML(name), parent);
	}

	/**
	 * The loader for the tmx file
	 * @param name the file name of the tmx file
	 * @param root the xml object of the tmx file
	 * @param parent the parent context.
	 */
	public TMXLoader(String name, XML root, PApplet parent){
		this.parent = parent;
		mapName = name;
		parse(root);
	}

	/**
	 * The parser for tmx file
	 * @param map the tmx xml
	 */
	private void parse(XML map){
		/*****************General Properties************************/
		int w = map.getInt("width");
		int h = map.getInt("height");
		int tilew = map.getInt("tilewidth");
		int tileh = map.getInt("tileheight");
		Integer bgcolor = hexStringToColor(map.getString("backgroundcolor"));
		tileMap = new JTileMap(tilew,tileh,w,h);
		tileMap.setBackgroundColor(bgcolor);
		
		if(!map.getString("orientation").equals("orthogonal")){
			Selvoza.exception("Only orthogonal map are supported");
		}
		
		roomModel = new JRoomModel();
		roomModel.setParent(getParent());
		
		// The room size is in pixels. Example: 20 by 15 tiles of 32 pixels gives 640 by 480.
		roomModel.setAttribute("width", w * tilew);
		roomModel.setAttribute("height", h * tileh);
		roomModel.setAttribute("tile_map", mapName);
		roomModel.setAttribute("background_color", bgcolor);
		
		
		/*****************Tilesets************************/
		XML tilesets[] = map.getChildren("tileset");
		for(XML tileset : tilesets){
			String source = tileset.getString("source");
			// An external tileset replaces the inline element, so every attribute below is read
			// from the loaded file.
			if(source != null)tileset = getParent().loadXML(JSpriteModel.getAbsolutePath(source));
			
			
			PImage image = getParent().loadImage(JSpriteModel.getAbsolutePath(tileset.getChild("image").getString("source")));
			
			int tileset_tilew = tileset.getInt("tilewidth");
			int tileset_tileh = tileset.getInt("tileheight");
			String name = tileset.getString("name");
			
			int margin = tileset.getInt("margin",0);
			int spacing = tileset.getInt("spacing",0);
			
			JTileset jTileset = new JTileset(image, tileset_tilew,tileset_tileh,spacing,margin);
			jTileset.setName(name);
			
			//adding animation to a tileset tile
			XML tiles[] = tileset.getChildren("tile");
			for(XML tile : tiles){
				// The tile id defaults to 0 when the attribute is missing. Only tiles with an
				// animation child are registered.
				int id = tile.getInt("id",0);
				XML animations = tile.getChild("animation");
				if(animations != null){
					JTileAnimation tileAnimation = new JTileAnimation();
					XML frames[] = animations.getChildren("frame");
					for(XML frame: frames){
						tileAnimation.addFrame(frame.getInt("tileid",0), frame.getInt("duration",0));
					}
					jTileset.addAnimation(id, tileAnimation);
				}
			}
			
			//add everything into the list
			tileMap.addTileset(jTileset);
		}
		
		/*****************Layers or Objects************************/
		XML entries[] = map.getChildren();
		// All children are walked in document order, so tile and object layers reach the room
		// model in the same order as in the file.
		for(XML entry: entries){
			//loading layers
			if(entry.getName().equals("layer")){
				JLayerModel layerModel = new JLayerModel();
				
				// A missing visible attribute means visible. Any value other than 1 hides the
				// layer.
				boolean visible = entry.getInt("visible",1)==1?true:false;
				String layerName = entry.getString("name");
				XML data = entry.getChild("data");
				if(!data.getString("encoding").equals("csv")){
					Selvoza.exception("csv encoding needed to read tmx file.");
				}
				int gids[] = parseData(data.getContent());
				
				tileMap.addLayer(layerName,gids,visible);
				
				layerModel.setAttribute("id", layerName);
				layerModel.setAttribute("editable", false);
				layerModel.setAttribute("from_extern_map", true);
				layerModel.setAttribute("type", JLayerModelType.TILE.toString());
				layerModel.setAttribute("tile_layer_id", layerName);
				
				getRoomModel().addLayerModel(layerModel);
			}
			
			//loading objects
			if(entry.getName().equals("objectgroup")){
				JLayerModel layerModel = new JLayerModel();
				
				boolean visible = entry.getInt("visible",1)==1?true:false;
				String layerName = entry.getString("name");
				XML objects[] = entry.getChildren("object");
				JTileObject jTileObjects[] = new JTileObject[objects.length];
				int count = 0;
				for(XML object : objects){
					JShapeType shapeType = JShapeType.RECTANGLE;
					int id = object.getInt("id");
					int gid = object.getInt("gid",0);
					float x = object.getFloat("x");
					float y = object.getFloat("y");
					float width = object.getFloat("width");
					float height = object.getFloat("height");
					// The id is appended so that objects sharing a name still get distinct ids.
					// Example: an unnamed object with id 7 becomes "TileObj_7".
					String name = object.getString("name","TileObj")+"_"+id;
					boolean visList = object.getInt("visible",1)==1?true:false;
					String type = object.getString("type");
					
					JObjModel objectModel = null;
					if(getRoomModel() != null){
						// An object with a type becomes an instance of that class. Without a type
						// it becomes a static solid physics body.
						if(type != null){
							objectModel = new JObjModel();
							objectModel.setAttribute("id", name);
							objectModel.setAttribute("class", type);
						}else{
							objectModel = new JObjModel();
							objectModel.setAttribute("id", name);
							objectModel.setAttribute("use_physics", true);
							objectModel.setAttribute("static", true);
							objectModel.setAttribute("solid", true);
						}
					}
					
					// Child 1 is read as the shape or text element of the object. If there are
					// fewer than two children, the shape stays a rectangle and no text is made.
					if(object.getChildCount() > 1){
						if(object.getChild(1).getName().equals("ellipse")){
							shapeType = JShapeType.CIRCLE;
						}
					}
					
					if(object.getChildCount() > 1){
						if(object.getChild(1).getName().equals("text")){
							XML objText = object.getChild(1);
							String textName = "TileText_" + id;
							JTextModel textModel = new JTextModel();
							
							String fontFamily = objText.getString("fontfamily","Times New Roman");
							float pixel = objText.getFloat("pixelsize",16);
							String halign = stringToAlign(objText.getString("halign","left"));
							String valign = stringToAlign(objText.getString("valign","top"));
							int col = hexStringToColor(objText.getString("color","#000000"));
							
							textModel.setAttribute("id", textName);
							textModel.setAttribute("text", objText.getContent());
							textModel.setAttribute("align_x", halign);
							textModel.setAttribute("align_y", valign);
							textModel.setAttribute("font", fontFamily);
							textModel.setAttribute("font_size", pixel);
							textModel.setAttribute("text_size", pixel);
							textModel.setAttribute("text_leading", pixel);
							textModel.setAttribute("width", width-1);
							textModel.setAttribute("height", height+1);
							textModel.setAttribute("fill", col);
							
							JTextModel.globalTexts.put(textName, textModel.create());
							objectModel.setAttribute("text", textName);
							// Untyped text objects are not physics bodies.
							if(type == null){
								objectModel.setAttribute("use_physics", false);
							}
						}
					}
					
					float objx = 0 + x;
					// Tile objects (gid not 0) are anchored at their bottom-left corner in TMX, so
					// y is moved up by the object's height. Shapes without a tile keep y. Example:
					// y=64, height=32, gid=5 gives objy=32.
					float objy = (gid == 0?0:-height) + y;	
					
					JTileObject jTileObject = new JTileObject(objx,objy,width,height,tileMap);
					jTileObject.setID(id);
					jTileObject.setTile(gid);
					jTileObject.setShapeType(shapeType);
					jTileObject.setName(name);
					
					objectModel.setAttribute("tile", gid);
					objectModel.setAttribute("shape", shapeType.toString());
					// The model position is the centre of the object. Example: objx=32, objy=32,
					// width=32, height=32 gives (48, 48).
					objectModel.setAttribute("position_x", objx+width/2);
					objectModel.setAttribute("position_y", objy+height/2);
					objectModel.setAttribute("width", width);
					objectModel.setAttribute("height", height);
					if(gid == 0){
						objectModel.setAttribute("fill", 0xFFFFFF);
					}else{
						objectModel.setAttribute("fill", -1);
					}
					objectModel.setAttribute("stroke_weight", 0);
					
					jTileObject.setVisible(visList);
					
					if(objectModel != null && getRoomModel() != null){
						layerModel.addModel(objectModel);
					}
					
					jTileObjects[count++] = jTileObject;
				}
				
				tileMap.addLayer(layerName,jTileObjects,visible);
				
				layerModel.setAttribute("id", layerName);
				layerModel.setAttribute("editable", false);
				layerModel.setAttribute("from_extern_map", true);
				layerModel.setAttribute("type", JLayerModelType.OBJECT.toString());
				getRoomModel().addLayerModel(layerModel);
			}
		}
		
	}

	private String stringToAlign(String text){
		String temp = text.toLowerCase();
		if(temp.equals("center")) return "CENTER";
		if(temp.equals("right")) return "RIGHT";
		if(temp.equals("left")) return "LEFT";
		if(temp.equals("top")) return "TOP";
		if(temp.equals("bottom")) return "BOTTOM";
		if(temp.equals("justify")) return "BASELINE";
		Selvoza.exception("Invalid align: "+text);
		return "CENTER";
	}

	/**
	 * Returns null when the string is null or has no leading '#'. A six-digit colour gets full
	 * alpha, an eight-digit one keeps its own. Example: "#336699" becomes 0xFF336699.
	 */
	private Integer hexStringToColor(String color) {
		if(color == null || color.charAt(0) != '#') return null;
		
		Integer colorInt = (int) Long.parseLong(color.substring(1), 16);
		
		if(color.length() == 7){
			colorInt |= 0xFF000000;
		}
		
		return colorInt;
	}

	/**
	 * Parse layer data into an array of integers
	 * @param content the data in string format
	 * @return the tile data
	 */
	private int[] parseData(String content) {
		// The $ also splits off the line terminator after the last value. That final piece holds
		// no number and is left out below, so content is expected to end with that terminator.
		String gidStrings[] = content.split(",| |$");//split by comma and spaces
		int gids[] = new int[gidStrings.length-1];
		for(int i=0;i<gidStrings.length-1;i++){
			gids[i] = Integer.parseInt(gidStrings[i].trim());
		}
		return gids;
	}

	/**
	 * Get the tileMap.
	 * @return the tileMap
	 */
	public JTileMap getTileMap() {
		return tileMap;
	}

	/**
	 * Get the parent.
	 * @return the parent
	 */
	public PApplet getParent() {
		return parent;
	}

	/**
	 * Get the room model.
	 * @return the room model
	 */
	public JRoomModel getRoomModel(){
		return roomModel;
	}
	
	/**
	 * Create a room as an instance of the given room class.
	 * Return null if failed to do so.
	 * @return the room created.
	 */
	@SuppressWarnings("unchecked")
	public <E extends JRoom> E createRoom(Class<E> roomClass){
		// The class attribute must be set before create so that the room model builds the
		// requested type. A result of the wrong type gives null.
		roomModel.setAttribute("class", roomClass.getName());
		try{
			return (E) getRoomModel().create(tileMap);
		}catch(ClassCastException e){
			return null;
		}
	}
	
	/**
	 * Create a room of class JRoom.
	 * @return the room created.
	 */
	public JRoom createRoom(){
		return createRoom(JRoom.class);
	}
}
