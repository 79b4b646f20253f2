/*
 * Loads a JML game description into models, either from a path opened through the sketch's
 * createInput or from an already parsed XML tree. Construction drives the inner GameModel. It
 * first turns the <game> children into sprite, text, object and room models, filling this loader's
 * lists and the static registries of sprites, texts and object models. It then sets the window
 * title and black-frame option and picks the entry room. Afterwards, the public methods build
 * rooms and objects by id from the lists and fetch sprites and texts from the shared registries.
 */
package selvoza.jlab.loader;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.JSprite;
import selvoza.core.graphics.JText;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.jlab.assets.RequestableSprite;
import selvoza.jlab.exception.JMLException;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.JMLTags;
import selvoza.jlab.jml.model.JObjModel;
import selvoza.jlab.jml.model.JRoomModel;
import selvoza.jlab.jml.model.JSpriteModel;
import selvoza.jlab.jml.model.JTextModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import processing.core.PApplet;
import processing.data.XML;

public class GameLoader implements JMLTags {
	private JRoomModel entryPointModel;
	private ArrayList<JRoomModel> roomModels;
	private ArrayList<JSpriteModel> spriteModels;
	private ArrayList<JObjModel> objModels;
	private ArrayList<JTextModel> textModels;
	private PApplet parent;
	
	public static final GameLoader load(String jmlURL, PApplet p){
		return new GameLoader(jmlURL, p);
	}
	public static final GameLoader load(XML xml, PApplet p){
		return new GameLoader(xml, p);
	}
	
	/**
	 * The lists and parent are set before the GameModel runs, because loading opens the file
	 * through parent and fills the lists, and create() scans them for the entry point.
	 */
	private GameLoader(String jmlURL, PApplet p){
		roomModels = new ArrayList<JRoomModel>();
		spriteModels = new ArrayList<JSpriteModel>();
		objModels = new ArrayList<JObjModel>();
		textModels = new ArrayList<JTextModel>();
		parent = p;
		GameModel gameModel = new GameModel();
		gameModel.loadJML(jmlURL);
		gameModel.create();
	}
	
	/**
	 * Unlike the path form, this skips isSourceValid, so only the root name and version are
	 * checked, not the validation code.
	 */
	private GameLoader(XML jmlXML, PApplet p){
		roomModels = new ArrayList<JRoomModel>();
		spriteModels = new ArrayList<JSpriteModel>();
		objModels = new ArrayList<JObjModel>();
		textModels = new ArrayList<JTextModel>();
		parent = p;
		GameModel gameModel = new GameModel();
		gameModel.loadFromXML(jmlXML);
		gameModel.create();
	}
	
	public final PApplet getParent(){
		return parent;
	}
	
	/**
	 * Returns null for a missing or non-jml root; a wrong version is reported through
	 * Selvoza.exception and also yields null.
	 */
	private static XML getGameFromJML(XML jmlXML) {
		if(jmlXML != null && jmlXML.getName().equals("jml")){
			if(!"0.0.3".equals(jmlXML.getString("version"))){
				Selvoza.exception("Wrong JML version, the supported JML version for this API is: 0.0.3");
				return null;
			}
		}else{
			return null;
		}
		

		return jmlXML.getChild("game");
	}

	private final JRoomModel getRoomModel(String roomName){
		// Linear search by id; with duplicate ids the first room wins.
		for(JRoomModel room : roomModels){
			if(room.getAttribute("id").equalsTo(roomName)){
				return room;
			}
		}
		return null;
	}
	
	private final JRoomModel getEntryPointModel(){
		return entryPointModel;
	}
	
	public final ArrayList<String> getRoomNames(){
		ArrayList<String> roomNames = new ArrayList<String>();
		for(JRoomModel room : roomModels){
			roomNames.add(room.getAttribute("id").getString());
		}
		return roomNames;
	}
	
	public final JRoom createRoom(String name){
		JRoomModel roomModel = getRoomModel(name);
		if(roomModel != null){
			return createRoom(roomModel);
		}else{
			Selvoza.exception("no room named "+name+" in currently loaded jml file");
			return null;
		}
	}
	
	public final JRoom createEntryPoint(){
		JRoomModel roomModel = getEntryPointModel();
		if(roomModel == null){
			Selvoza.exception("No Entry Point specified in the currently loaded jml");
		}
		return createRoom(roomModel);
	}
	
	private JRoom createRoom(JRoomModel room){
		room.setParent(getParent());
		return room.create();
	}
	
	@Deprecated
	public final JSprite getSprite(String spriteName){
		RequestableSprite requestableSprite = JSpriteModel.getGlobalRequestableSprite(spriteName);
		JSprite sprite = requestableSprite != null ? requestableSprite.requestSprite() : null;
		if(sprite != null){
			return sprite;
		}else{
			Selvoza.exception("no sprite named "+spriteName+" in currently loaded jml file");
			return null;
		}
	}
	
	public final JSprite createSprite(String spriteName){
		// The sprite comes from the static registry rather than from spriteModels, so a sprite
		// registered under this id by any loader is found.
		RequestableSprite requestableSprite = JSpriteModel.getGlobalRequestableSprite(spriteName);
		if(requestableSprite != null){
			return requestableSprite.requestSprite();
		}else{
			Selvoza.exception("no sprite named "+spriteName+" in currently loaded jml file");
			return null;
		}
	}
	
	public final ArrayList<String> getSpriteNames(){
		ArrayList<String> spriteNames = new ArrayList<String>();
		// Names come from this loader's own list, so they cover only the sprites read from this
		// loader's file.
		for(JSpriteModel spriteModel : spriteModels){
			spriteNames.add(spriteModel.getAttribute("id").getString());
		}
		return spriteNames;
	}
	
	@Deprecated
	public final List<JSprite> getSprites(){
		return null;
	}
	
	public final JText getText(String textName){
		// The text was built at load time; this returns the instance currently stored under the id
		// rather than building a new one.
		JText text = JTextModel.getGlobalText(textName);
		if(text != null){
			return text;
		}else{
			Selvoza.exception("no text named "+textName+" in currently loaded jml file");
			return null;
		}
	}
	
	public final ArrayList<String> getTextNames(){
		ArrayList<String> textNames = new ArrayList<String>();
		for(JTextModel textModel : textModels){
			textNames.add(textModel.getAttribute("id").getString());
		}
		return textNames;
	}
	
	public final JObj createObj(String objName) {
		JObjModel objModel = getObjModel(objName);
		if(objModel != null){
			return createObj(objModel);
		}else{
			Selvoza.exception("no obj named "+objName+" in currently loaded jml file");
			return null;
		}
	}
	
	public final ArrayList<String> getObjNames(){
		ArrayList<String> objNames = new ArrayList<String>();
		for(JObjModel objModel : objModels){
			objNames.add(objModel.getAttribute("id").getString());
		}
		return objNames;
	}
	
	private final JObjModel getObjModel(String objName){
		for(JObjModel obj : objModels){
			if(obj.getAttribute("id").equalsTo(objName)){
				return obj;
			}
		}
		return null;
	}
	
	private JObj createObj(JObjModel obj){
		// The object is built with a null container argument, its result is taken, and its setup
		// runs before it is returned.
		obj.createIn(null);
		JObj retObj = obj.getResult();
		obj.runSetup();
		return retObj;
	}
	
	public final void startGame(){
		Selvoza.startRoom(this.createEntryPoint());
	}
	
	private static boolean isSourceValid(XML jml){
		if(jml != null && jml.getName().equals("jml")){
			// Each failure throws JMLException instead of returning false, so a caller only ever
			// sees true.
			if(jml.getString("version").equals("0.0.3")){
				// The validation_code is parsed as a long and then cut to an int, so negative
				// hashes can be written: "ffffffff" is 4294967295, whose int value -1 matches a
				// game element hashing to -1.
				XML game = jml.getChild("game");
				// The validation code is the hex-encoded hash of the game element
				boolean isJmlValid = game != null && Long.valueOf(jml.getString("validation_code"), 16).intValue() == game.toString().hashCode();
				if(isJmlValid){
					return true;
				}else{
					throw new JMLException("Il file JML non è un file JML valido!");
				}
			}else{
				throw new JMLException("Si sta cercando di aprire una versione non supportata del file File jml, la versione 0.0.3 e' quella supportata da questa versione dell'editor.");
			}
		}else{
			throw new JMLException("Il file non e' un JML oppure non è formattato correttamente");
		}
	}

	private class GameModel extends JMLModel {
		private GameModel(){
			super();
			// entry_point has no default value; create() compares each room id against it.
			this.setDefaultAttribute("entry_point", null);
			this.setDefaultAttribute("name", new JVar("MyGame"));
			this.setDefaultAttribute("screen_width", new JVar(640));
		    this.setDefaultAttribute("screen_height", new JVar(360));
			this.setDefaultAttribute("black_frame", new JVar(true));
		}
		
		public final void loadJML(String jmlURL) {

			XML xml = null;
			try {
				// If reading or parsing fails, the error is reported and xml stays null, which
				// isSourceValid then rejects by throwing.
				xml = new XML(GameLoader.this.getParent().createInput(jmlURL));
			} catch (IOException | ParserConfigurationException | SAXException e) {
				Selvoza.exception("JML file error");
				e.printStackTrace();
			}

			if (isSourceValid(xml)) {
				loadFromXML(xml);
			}
		}

		public final void loadFromXML(XML jmlXML) {
			// An empty assets folder means relative asset paths are not joined to any folder, so
			// on desktop they stay as written.
			JSpriteModel.assetsFolder = new File("");
			XML gameXML = getGameFromJML(jmlXML);
			if(gameXML == null) { Selvoza.exception("JML file error");}
			super.fromXML(gameXML);
			
			XML[] spriteXMLS = gameXML.getChildren("sprite");
			for(XML spriteXML : spriteXMLS){
				JSpriteModel spriteModel = new JSpriteModel();
				spriteModel.fromXML(spriteXML);
				// The sprite is stored with put rather than substituteGlobalRequestableSprite, so
				// an entry already under the same id is replaced without being cleared; ids are
				// shared across every loaded file.
				JSpriteModel.globalRequestableSprites.put(spriteModel.getAttribute("id").getString(), 
						new RequestableSprite(spriteModel));
				spriteModels.add(spriteModel);
			}
			
			XML[] textXMLS = gameXML.getChildren("text");
			for(XML textXML : textXMLS){
				JTextModel textModel = new JTextModel();
				textModel.fromXML(textXML);
				//create texts and put into global
				JTextModel.globalTexts.put(textModel.getAttribute("id").toString(), textModel.create());
				textModels.add(textModel);
				
			}
			
			XML[] objXMLS = gameXML.getChildren("model");
			for(XML objXML : objXMLS){
				JObjModel objModel = new JObjModel();
				objModel.fromXML(objXML);
				// Object models go into JObjModel's static registry as well as into this loader's
				// list, which createObj searches.
				JObjModel.globalModels.put(objModel.getAttribute("id").toString(), objModel);
				objModels.add(objModel);
			}
			
			XML[] roomXMLS = gameXML.getChildren("room");
			for(XML roomXML : roomXMLS){
				// Rooms are kept only in this loader's list and are built later, on demand.
				JRoomModel roomModel = new JRoomModel();
				roomModel.fromXML(roomXML);
				roomModels.add(roomModel);
			}

		}

		private final void create() {
			// The window title is set only off Android, through the sketch surface.
			if(!Selvoza.isAndroid()){
				GameLoader.this.getParent().getSurface().setTitle(this.getAttribute("name").getString());
			}
			Selvoza.setBlackFrame(this.getAttribute("black_frame").getBoolean());
			// The loop does not stop at a match, so with duplicate room ids the last one becomes
			// the entry point, unlike in getRoomModel. With no match, entryPointModel stays null.
			for(JRoomModel roomModel : roomModels){
				if(roomModel.getAttribute("id").equalsTo(this.getAttribute("entry_point"))){
					entryPointModel = roomModel;
				}
			}
		}
	}
}
