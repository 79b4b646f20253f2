package selvoza.tile;

import processing.core.PGraphics;

/**
 * Represents a tile of a {@link JTileMap}, optionally animated.
 */
public class JTile {
	/** Map this tile belongs to */
	private JTileMap tileMap;
	/** Tile identifier - if 0 then Tile isn't used */
	private int id;

	/** Reference to an optional animation */
	private JTileAnimation animation = null;

	/**
	 * The map's EMPTY_TILE is built with id 0 and no animation.
	 */
	JTile(JTileMap tileMap, int id, JTileAnimation animation) {
		this.tileMap = tileMap;
		this.id = id;
		this.animation = animation;
	}

	public JTileMap getTileMap() {
		return tileMap;
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the animation
	 */
	public JTileAnimation getAnimation() {
		return animation;
	}

	public boolean isAnimated() {
		return animation != null;
	}

	/**
	 * Static tiles resolve their global id through the map. Animated tiles draw the animation's
	 * current frame, which is a local index in the animation's own tileset.
	 */
	public void draw(PGraphics g, float x, float y) {
		if (!isAnimated()) {
			tileMap.internalDrawTile(g, id, x, y);
		} else {
			this.animation.getTileset().drawTile(g, animation.getCurrentTileId(), x, y);
		}
	}

	@Override
	public String toString() {
		return "Tile : " + this.getId();
	}

}
