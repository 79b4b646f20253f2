package selvoza.core.graphics;

import selvoza.core.support.JVector;

/**
 * A <code>JWall</code> object represents a straight timber or a straight wall.
 *
 * @see JObj
 */
public class JWall extends JObj implements JConstants {

	// | = =  Fields = = |
	private float oWidth, oHeight;
	private JVector wallVect;
	private float x1, y1, x2, y2;




	//| = =  Constructor = = |
	//``````````````````````````````````````````````````````
	/**
	 * Set two individual coordinates for a new wall.
	 * 
	 * @param x1 x coordinate of the first point of the wall
	 * @param y1 y coordinate of the first point of the wall
	 * @param x2 x coordinate of the second point of the wall
	 * @param y2 y coordinate of the second point of the wall
	 */
	public JWall(float x1, float y1, float x2, float y2, JRoom room) {
		super(room);
		setJWall(x1, y1, x2, y2);
		// Physics is enabled only after the wall is placed.
		setPhysics(true);
	}
	
	
	
	
	/**
	 * Creates an outer wall on the specifed side
	 * 
	 * @param side Side of the new wall
	 */
	public JWall(int side, JRoom room) {
		// The 2 by 2 size stays only when no room is found or the side value is not one of the
		// four handled.
		super(2, 2, room);
		
		// A missing room only warns; the wall is left unplaced but physics is still enabled.
		if(room == null)
			Selvoza.warning("No room found, try to declare one or write: Selvoza.start(this);  in your setup method");
		else
			setJWall(side);
		
		setPhysics(true);
	}
	
	
	
	
	/**
	 * Set two individual coordinates for a new wall.
	 * @param x1 x coordinate of the first point of the wall
	 * @param y1 y coordinate of the first point of the wall
	 * @param x2 x coordinate of the second point of the wall
	 * @param y2 y coordinate of the second point of the wall
	 */
	public JWall(float x1, float y1, float x2, float y2, Object ref) {
		this(x1, y1, x2, y2, Selvoza.getRoom(ref));
	}
	
	
	
	
	/**
	 * Sets two individual coordinates for a new wall.
	 * @param x1 x coordinate of the first point of the wall
	 * @param y1 y coordinate of the first point of the wall
	 * @param x2 x coordinate of the second point of the wall
	 * @param y2 y coordinate of the second point of the wall
	 * @see #JWall(int)
	 */
	public JWall(float x1, float y1, float x2, float y2) {
		// Uses the default room as it is when the wall is constructed.
		this(x1, y1, x2, y2, Selvoza.defaultRoom);
	}
	
	
	
	
	/**
	 * Creates an outer wall on the specifed side
	 * @param side Side of the new wall
	 * @see #JWall(float, float, float, float)
	 */
	public JWall(int side) {
		this(side, Selvoza.defaultRoom);
	}





	/**
	 * Creates an outer wall on the specifed side
	 * @param side Side of the new wall
	 */
	public JWall(int side, Object ref) {
		this(side, Selvoza.getRoom(ref));
	}
	
	
	
	
	/**
	 * Initializes the JWall values
	 * @param x1 x coordinate of the first point of the wall
	 * @param y1 y coordinate of the first point of the wall
	 * @param x2 x coordinate of the second point of the wall
	 * @param y2 y coordinate of the second point of the wall
	 */
	private final void setJWall(float x1, float y1, float x2, float y2) {
		setCoordinate(x1, y1, x2, y2);
		// oWidth and oHeight hold the midpoint, not a size: (0, 0) to (100, 40) gives (50, 20).
		oWidth = (x2 + x1) / 2;
		oHeight = (y2 + y1) / 2;
		// The vector runs from the second point to the first; its magnitude is the wall's length
		// and its heading the angle.
		wallVect = new JVector(x1 - x2, y1 - y2);
		setWidth(wallVect.mag());
		// Height 2 is the default line weight; getWeight() reads the height.
		setHeight(2);
		
		setVisible(false);
		setFriction(0f);
		setBounce(0f);
		setSurfaceFriction(0f);
		// The object is placed and turned before setStatic(true) and backup() run.
		move(oWidth, oHeight);
		setAngle(wallVect.heading());
		setStatic(true); 
		backup();
		set("JWall");
		setMass(1f);
		setMouseInteraction(false);
		// opaque black
		setColor(0xFF000000);
	}




	/**
	 * Sets coordinates of the JWall
	 * @param x1 X coordinate of the first point
	 * @param y1 Y coordinate of the first point
	 * @param x2 X coordinate of the second point
	 * @param y2 Y coordinate of the second point
	 *
	 * @see #setJWall(float, float, float, float)
	 */
	private final void setCoordinate(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
	}
	
	
	
	
	/**
	 * Creates an outer wall on the specifed side
	 * @param side Side of the new wall
	 * @see #setJWall(float, float, float, float)
	 */
	private final void setJWall(int side) {
		// Side values other than the four below leave the wall unset.
		switch(side) {
		case 37: // left
			// Room size is read now, so a later change of room size does not move this wall.
			setJWall(0, 0, 0, room.getHeight());
			break;
			
		case 101: // top
			setJWall(0, 0, room.getWidth(), 0);
			break;
			
		case 39: // right
			setJWall(room.getWidth(), 0, room.getWidth(), room.getHeight());
			break;
			
		case 102: // bottom
			setJWall(0, room.getHeight(), room.getWidth(), room.getHeight());
			break;
		}
	}




	//| = =  Getters / Rectangle = = |
	//``````````````````````````````````````````````````````
	/**
	 * The x coordinate of the first point of the wall segment.
	 *
	 * @return The x coordinate of the first point
	 * @see #getX2()
	 */
	public final float getX1() {
		return x1;
	}




	/**
	 * The x coordinate of the second point of the wall segment.
	 *
	 * @return The x coordinate of the second point
	 * @see #getX1()
	 */
	public final float getX2() {
		return x2;
	}




	/**
	 * The y coordinate of the first point of the wall segment.
	 *
	 * @return The y coordinate of the first point
	 * @see #getY2()
	 */
	public final float getY1() {
		return y1;
	}




	/**
	 * The y coordinate of the second point of the wall segment.
	 *
	 * @return The y coordinate of the second point
	 * @see #getY1()
	 */
	public final float getY2() {
		return y2;
	}




	//| = =  Methods = = |
	//````````````````````````````````````````````````````````
	/** Redefines a wall's values with new coordinates
	 * @param x1 x coordinate of the first point of the wall
	 * @param y1 y coordinate of the first point of the wall
	 * @param x2 x coordinate of the second point of the wall
	 * @param y2 y coordinate of the second point of the wall */
	public final void editWall(float x1, float y1, float x2, float y2) {
		setCoordinate(x1, y1, x2, y2);
		oWidth = (x2 + x1) / 2;
		oHeight = (y2 + y1) / 2;
		wallVect = new JVector(x1 - x2, y1 - y2);
		// init() runs first, so the size and position set below are the ones left afterwards.
		init();
		setWidth(wallVect.mag());
		setHeight(2);
		move(oWidth, oHeight);
		setAngle(wallVect.heading());
	}
	
	
	
	
	/** Change a wall with an outer wall on the specifed side
	 * @param side Side of the new wall */
	public final void editWall(int side) {
		switch(side) {
		case 37: // left
			editWall(0, 0, 0, room.getHeight());
			break;
			
		case 101: // top
			editWall(0, 0, room.getWidth(), 0);
			break;
			
		case 39: // right
			editWall(room.getWidth(), 0, room.getWidth(), room.getHeight());
			break;
			
		case 102: // bottom
			editWall(0, room.getHeight(), room.getWidth(), room.getHeight());
			break;
		}
	}




	/**
	 * Sets the drawing weight of the wall
	 *
	 * @param weight The new weight
	 */
	public final void setWeight(float weight) {
		// Weight and height are one value: setting the weight also changes getHeight().
		setHeight(weight);
	}




	/**
	 * Gets the drawing weight of the wall
	 *
	 * @return The weight of the wall
	 */
	public final float getWeight() {
		return getHeight();
	}




	//| = =  Graphics = = |
	@Override
	public void graphics() {
		// Stroke colour comes from getColor(), opaque black unless changed.
		getCanvas().stroke(getColor());
		getCanvas().strokeWeight(getWeight());		
		// A line along the local x axis centred on 0: width 100 spans -50 to 50.
		getCanvas().line(-getWidth() / 2, 0, getWidth() / 2, 0);
	}
}
