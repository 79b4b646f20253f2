/*
 * Keyboard Key made from a char, or from a key code with Processing's CODED char.
 */
package selvoza.core.controller;

class KeyboardKey extends AbstractKey {

	public KeyboardKey(char key) {
		super(key, 0, KeyType.KEYBOARD);
	}
	
	public KeyboardKey(int keyCode) {
		super('\uffff', keyCode, KeyType.KEYBOARD);
	}

}
