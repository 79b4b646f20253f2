package selvoza.core.controller;

import selvoza.compiler.JCaller;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * This is the underlying key listener and manager. You { setup } the event in
 * the JController and it will call the local method. This class will manage
 * a disable/enable setting
 */
public class JControl {
	
	private JController controller;
	/**
	 * Starts false; mouse() and key() leave it so until the bound key or button is pressed.
	 */
	private boolean enabled;
	private PApplet parent;
	private String callback = ""; //pointer to the method to execute
	/**
	 * Set when the callback is called and cleared at the next pre(), so it reports a call since
	 * the last frame.
	 */
	private boolean isExecuting = false; //whether this method is being executed
	private boolean paused = false;
	private Object callbackObj;
	String name;
	
	private JControlDetail detail;
	
	JControl(final Object caller, final String callback) {
		callbackObj = caller;
		this.callback = callback;
		name = callback;
		// NONE is not continuous, so pre() never calls the callback until an event setter replaces
		// this detail.
		detail = new JControlDetail(JControllerEvent.NONE, null, false);
		settings();
	}
	
	void setController(final JController controller) {
		this.controller = controller;
		setParent(controller.getParent());
	}
	
	PApplet getParent() {
		return parent;
	}
	
	JController getController() {
		return controller;
	}
	
	/**
	 * Enables the control's event
	 */
	void enable() {
		enabled = true;
	}
	
	/**
	 * Disables the control's event
	 */
	void disable() {
		enabled = false;
	}
	
	/**
	 * Is this control and its function enabled?
	 */
	boolean isEnabled() {
		return enabled;
	}
	
	private void execute() {
		// Pause wins over enabled and leaves the enabled state alone, so resume() restores it.
		if(isPaused()) {
			return;
		}
		if(isEnabled()) {
			// The named method must take no parameters; if none is found nothing runs and no error
			// is thrown.
			isExecuting = true;
			//if the call has any functionality, it will be processed, if pause true, DO NOTHING with call
			JCaller.call(callbackObj, callback);
		}
	}

	final boolean isExecuting() {
		return isExecuting;
	}

	/**
	 * Pass-through for mouse value. Note: No setting flow needed until
	 * later.
	 */
	JControl mouse() {
		detail = new JControlDetail(JControllerEvent.MOUSE, null, true);
		return this;
	}
	
	JControl mouse(final Key key) {
		detail = new JControlDetail(JControllerEvent.MOUSE, key, false);
		return this;
	}

	JControl mousePressed() {
		enable();
		detail = new JControlDetail(JControllerEvent.MOUSE_PRESSED, null, true);
		return this;
	}
	
	JControl mousePressed(final Key key) {
		enable();
		detail = new JControlDetail(JControllerEvent.MOUSE_PRESSED, key, false);
		return this;
	}
	
	JControl mouseReleased() {
		enable();
		detail = new JControlDetail(JControllerEvent.MOUSE_RELEASED, null, true);
		return this;
	}
	
	JControl mouseReleased(final Key key) {
		enable();
		detail = new JControlDetail(JControllerEvent.MOUSE_RELEASED, key, false);
		return this;
	}

	boolean isCaseSensitive() {
		if(detail==null) {
			return false;
		}
		return detail.caseSensitive;
	}

	/**
	 * Only changes the current detail; any later key or mouse setter replaces it and resets this
	 * to false, so call it last.
	 */
	JControl caseSensitive(final boolean isCaseSensitive) {
		if(detail!=null) {
			detail.caseSensitive = isCaseSensitive;
		}
		return this;
	}

	/**
	 * Sets the control's event to any key
	 */
	JControl key() {
		detail = new JControlDetail(JControllerEvent.KEY, null, true);
		return this;
	}
	
	JControl key(final Key key) {
		// A Key of type MOUSE binds a mouse button, matched by key code against the button number.
		final JControllerEvent it = (key.getKeyType()==KeyType.MOUSE) ? JControllerEvent.MOUSE : JControllerEvent.KEY;
		detail = new JControlDetail(it, key, false);
		return this;
	}
	
	/**
	 * Sets the control's event to any key press and enables the control
	 */
	JControl keyPressed() {
		enable();
		detail = new JControlDetail(JControllerEvent.KEY_PRESSED, null, true);
		return this;
	}
	
	JControl keyPressed(final Key key) {
		final JControllerEvent it = (key.getKeyType()==KeyType.MOUSE) ? JControllerEvent.MOUSE_PRESSED : JControllerEvent.KEY_PRESSED;
		enable();
		detail = new JControlDetail(it, key, false);
		return this;
	}
	
	/**
	 * Sets the control's event to any key release and enables the control
	 */
	JControl keyReleased() {
		enable();
		detail = new JControlDetail(JControllerEvent.KEY_RELEASED, null, true);
		return this;
	}
	
	JControl keyReleased(final Key key) {
		JControllerEvent it = (key.getKeyType()==KeyType.MOUSE) ? JControllerEvent.MOUSE_RELEASED : JControllerEvent.KEY_RELEASED;
		enable();
		detail = new JControlDetail(it, key, false);
		return this;
	}

	void settings() {
		//do nothing
	}
	
	void pre() {
		// Cleared before the continuous check so isExecuting covers one frame only.
		isExecuting=false;
		//continuous controls are executed on each pre() while enabled
		if(detail==null) {
			return;
		}
		if(detail.continuous) {
			execute();
		}
	}

	void mouseEvent(final MouseEvent event) {
		if(detail==null) {
			return;
		}
		final int keyCode = event.getButton();
		// For MOUSE, press enables and release disables, and pre() calls the callback every frame
		// in between.
		switch(event.getAction()) {
		case MouseEvent.PRESS:
			if(checkMouse(JControllerEvent.MOUSE, keyCode)) {
				enable();
			}
			if(checkMouse(JControllerEvent.MOUSE_PRESSED, keyCode)) {
				execute();
			}
			break;
		case MouseEvent.RELEASE:
			if(checkMouse(JControllerEvent.MOUSE, keyCode)) {
				disable();
			}
			if(checkMouse(JControllerEvent.MOUSE_RELEASED, keyCode)) {
				execute();
			}
		default: break;
		}
	}
	
	private boolean checkMouse(final JControllerEvent evtName, final int keyCode) {
		if(detail==null) {
			return false;
		}
		return detail.event==evtName && (detail.any || detail.key.getKeyCode()==keyCode);
	}

	void keyEvent(final KeyEvent event) {
		if(detail==null) {
			return;
		}
		final char key = event.getKey();
		final int keyCode = event.getKeyCode();
		switch(event.getAction()) {
		case KeyEvent.PRESS:
			if(checkKey(JControllerEvent.KEY_PRESSED, key, keyCode)) {
				execute();
			}
			// For KEY_PRESSED the callback runs first, then the control is disabled until release
			// enables it again, so auto-repeated presses do not call it again while the key is
			// held.
			if(checkKey(JControllerEvent.KEY, key, keyCode)) {
				enable();
			}else if(checkKey(JControllerEvent.KEY_PRESSED, key, keyCode)) {
				disable();
			}
			break;
		case KeyEvent.RELEASE:
			if(checkKey(JControllerEvent.KEY_RELEASED, key, keyCode)) {
				execute();
			}
			if(checkKey(JControllerEvent.KEY, key, keyCode)) {
				disable();
			}else if(checkKey(JControllerEvent.KEY_PRESSED, key, keyCode)) {
				enable();
			}
			break;
		default: break;
		}
	}

	private boolean checkKey(final JControllerEvent evtName, final char key, final int keyCode) {
		if(detail==null) {
			return false;
		}
		boolean keyMatches = true;
		if(!detail.any) {
			keyMatches = equalsKey(detail.key.getKey(), detail.key.getKeyCode(), key, keyCode);
		}
		return detail.event==evtName && (detail.any || keyMatches);
	}
	
	//'\uffff' marks a coded key, which is compared by key code instead of character
	private boolean equalsKey(final char key1, final int code1, final char key2, final int code2) {
		if(detail==null) {
			return false;
		}
		// Keys built on AbstractKey hold lower-case characters, so with case sensitivity on they
		// match only lower-case typed characters.
		return (key1==key2 && key2!='\uffff' && detail.caseSensitive) ||
				(Character.toUpperCase(key1)==Character.toUpperCase(key2) && key2!='\uffff' && !detail.caseSensitive) ||
				(key2=='\uffff' && code1==code2);
	}

	public JControlDetail getDetail() {
		return detail;
	}

	final void pause() {
		paused = true;
	}

	final void resume() {
		paused = false;
	}

	private final boolean isPaused() {
		return paused;
	}

	final void setParent(final PApplet parent) {
		this.parent = parent;
	}
	
	/**
	 * Any-key and any-button controls have a null key, which appears as "null"; controls with the
	 * same callback, object, key and event share an ID.
	 */
	final String getID() {
		//callback name @ callbackObj hash code @ key @ event
		return new StringBuilder(String.valueOf(callback)).append('@').append(callbackObj.hashCode()).append('@').append(detail.key).append('@').append(detail.event.toString()).toString();
	}
	
}
