/*
 * Stand-in for Processing (processing.event.MouseEvent): a touch or mouse event in sketch pixels.
 */
package processing.event;

public class MouseEvent extends Event {
	/**
	 * Processing also defines ENTER, EXIT and WHEEL; this stub stops at MOVE.
	 */
	public static final int PRESS = 1, RELEASE = 2, CLICK = 3, DRAG = 4, MOVE = 5;

	private final int x, y, button, count;

	public MouseEvent(Object nativeObject, long millis, int action, int modifiers, int x, int y, int button, int count) {
		super(nativeObject, millis, action, modifiers);
		this.x = x;
		this.y = y;
		this.button = button;
		this.count = count;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getButton() {
		return button;
	}

	public int getCount() {
		return count;
	}
}
