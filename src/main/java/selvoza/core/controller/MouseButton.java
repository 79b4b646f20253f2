/*
 * Mouse Key whose key code holds the button number; its char is zero.
 */
package selvoza.core.controller;

class MouseButton extends AbstractKey {

	public MouseButton(int button) {
		super((char) 0, button, KeyType.MOUSE);
	}

}
