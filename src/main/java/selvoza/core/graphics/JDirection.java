/*
 * Nine fixed directions, each built from a screen-style offset where UP is (0, -1); the stored x
 * and y are the components left after JVector.setMag(1).
 */
package selvoza.core.graphics;

import selvoza.core.support.JVector;

public enum JDirection {
	UP(0, -1), DOWN(0, 1), LEFT(-1, 0),
	RIGHT(1, 0), CENTER(0, 0),
	UP_LEFT(-1, -1), UP_RIGHT (1, -1),
	DOWN_LEFT(-1, 1), DOWN_RIGHT(1, 1); 
	;
	

	// Fields
	private final float x, y;
	
	
	// Constructor
	private JDirection(float x, float y) {
		JVector dir = new JVector(x, y).setMag(1);
		this.x = dir.x;
		this.y = dir.y;
	}
	
	private JDirection() {
		this(0, 0);
	}


	// Methods
	public final float getX() {
		return x;
	}


	public final float getY() {
		return y;
	}
}
