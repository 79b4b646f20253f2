package selvoza.tile;

import processing.core.PGraphics;

/**
 * Represents a layer of a {@link JTileMap} (tiles or {@link JTileObject}s)<br>This interface must not be used directly but by
 * {@link JTileMap}
 */
interface JTileMapLayer {

	/**
	 * Draws with the layer origin offset by (x, y). Both implementations draw nothing while the
	 * layer is not visible.
	 */
	void drawLayer(PGraphics g, float x, float y);

	/** Get unique layer name */
	String getName();

	/** Get unique layer id (layerId of first layer = 1) */
	int getId();

	/** Get visible state */
	boolean isVisible();

	/** Set visiblity of layer (only visible layer are drawn) */
	void setVisible(boolean visible);

	/**
	 * Obtain the id of tile in this group at the specified position<br>
	 * If not relevant (example : a group of objects), then return 0
	 * 
	 * @return Tile ID at specified position
	 */
	int getTileId(float x, float y);
}
