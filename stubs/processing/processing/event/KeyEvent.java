/*
 * Stand-in for Processing (processing.event.KeyEvent): a key press or release, with Processing's
 * key and keyCode.
 */
package processing.event;

public class KeyEvent extends Event {
	public static final int PRESS = 1, RELEASE = 2, TYPE = 3;

	private final char key;
	private final int keyCode;

	public KeyEvent(Object nativeObject, long millis, int action, int modifiers, char key, int keyCode) {
		super(nativeObject, millis, action, modifiers);
		this.key = key;
		this.keyCode = keyCode;
	}

	public char getKey() {
		return key;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
