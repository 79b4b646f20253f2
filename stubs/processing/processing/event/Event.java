/*
 * Stand-in for Processing (processing.event.Event): what an input event carries.
 */
package processing.event;

/**
 * Unlike Processing's Event, this stub has no getFlavor() and no isShiftDown()-style modifier
 * tests.
 */
public class Event {
	protected final Object nativeObject;
	protected final long millis;
	protected final int action;
	protected final int modifiers;

	public Event(Object nativeObject, long millis, int action, int modifiers) {
		this.nativeObject = nativeObject;
		this.millis = millis;
		this.action = action;
		this.modifiers = modifiers;
	}

	public Object getNative() {
		return nativeObject;
	}

	public long getMillis() {
		return millis;
	}

	public int getAction() {
		return action;
	}

	public int getModifiers() {
		return modifiers;
	}
}
