/*
 * Creates a JTileMap from its model on demand and keeps it only weakly, so an unused map can be
 * collected and is rebuilt from the model on the next request.
 */
package selvoza.jlab.assets;

import selvoza.jlab.jml.model.JTileMapModel;
import selvoza.tile.JTileMap;

import java.lang.ref.WeakReference;

import processing.core.PApplet;

public class RequestableTileMap{

	private WeakReference<JTileMap> mapRef;
	private JTileMapModel model;

	public RequestableTileMap(JTileMapModel model) {
		mapRef = new WeakReference<>(null);
		this.model = model;
	}

	public final JTileMap requestTileMap() {
		if (mapRef.get() == null) {
			JTileMap map = model.createTileMap();
			mapRef = new WeakReference<>(map);
			return map;

		} else
			return mapRef.get();
	}
	
	/**
	 * After clearing, the next requestTileMap builds a fresh map even if the old one is still
	 * referenced elsewhere.
	 */
	public final void clear() {
		mapRef.clear();
	}

	@Override
	public String toString() {
		return (model == null) ? "" : model.toString();
	}

	@Override
	public void finalize() {
		PApplet.println("----Mappa finalizzata----");
	}

}
