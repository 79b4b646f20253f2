package selvoza.tile;

import selvoza.core.graphics.Selvoza;

import java.util.ArrayList;
import java.util.HashMap;

import processing.core.PGraphics;
import processing.core.PImage;

/**
 * Represents img only with especific divisions - registed in a JTileMap
 */
public class JTileset {

	/**
	 * Image reference used as a source for the tile images <br>
	 */
	private PImage image;
	private final PImage[] tileImages;
	/** Name of tileset */
	private String name = "";
	/** List of tiles to define tileMaps, classed by ID (NumericID by tiles) */
	ArrayList<JTile> tiles;
	/** Tiles widths&heights */
	private int tileWidth, tileHeight,
	/** Indicates the space between tiles in pixels */
	spacing,
	/** Indicates the space between tiles and image h/v margin in pixels */
	margin,
	/** Indicates the number of columns in tilesheet */
	columns,
	/** Indicates the number of raws in tilesheet */
	raws;

	private int tileCount;

	// tileid -> animation
	private HashMap<Integer, JTileAnimation> animations = new HashMap<Integer, JTileAnimation>();

	/**
	 * Create a tileset (define some propeties and divisions in image). Pass
	 * PImage and specify dimensions of each tile. <br>
	 */
	public JTileset(PImage img, int tileWidth, int tileHeight, int spacing, int margin) {
		if (img == null)
			Selvoza.exception("The image cannot be null for JTileset");
		this.image = img;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.spacing = spacing;
		this.margin = margin;
		// Integer division drops a partial tile at the edge. Example: width 100, margin 2, spacing
		// 1, tileWidth 16 gives (100-4+1)/17 = 5.
		this.columns = (img.width - 2 * margin + spacing) / (tileWidth + spacing);
		this.raws = (img.height - 2 * margin + spacing) / (tileHeight + spacing);
		if (this.raws % 1 != 0 || this.columns % 1 != 0)
			Selvoza.exception("Incompatible image size with current tileset configuration");
		this.tileCount = this.columns * this.raws;
		this.tileImages = new PImage[this.tileCount];
		// All tile images are cut up front, so later calls only read the cache.
		for (int i = 0; i < tileCount; i++)
			getTileImage(i);
	}

	/**
	 * Add an animation to a tile.
	 * 
	 * @param tileId
	 * @param animation
	 */
	public void addAnimation(int tileId, JTileAnimation animation) {
		// The tileId is a local index in this tileset, as JTileMap.addTileset looks animations up
		// with the local index. The animation resolves its frames in this tileset.
		animation.setTileset(this);
		this.animations.put(tileId, animation);
	}

	/**
	 * Return animation associated to the tileId
	 * 
	 * @param tileId
	 *            tile id to prospect
	 * @return animation for tile or null if non
	 */
	public JTileAnimation getAnimation(int tileId) {
		return this.animations.get(tileId);
	}

	/**
	 * Get the width of a tile.
	 * 
	 * @return the width in pixel of the tiles
	 */
	public int getTileWidth() {
		return tileWidth;
	}

	/**
	 * Get the height of a tile.
	 * 
	 * @return the height in pixel of the tiles
	 */
	public int getTileHeight() {
		return tileHeight;
	}

	/**
	 * Render a tile n° <br>
	 * Origin is set ot top left of image
	 * 
	 * @param tileIndex
	 *            tile index (0 = first tile in subdivided source img...)
	 * @param x
	 * @param y
	 */
	public void drawTile(PGraphics g, int tileIndex, float x, float y) {
		if (g == null)
			Selvoza.exception("PGraphics cannot be null for drawTile");
		g.image(getTileImage(tileIndex), x, y, this.tileWidth, this.tileHeight);
	}

	/**
	 * Generate the image subsample (tile)
	 * 
	 * @param tileIndex
	 * @return Tile PImage
	 */
	public PImage getTileImage(int tileIndex) {
		// Indices outside 0..tileCount-1 return null instead of throwing.
		if (tileIndex < 0 || tileIndex >= this.tileCount)
			return null;
		PImage tileImage = tileImages[tileIndex];
		if (tileImage != null)
			return tileImage;
		int x = tileIndex % columns;
		int y = tileIndex / columns;
		// Equivalent to (tileWidth + spacing) * x plus the margin. Example: index 7, 5 columns,
		// tile 16, spacing 1, margin 2 gives column 2 and row 1, so the tile is at (36, 19).
		int xPos = (this.tileWidth + (x != 0 ? spacing : 0)) * x;
		int yPos = (this.tileHeight + (y != 0 ? spacing : 0)) * y;
		xPos += this.margin;
		yPos += this.margin;
		tileImage = this.image.get(xPos, yPos, this.tileWidth, this.tileHeight);
		tileImages[tileIndex] = tileImage;
		return tileImage;
	}

	/**
	 * Set name of tileset
	 * 
	 * @param string
	 */
	public void setName(String string) {
		this.name = string;
	}

	/**
	 * Get name of tileset
	 */
	public String getName() {
		return this.name;
	}

	public int getTileCount() {
		return tileCount;
	}

	public int getColumnCount() {
		return this.columns;
	}

	public int getRawCount() {
		return this.raws;
	}

	@Override
	public String toString() {
		return this.getName();
	}

	public ArrayList<JTile> getTiles() {
		return tiles;
	}

}
