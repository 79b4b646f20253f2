package selvoza.tile;

import selvoza.core.graphics.Selvoza;
import selvoza.util.OrderedMap;

import java.util.ArrayList;
import java.util.HashMap;

import processing.core.PConstants;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.core.PMatrix;
import processing.core.PVector;

public class JTileMap {
	
	/**
	 * Limit considered to as the image is out of the parent (up and right) - for
	 * offscree detecion
	 */
	private static PVector parentUpperLimitVector = new PVector();
	/**
	 * Limit considered to as the image is out of the parent (lower and left) -
	 * for offscree detection
	 */
	private static PVector parentLowerLimitVector = new PVector();

	/** Indicates the width of tileMap (in number of tiles) */
	private int width,
	/** Indicates the height of tileMap (in number of tiles) */
	height, tileWidth, tileHeight;

	/** Indicates total number of layers */
	private int layerCount = 0;
	/** Tilesets are used to take tile from */
	private ArrayList<JTileset> tilesets = new ArrayList<JTileset>();
	/** Layers refs which composed this tileMap */
	private HashMap<String, JTileMapLayer> layers = new OrderedMap<String, JTileMapLayer>();
	private ArrayList<JTile> tiles = new ArrayList<>(32);
	private Integer bgColor = null;
	private int tileCount;
	/**
	 * Returned by getTile for any id outside 1..tileCount. It has id 0, so nothing is drawn for
	 * it.
	 */
	public final JTile EMPTY_TILE;

	public JTileMap(int tileWidth, int tileHeight, int width, int height) {
		this.width = width;
		this.height = height;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.EMPTY_TILE = new JTile(this, 0, null);
	}

	/**
	 * Renders a tile given it's ID (a number starting from 1)<br>
	 * If the provided tileId is unknown then nothing will be drawn.
	 * 
	 * @param g
	 *            Graphics to draw on
	 * @param tileId
	 * @param x
	 * @param y
	 */
	public void drawTile(PGraphics g, int tileId, float x, float y) {
		// Goes through JTile so animated tiles show their current frame. Id 0 and unknown ids draw
		// nothing.
		this.getTile(tileId).draw(g,x,y);
	}

	/**
	 * Global ids start at 1, and each tileset takes the next consecutive range in the order of
	 * addTileset. Example: tilesets of 4 and 6 tiles cover 1..4 and 5..10, and id 7 becomes local
	 * index 7 - (11 - 6) = 2 of the second tileset.
	 */
	void internalDrawTile(PGraphics g, int tileId, float x, float y) {
		if (tileId == 0)
			return;
		int tileCount = 1;
		for (JTileset tileset : this.tilesets) {
			tileCount += tileset.getTileCount();
			if (tileId < tileCount) {
				tileset.drawTile(g,
						tileId
								- (tileCount - tileset.getTileCount()),
						x, y);
				break;
			}
		}
	}

	/**
	 * Get the image take from a tileset associated to this tileMap
	 * 
	 * @param tileId
	 *            Global id of tile in tilemap
	 * @return PImage of tile
	 */
	public PImage getTileImage(int tileId) {
		if (tileId == 0)
			return null;
		int tileCount = 1;
		for (JTileset tileset : this.tilesets) {
			tileCount += tileset.getTileCount();
			if (tileId < tileCount) {
				return tileset.getTileImage(tileId
						- (tileCount - tileset.getTileCount()));
			}
		}
		return null;
	}

	public JTile getTile(int id) {
		if(id > 0 && id <= tileCount)
			return this.tiles.get(id-1);
		return EMPTY_TILE;
	}

	public int getTileCount() {
		return tileCount;
	}

	/**
	 * Add a tileset to be used in map <br>
	 * 
	 * @param tileset
	 */
	public void addTileset(JTileset tileset) {
		if(tileset == null)
			return;
		// New ids continue after the tiles already added, so the order of addTileset fixes the
		// global ids used by internalDrawTile and getTileImage.
		int totalTileCount = this.tiles.size()+1;
		this.tilesets.add(tileset);
		for (int i = 0; i < tileset.getTileCount(); i++) {
			int id = totalTileCount + i;
			// Animations are looked up by local index in the tileset and start as soon as the
			// tileset is added.
			JTileAnimation animation = tileset.getAnimation(i);
			if(animation != null)
				animation.start();
			tiles.add(new JTile(this,id,animation));
		}
		tileCount = tiles.size();
	}

	/**
	 * Set the background color which will be applied before all layers drawn
	 */
	public void setBackgroundColor(Integer color) {
		bgColor = color;
	}

	/**
	 * Get the background color used (rendered in first in all layers)
	 * 
	 * @return the backgroundColor used
	 */
	public Integer getBackgroundColor() {
		return bgColor;
	}

	/**
	 * This method adds a layer<br>
	 * Once added, no need to keep trace of jobject since jtilemap manages this :
	 * calling JTilemap().draw() will draw this layer.<br>
	 * If the name already exist, layer is replaced by the new one.
	 */
	public void addLayer(String name, int[] data, boolean visible) {
		// Every new layer, including a replacement under the same name, takes the next layerCount
		// id, so ids are never reused.
		JTileMapLayer layer = new TileLayer(name, data);
		layer.setVisible(visible);
		layers.put(name, layer);
	}

	/**
	 * This method adds a layer<br>
	 * Once added, no need to keep trace of jObject since jtilemap manages this :
	 * calling JTilemap().draw() will draw this layer.<br>
	 * If the name already exist, layer is replaced by the new one.
	 */
	public void addLayer(String name, JTileObject[] objs, boolean visible){
		JTileMapLayer layer = new ObjectGroup(name, objs);
		layer.setVisible(visible);
		layers.put(name, layer);
	}

	public JTileMapLayer getLayer(String layerName){
		return layers.get(layerName);
	}

	/**
	 * This method removes a layer<br>
	 * JTileMap no lonser holds ref on the provided layer and the layer is removed
	 * from drawing.
	 */
	public void removeLayer(String layerName) {
		layers.remove(layerName);
	}

	/**
	 * This method removes a layer given it's ID<br>
	 * JTileMap ref on the provided layer and the layer is removed from drawing
	 */
	public void removeLayer(int layerId) {
		for (JTileMapLayer layer : layers.values()) {
			if (layer.getId() == layerId) {
				layers.remove(layer.getName());
			}
		}
	}

	/**
	 * Render all layers & backgroundColor(all drawn without any transformation && at top-left corner of screen)
	 */
	public void draw(PGraphics g) {
		draw(g, 0, 0);
	}

	/**
	 * Render all layers & backgroundColor(all drawn without any transformation && at given position)
	 */
	public void draw(PGraphics g, float x, float y) {
		g.pushStyle();
		// Tile and layer positions are top-left corners, so CORNER mode is forced. pushStyle
		// restores the caller's mode afterwards.
		g.imageMode(PConstants.CORNER);
		g.pushMatrix();
		if (bgColor != null)
			g.background(getBackgroundColor());
		// Layers are drawn in the iteration order of the layers map, so later layers cover earlier
		// ones.
		for (JTileMapLayer layer : layers.values()) {
			layer.drawLayer(g, x, y);
		}
		g.popMatrix();
		g.popStyle();

	}

	/**
	 * Render a specific layer at given position
	 * 
	 * @param layerName
	 */
	public void drawLayer(String layerName, PGraphics g, float x, float y) {
		g.pushStyle();
		g.imageMode(PConstants.CORNER);
		JTileMapLayer layer = layers.get(layerName);
		if (layer != null) {
			layer.drawLayer(g, x, y);
		} else {
			Selvoza.exception("Layer not found : " + layerName);
		}
		g.popStyle();
	}

	/**
	 * Returns if the currentTile is part of the screen
	 * 
	 * @param x
	 * @param y
	 * @param inv
	 *            Inverse Matrix of the transformation
	 * @return isTileOutOfScreen?
	 */
	private final synchronized boolean isTileOutOfScreen(PGraphics g, float x, float y, PMatrix inv) {
		// Only the screen corners (0,0) and (width,height) are mapped into map space. A tile is
		// culled when its box lies wholly beyond one of them.
		parentUpperLimitVector.set(g.width, g.height);
		parentLowerLimitVector.set(0, 0);
		inv.mult(parentLowerLimitVector, parentLowerLimitVector);
		inv.mult(parentUpperLimitVector, parentUpperLimitVector);
		if (x > parentUpperLimitVector.x)
			return true;
		if (y > parentUpperLimitVector.y)
			return true;
		if (x + tileWidth < parentLowerLimitVector.x)
			return true;
		if (y + tileHeight < parentLowerLimitVector.y)
			return true;
		return false;
	}

	/**
	 * Obtain the id of tile at the specified position on the layer
	 * specified<br>
	 * If the provided layer is an object group, then 0 will be returned. 
	 * @return Tile ID at specified position, 0 if the layer is not found
	 */
	public int getTileId(String layerName, float x, float y) {
		JTileMapLayer layer = layers.get(layerName);
		if(layer == null)
			return 0;
		else return layer.getTileId(x,y);
	}

	private class ObjectGroup implements JTileMapLayer {
		private boolean isVisible;
		private String name;
		private JTileObject[] objs;
		private int id;

		ObjectGroup(String name, JTileObject[] objs) {
			this.name = name;
			this.objs = objs;
			layerCount++;
			this.id = layerCount;
		}

		public String getName() {
			return name;
		};

		public int getId() {
			return this.id;
		};

		public void drawLayer(PGraphics g, float x, float y) {
			if (!isVisible())
				return;
			g.pushStyle();
			if (g.getMatrix() != null) {
				for (int i = 0; i < this.objs.length; i++) {
					objs[i].draw(g,x,y);
				}
			}
			g.popStyle();

		}

		public boolean isVisible() {
			return isVisible;
		}

		public void setVisible(boolean visible) {
			this.isVisible = visible;
		}

		@Override
		public int getTileId(float x, float y) {
			return 0;
		}
	}

	private class TileLayer implements JTileMapLayer {
		private boolean isVisible;
		private int id;
		private String name;
		private int[] data;

		TileLayer(String name, int[] data) {
			this.name = name;
			this.data = data;
			layerCount++;
			this.id = layerCount;
		}

		public String getName() {
			return name;
		};

		public int getId() {
			return this.id;
		};

		public int getTileId(float x, float y) {
			// The data is row-major with width tiles per row, and x/y are pixels from the map
			// origin. Example: tileWidth 16, tileHeight 16, width 10, x=40, y=20 gives 2 + 1*10 =
			// 12. Coordinates outside the map make data[] throw ArrayIndexOutOfBoundsException.
			int tileId = (int) x / tileWidth + (int) y / tileHeight * width;
			return data[tileId];
		}

		public void drawLayer(PGraphics g, float x, float y) {
			if (!isVisible())
				return;
			g.pushMatrix();
			// The inverted current matrix maps screen corners back into the layer's coordinates
			// for culling.
			PMatrix currentMatrix = g.getMatrix();
			currentMatrix.invert();
			if (currentMatrix != null) {
				for (int i = 0; i < this.data.length; i++) {
					// Example: i=13, width 10, tileWidth 16 and tileHeight 16 give col 48 and row
					// 16 in pixels.
					int col = tileWidth * (i % width);
					int row = tileHeight * (i / width);
					// For speed, a view frustrum test needed for each tile if
					// the tile is out of parent object, it won't be drawn
					if (!isTileOutOfScreen(g, col+x, row+y, currentMatrix)) {
						drawTile(g,this.data[i], col+x, row+y);
					}
				}
			}
			g.popMatrix();
		}

		public boolean isVisible() {
			return isVisible;
		}

		public void setVisible(boolean visible) {
			this.isVisible = visible;
		}
	}

}
