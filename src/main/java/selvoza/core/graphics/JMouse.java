package selvoza.core.graphics;

import static selvoza.core.graphics.JProp.*;

import selvoza.llphysics.MouseJoint;
import selvoza.llphysics.implementation.MouseJointImpl;

/**
 * Every <code>JMouse</code> object follows the mouse of its room and can drag objects.<p>
 * Mouse coordinates are found in <code>JRoom</code>
 */
public final class JMouse extends JObj {


	// | = = Fields = = |
	private JObj grabbed;
	MouseJoint mj;
	int kind = 1;




//| = =  Constructor = = |
	public JMouse(JRoom room) {
		super(2, 2, room);

		set("mouse");
		setShape(31);
		properties(PHYSICS, NOT_VISIBLE, NOT_SOLID, NOT_ROTATABLE, NOT_MOUSE_INTERACTION);
		// Sleeping is disabled so the body keeps being simulated while it only follows the mouse.
		body.setAllowSleeping(false);
	}





	// | = = Methods = = |

	final void update() {
		if (getRoom() == null)
			return;

		// Inside the room the object follows the mouse; outside, each axis stops at the room edge.
		if (range(getRoom().mouseX, 0, getRoom().getWidth()) && range(getRoom().mouseY, 0, getRoom().getHeight()))
			move(getRoom().mouseX, getRoom().mouseY);
		else {
			if (getRoom().mouseX < 0) setX(0);
			if (getRoom().mouseX > getRoom().getWidth()) setX(room.getWidth());
			if (getRoom().mouseY < 0) setY(0);
			if (getRoom().mouseY > getRoom().getHeight()) setY(room.getHeight());
		}

		if (mj != null) {
			mj.setTarget(getX(), getY());
			mj.setAnchor(getX(), getY());

			// A grab ends when the mouse is pressed while the joint anchor is outside the room.
			if (getParent().mousePressed && !(range(mj.getAnchorX(), 0, getRoom().getWidth()) && range(mj.getAnchorY(), 0, getRoom().getHeight())))
				release();
		}
	}



	/**
	 * Lets the user grab an object dragging it.<p>
	 * Only one JObj will be dragged at a time; static objects are not dragged.
	 *
	 * @param obj The JObj which will be grab.
	 * @see #release()
	 */
	public final void grab(JObj obj) {
		grabbed = obj;
		// grabbed is set even when the object is skipped, so getGrabbed() returns it with no joint
		// attached.
		if (grabbed == Selvoza.defaultObj || grabbed.isStatic())
			return;

		if (mj == null) {
			mj = new MouseJointImpl();
			mj.create(grabbed.body, getX(), getY());
		}
		else {
			// One joint is reused: it lets go of its previous body before taking the new one.
			mj.releaseGrabbedBody();
			mj.setGrabbedBodyAndTarget(grabbed.body, getX(), getY());
		}

		mj.addToWorld(getRoom().world);
	}



	/**
	 * Lets the user grab the object under the mouse dragging it.<p>
	 * Only one JObj will be dragged at a time.
	 *
	 * @see #release()
	 */
	public final void grab() {
		grabbed = getRoom().getUnderMouse();
		grab(grabbed);
	}



	/**
	 * Release the object grabbed.
	 *
	 * @see #grab()
	 */
	public final void release() {
		if (mj == null)
			return;

		mj.removeFromWorld();
		mj = null;
		grabbed = null;
	}





	// | = = Getters = = |
	public final JObj getGrabbed() {
		return grabbed;
	}
}
