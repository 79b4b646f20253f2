/*
 * Describes a tile map backed by a TMX file. On request it loads that file through a TMXLoader to
 * produce either a JTileMap or a JRoomModel. Both creation methods share one loader, built lazily
 * from the file_path attribute and held through a soft reference.
 */
package selvoza.jlab.jml.model;

import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.XMLModel;
import selvoza.tile.JTileMap;
import selvoza.tile.TMXLoader;

import java.io.File;
import java.lang.ref.SoftReference;

import processing.data.XML;

public class JTileMapModel extends JMLModel implements XMLModel {
	public static String UNDEFINED = "UNDEFINED";
	public static File assetsFolder;
	
	public static final JTileMapModel NO_TILE_MAP = createNoTile();
	
	private static final JTileMapModel createNoTile(){
		JTileMapModel tileMapModel = new JTileMapModel();
		tileMapModel.setAttribute("id", "NO TILEMAP");
		return tileMapModel;
	}
	
	public JTileMapModel(){
		super();
		this.setDefaultAttribute("id", new JVar("NewTileMap"));
		this.setDefaultAttribute("file_path", new JVar(UNDEFINED));
		this.setDefaultAttribute("comment", new JVar(""));
		tmxLoaderReference = new SoftReference<TMXLoader>(null);
	}
	
	public JTileMap createTileMap(){
		return getLoader().getTileMap();
	}
	public JRoomModel createRoomModel(){
		return getLoader().getRoomModel();
	}
	
	/**
	 * The soft reference lets the garbage collector drop a loaded map under memory pressure, and
	 * getLoader then reloads it on the next call. While the loader survives, a changed file_path
	 * is not picked up.
	 */
	SoftReference<TMXLoader> tmxLoaderReference;
	private TMXLoader getLoader() {
		TMXLoader loader = tmxLoaderReference.get();
		if(loader == null){
			String path = JSpriteModel.getAbsolutePath(getAttribute("file_path").getString());
			loader = new TMXLoader(path, Selvoza.getParent());
			tmxLoaderReference = new SoftReference<TMXLoader>(loader);
		}
		return loader;
	}
	@Override
	public XML toXML() {
		return super.createXML("tilemap");
	}

	@Override
	public void fromXML(XML xml) {
		super.fromXML(xml);
	}

	@Override
	public String toString(){
		return "Tile: "+getAttribute("id").toString();
	}

}
