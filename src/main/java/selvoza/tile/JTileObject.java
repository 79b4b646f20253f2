/*
 * Keeps a fixed rectangle from a tile map together with a name, tile id, shape type and
 * visibility, and mirrors them onto an attached JObj. Setters called before setObj only store
 * their values, and setObj then replays them onto the object. draw shows the object offset by the
 * layer position, and only when visible and attached.
 */
package selvoza.tile;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JShapeType;

import processing.core.PGraphics;
import processing.core.PImage;

/**
 * Represents Object objects created in the TileMap (x,y,width/height & name property retrieved)
 */
public class JTileObject {
	private final float x, y, width, height;
	private JObj obj = null;
	private String name = "";
	private int id, tileId;
	private JShapeType shapeType = JShapeType.RECTANGLE;
	private boolean visible = false;
	private JTileMap tileImage;

	public JTileObject(float x, float y, float width, float height, JTileMap tileImage) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.tileImage = tileImage;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setName(String name) {
		this.name = name;
		if (obj != null) {
			// An empty name falls back to an ID-based label, so ID 5 gives "TileObject_5".
			String text = !this.getName().equals("") ? getName() : "TileObject_" + this.getID();
			if (obj.getText() != null)
				obj.getText().set(text);
			obj.set(text);
		}
	}

	public String getName() {
		return name;
	}

	public void setTile(int id) {
		this.tileId = id;
		if (this.getObj() != null) {
			// The image is null for tile id 0 or ids past the map's tilesets, and the current
			// sprite is then kept.
			PImage image = tileImage.getTileImage(id);
			if (image != null)
				this.getObj().setSprite(image);
		}
	}

	public int getID() {
		return id;
	}

	void setID(int id) {
		this.id = id;
	}

	public void setObj(JObj o) {
		this.obj = o;
		this.obj.setVisible(false); // Will be drawn by drawing method
		// Uses the rectangle's centre, so x 10 with width 20 gives 20.
		obj.move(this.x + this.width / 2f, this.y + this.height / 2f);
		this.obj.setSize(this.getWidth(), this.getHeight());
		this.setName(this.getName());
		this.setShapeType(this.getShapeType());
		this.setTile(this.tileId);
	}

	public JObj getObj() {
		return obj;
	}

	public void draw(PGraphics g,float x,float y) {
		if (!isVisible())
			return;
		if (obj != null) {
			g.pushMatrix();
			g.translate(x,y);
			obj.display(g);
			g.popMatrix();
		}
	}

	public void setShapeType(JShapeType type) {
		this.shapeType = type;
		if (obj != null)
			this.obj.setShape(this.getShapeType());
	}

	public JShapeType getShapeType() {
		return shapeType;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
