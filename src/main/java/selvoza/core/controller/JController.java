/*
 * Routes Processing sketch callbacks to a list of named JControl objects, where several controls
 * may share one name. Builder methods make a control for one listener and event kind, register it
 * through add and return the controller for chaining. The constructor hands the sketch to
 * setParent for callback registration; pre, keyEvent and mouseEvent then reach every control in
 * registration order. Name-based methods such as enable and remove act on every control with that
 * name, and the controller keeps a pause flag that it pushes down to its controls.
 */
package selvoza.core.controller;

import selvoza.core.support.WeakMethodRegister;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class JController {
	PApplet parent;
	
	private boolean paused = false;
	private boolean removed = false;
	
	/**
	 * The order of this list is the order in which controls receive callbacks; names may repeat.
	 */
	private ArrayList<Entry> list = new ArrayList<Entry>();

	public JController(PApplet parent) {
		setParent(parent);
	}
	
	public PApplet getParent() {
		return parent;
	}

	private void setParent(PApplet parent) {
		this.parent = parent;
		registerMethods();
		// Rebinds existing controls to the sketch; when called from the constructor the list is
		// still empty.
		for (Entry entry : list)
			entry.control.setParent(parent);
	}
	
	/**
	 * Every builder method goes through here. The control is bound to this controller before it is
	 * listed, and paused if the controller is. Entries are appended, so callbacks reach controls in
	 * registration order. Returns this for chaining.
	 */
	JController add(JControl control) {
		control.setController(this);
		if (isPaused())
			control.pause();
		list.add(new Entry(control.name, control));
		return this;
	}
	
	/**
	 * Each builder wraps the listener in a new JControl named controlName, selects the event kind
	 * on it and registers it through add; reusing a name adds a second control instead of
	 * replacing the first.
	 */
	public JController mouse(String controlName, Object listener) {
		return add(new JControl(listener, controlName).mouse());
	}
	
	public JController mousePressed(String controlName, Object listener) {
		return add(new JControl(listener, controlName).mousePressed());
	}
	
	public JController mouseReleased(String controlName, Object listener) {
		return add(new JControl(listener, controlName).mouseReleased());
	}

	public JController mouse(int button, String controlName, Object listener) {
		return add(new JControl(listener, controlName).mouse(new MouseButton(button)));
	}
	
	public JController mousePressed(int button, String controlName, Object listener) {
		return add(new JControl(listener, controlName).mousePressed(new MouseButton(button)));
	}
	
	public JController mouseReleased(int button, String controlName, Object listener) {
		return add(new JControl(listener, controlName).mouseReleased(new MouseButton(button)));
	}
	
	public JController key(String controlName, Object listener) {
		return add(new JControl(listener, controlName).key());
	}
	
	public JController keyPressed(String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyPressed());
	}
	
	public JController keyReleased(String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyReleased());
	}
	
	/**
	 * key('a', ...) resolves to this char overload and key(97, ...) to the keyCode overload below,
	 * so the two calls build their KeyboardKey objects differently.
	 */
	public JController key(char key, String controlName, Object listener) {
		return add(new JControl(listener, controlName).key(new KeyboardKey(key)));
	}
	
	public JController keyPressed(char key, String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyPressed(new KeyboardKey(key)));
	}
	
	public JController keyReleased(char key, String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyReleased(new KeyboardKey(key)));
	}
	
	public JController key(int keyCode, String controlName, Object listener) {
		return add(new JControl(listener, controlName).key(new KeyboardKey(keyCode)));
	}
	
	public JController keyPressed(int keyCode, String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyPressed(new KeyboardKey(keyCode)));
	}
	
	public JController keyReleased(int keyCode, String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyReleased(new KeyboardKey(keyCode)));
	}
	
	public JController key(Key k, String controlName, Object listener) {
		return add(new JControl(listener, controlName).key(k));
	}
	
	public JController keyPressed(Key key, String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyPressed(key));
	}
	
	public JController keyReleased(Key key, String controlName, Object listener) {
		return add(new JControl(listener, controlName).keyReleased(key));
	}

	private final class Entry {
		
		private Entry(String controlName, JControl control) {
			this.controlName = controlName;
			this.control = control;
		}
		
		String controlName;
		JControl control;
		
	}
	
	/**
	 * Checks only the first control with this name; false when none is registered.
	 */
	public final boolean isEnabled(String name) {
		if (!contains(name))
			return false;
		return getControl(name).isExecuting();
	}
	
	public final boolean contains(String name) {
		for (Entry entry : list)
			if (entry.controlName.equals(name))
				return true;
		return false;
	}
	
	/**
	 * A second pause is a no-op; controls added while paused are paused by add.
	 */
	public final void pause() {
		if (isPaused())
			return;
		paused = true;
		for (Entry entry : list)
			entry.control.pause();
	}
	
	public final void resume() {
		if (!isPaused())
			return;
		paused = false;
		for (Entry entry : list)
			entry.control.resume();
	}
	
	public final boolean isPaused() {
		return paused;
	}
	
	public final void caseSensitive(String name) {
		for (JControl control : getControls(name))
			control.caseSensitive(true);
	}
	
	/**
	 * Removes every control with this name. Matches are gathered first because removing from list
	 * inside its own for-each loop would throw ConcurrentModificationException.
	 */
	public final void remove(String name) {
		ArrayList<Entry> remove = new ArrayList<Entry>();
		for (Entry entry : list) {
			if (entry.controlName.equals(name))
				remove.add(entry);
		}
		for (Entry entry : remove)
			list.remove(entry);
	}
	
	public final void enable(String name) {
		for (JControl control : getControls(name))
			control.enable();
	}
	
	public final void disable(String name) {
		for (JControl control : getControls(name))
			control.disable();
	}
	
	public final void clear() {
		list.clear();
	}
	
	/**
	 * Pauses every control, then puts the flag back, so isPaused keeps reporting the user's choice
	 * and restore can read it. Example: not paused before, the controls end up paused while
	 * isPaused() returns false.
	 */
	public final void remove() {
		removed = true;
		boolean paused = isPaused();
		pause();
		this.paused = paused;
	}
	
	/**
	 * When the user had not paused, the flag is set only so that resume() passes its guard and
	 * resumes every control; when they had, the controls stay paused.
	 */
	public final void restore() {
		if (!removed)
			return;
		removed = false;
		if (!isPaused()) {
			// controls were paused by remove() while the flag kept its old value
			paused = true;
			resume();
		}
	}
	
	/**
	 * First match in list order, or null; isEnabled checks contains first so it never receives the
	 * null.
	 */
	private final JControl getControl(String name) {
		for (Entry entry : list)
			if (entry.controlName.equals(name))
				return entry.control;
		return null;
	}
	
	/**
	 * The local list shadows the field, hence this.list in the loop.
	 */
	private final ArrayList<JControl> getControls(String name) {
		ArrayList<JControl> list = new ArrayList<JControl>();
		for (Entry entry : this.list)
			if (entry.controlName.equals(name))
				list.add(entry.control);
		return list;
	}
	
	/*
	 * PROCESSING
	 */

	private void registerMethods() {
		if (parent == null) return;
		// Each name passed here is one of the public callback methods below.
		WeakMethodRegister.register(parent, "pre", this);
		WeakMethodRegister.register(parent, "keyEvent", this);
		WeakMethodRegister.register(parent, "mouseEvent", this);
	}

	private void unregisterMethods() {

	}
	
	public void pre() {
		for (Entry entry : list)
			entry.control.pre();
	}

	public void mouseEvent(MouseEvent event) {
		event.getAction();
		
		for (Entry entry : list)
			entry.control.mouseEvent(event);
	}

	public void keyEvent(KeyEvent event) {
		event.getAction();
		
		for (Entry entry : list)
			entry.control.keyEvent(event);
	}

}
