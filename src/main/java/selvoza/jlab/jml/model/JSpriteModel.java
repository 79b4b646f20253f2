/*
 * Describes one animated sprite as named attributes with defaults, saves and reads them as a
 * <sprite> XML element through the base model, and builds a JSprite from them on demand. It also
 * holds static state shared across models: a registry of RequestableSprite entries keyed by sprite
 * id, and the assets folder used by getAbsolutePath, which the text and tile map models call to
 * resolve their own file paths. NO_SPRITE is a placeholder instance whose id is "NO SPRITE".
 */
package selvoza.jlab.jml.model;

import selvoza.core.graphics.JSprite;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.jlab.assets.RequestableSprite;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.XMLModel;
import selvoza.util.OrderedMap;

import java.io.File;

import processing.data.XML;

public class JSpriteModel extends JMLModel implements XMLModel {
	/**
	 * Marker for an unset file path; it is declared before NO_SPRITE because static fields
	 * initialise in order, and the constructor run for NO_SPRITE reads it as the file_path
	 * default.
	 */
	public static String UNDEFINED = "UNDEFINED";
	public static File assetsFolder;
	
	public static final JSpriteModel NO_SPRITE = createNoSprite();
	
	public static final OrderedMap<String, RequestableSprite> globalRequestableSprites = new OrderedMap<String, RequestableSprite>();
	public static final RequestableSprite getGlobalRequestableSprite(String id){
		return globalRequestableSprites.get(id);
	}
	/**
	 * The replaced entry's clear() runs before the new one is stored under the same id; when no
	 * entry exists yet, that step is skipped.
	 */
	public static final void substituteGlobalRequestableSprite(String id, RequestableSprite sprite){
		RequestableSprite oldSprite = getGlobalRequestableSprite(id);
		if(oldSprite != null){
			oldSprite.clear();
		}
		globalRequestableSprites.put(id, sprite);
	}
	public static final void removeGlobalRequestableSprite(String id){
		globalRequestableSprites.remove(id);
	}
	/**
	 * Clears each registered sprite but leaves the entries in the map, so the ids still resolve
	 * afterwards.
	 */
	public static final void clearAllRequestableSprites(){
		for(RequestableSprite sprite : globalRequestableSprites.values()){
			sprite.clear();
		}
	}
	
	private static final JSpriteModel createNoSprite(){
		JSpriteModel spriteModel = new JSpriteModel(){
			@Override
			public String toString() {
				return "None";
			}
		};
		spriteModel.setAttribute("id", "NO SPRITE");
		return spriteModel;
	}
	
	public JSpriteModel(){
		super();
		this.setDefaultAttribute("id", new JVar("NewSprite"));
		this.setDefaultAttribute("loop", new JVar(true));
		this.setDefaultAttribute("blur_animation", new JVar(false));
		this.setDefaultAttribute("file_path", new JVar(UNDEFINED));
	    this.setDefaultAttribute("h_frames", new JVar(1));
	    this.setDefaultAttribute("v_frames", new JVar(1));
		this.setDefaultAttribute("frame_rate", new JVar(4));
		this.setDefaultAttribute("frame_skip", new JVar(1));
		this.setDefaultAttribute("frequency", new JVar(1));
		this.setDefaultAttribute("comment", new JVar(""));
    }
	
	
	public JSprite create(){
		JSprite sprite;
		String filePath = getAbsolutePath(this.getAttribute("file_path").getString());
		// getAbsolutePath returns UNDEFINED unchanged, so an unset path gives an empty JSprite
		// with none of the frame or playback settings applied; the id is set in both branches.
		if(filePath.equals(UNDEFINED)){
			sprite = new JSprite();
		}else{
			sprite = new JSprite(filePath, getAttribute("h_frames").getInt(),
					getAttribute("v_frames").getInt());
			sprite.setFrameRate(this.getAttribute("frame_rate").getInt());
			sprite.setFrameSkip(this.getAttribute("frame_skip").getInt());
			sprite.setFrequency(this.getAttribute("frequency").getFloat());
			sprite.setLoop(getAttribute("loop").getBoolean());
			sprite.setBlurAnimation(getAttribute("blur_animation").getBoolean());
		}
		sprite.set(getAttribute("id"));
		return sprite;
	}
	/**
	 * Absolute paths come back as given, as does any path when assetsFolder is null or the path is
	 * UNDEFINED. Otherwise the path is joined to the folder, or left alone if the folder's text is
	 * empty. Desktop gets the full result, but Android gets only the file name: folder "data" with
	 * "img/a.png" gives "data/img/a.png" on desktop and "a.png" on Android.
	 */
	public static final String getAbsolutePath(String filePath){
		File file = new File(filePath);
		if(file.isAbsolute()){
			return filePath;
		}else{
			if(!filePath.equals(UNDEFINED) && assetsFolder != null){
				if(assetsFolder.toString().equals("")){
					file = new File(filePath);
				}else{
					file = new File(assetsFolder, filePath);
				}
				if(Selvoza.isAndroid()){
					return file.getName();
				}else{
					return file.getPath();
				}
			}
			return filePath;
		}
	}
	
	@Override
	public XML toXML() {
		return super.createXML("sprite");
	}

	@Override
	public void fromXML(XML xml) {
		super.fromXML(xml);
	}

	@Override
	public String toString(){
		return "Sprite: "+getAttribute("id").toString();
	}
	

}
