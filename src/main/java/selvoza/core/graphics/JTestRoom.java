package selvoza.core.graphics;

import processing.core.PApplet;

/**
 * The <code>JTestRoom</code> class is the default room drawn while the sketch has no room of its own
 */
class JTestRoom extends JRoom {
	private static JTestRoom testRoom;



//| == Constructor methods == |
	//``````````````````````````````````````````````````````	
	private JTestRoom(float w, float h, PApplet parent) {
		super(w, h, parent);

		// Registered with the sketch so it draws without any call from user code.
		parent.registerMethod("draw", this);
	}
	



	/**
	 * Creates main room
	 * @param parent Sketch window
	 */
	static void instance(PApplet parent) {
		// Only the first call of a session creates the room; later calls, even with another size,
		// are ignored.
		if(Selvoza.defaultRoom != null)
			return;
		
		Selvoza.defaultRoom = testRoom = new JTestRoom(parent.width, parent.height, parent);
	}
	
	
	
	
	/**
	 * Creates main room
	 * @param parent Sketch window
	 * @param w Width of room
	 * @param h Height of room
	 */
	static void instance(float w, float h, PApplet parent) {
		if(Selvoza.defaultRoom != null)
			return;
		
		Selvoza.defaultRoom = testRoom = new JTestRoom(w, h, parent);
	}
	
	
	
	
	
//| == Room testRoom == |
	//``````````````````````````````````````````````````````
	/**
	 * Draw the test room
	 */
	@Override
	protected void drawRoom() {
		// Once any room is counted, it stops drawing and unregisters itself.
		if(Selvoza.getRoomCount() >= 1) {
			getParent().unregisterMethod("draw", this);
			return;
		}
		
		if(
				(getDrawCount() == 1 && Selvoza.getRoomCount() == 0)
			) {
			super.drawRoom();
		}
	}
}
