/*
 * Kinds of mouse and key events a control can react to, plus NONE.
 */
package selvoza.core.controller;

public enum JControllerEvent {
	MOUSE,
	MOUSE_PRESSED,
	MOUSE_RELEASED,
	KEY,
	KEY_PRESSED,
	KEY_RELEASED,
	NONE;
}
