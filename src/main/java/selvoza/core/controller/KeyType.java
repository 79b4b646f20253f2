/*
 * Device a Key comes from: keyboard, mouse or controller.
 */
package selvoza.core.controller;

public enum KeyType {
	KEYBOARD,
	MOUSE,
	CONTROLLER;
}
