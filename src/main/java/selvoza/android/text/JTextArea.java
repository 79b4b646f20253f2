package selvoza.android.text;

import android.text.InputType;

import selvoza.core.graphics.Selvoza;

import processing.core.PApplet;

/**
 * Wraps one JEditText in its own JWidgetContainer, which is shown on construction.
 */
public class JTextArea {
	private PApplet parent;
	private JWidgetContainer container;
	private JEditText editText;
	private boolean password = false;

	public JTextArea(float x, float y, float width, float height, PApplet parent) {

		if (parent == null)
			Selvoza.exception("A null PApplet was passed to JTextArea");

		this.parent = parent;
		container = new JWidgetContainer(parent);
		// The int casts truncate toward zero, so x = 10.9 places the widget at 10.
		editText = new JEditText((int) x, (int) y, (int) width, (int) height);
		container.addWidget(editText);
		container.show();
		setSize(width, height);
	}

	/**
	 * Shows the widget.
	 */
	public final void show() {
		container.show();
	}

	/**
	 * Hides widget
	 */
	public final void hide() {
		container.hide();
	}

	/**
	 * Release the widget and its resources.
	 */
	public final void release() {
		// The widget is removed before the container is released.
		container.removeWidget(editText);
		container.release();
	}

	/**
	 * Sets the text in the JTextArea.
	 * 
	 * @param text
	 *            Text to set
	 */
	public final void setText(String text) {
		editText.setText(text);
	}

	/**
	 * Returns the current text of JTextArea.
	 * 
	 * @return current text
	 */
	public final String getText() {
		return editText.getText();
	}

	/**
	 * Sets the TextArea to the Password type, which hides any text entered with
	 * stars.
	 * 
	 * @param pw
	 *            Set if it is password type or not
	 */
	public final void setPassword(boolean pw) {
		// Only this flag records the mode; turning it off always restores multi-line text input
		// and replaces any other input type.
		this.password = pw;
		if (pw)
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}

	/**
	 * Retrieves if JTextArea is a password field or not.
	 * 
	 * @return true if it is a password field
	 */
	public final boolean isPassword() {
		return password;
	}

	/**
	 * Sets the position of the TextArea.
	 * 
	 * @param posx
	 *            new x-position
	 * @param posy
	 *            new y-position
	 */
	public final void move(float posx, float posy) {
		editText.setPosition((int) posx, (int) posy);
	}

	/**
	 * Sets the size of the TextArea.
	 * 
	 * @param w
	 *            width of the TextArea
	 * @param h
	 *            height of the TextArea
	 */
	public final void setSize(float w, float h) {
		editText.setSize((int) w, (int) h);
	}

	/**
	 * Reads back the truncated int, so after setX(3.7) this returns 3.0.
	 */
	public final float getX() {
		return editText.getX();
	}

	public final void setX(float x) {
		// Keeps the current y, which was already truncated to an int.
		move(x, getY());
	}

	public final float getY() {
		return editText.getY();
	}

	public final void setY(float y) {
		move(getX(), y);
	}

	public final float getWidth() {
		return editText.getWidth();
	}

	public final void setWidth(float w) {
		setSize(w, getHeight());
	}

	public final float getHeight() {
		return editText.getHeight();
	}

	public final void setHeight(float h) {
		setSize(getWidth(), h);
	}

	public final PApplet getParent() {
		return parent;
	}

}
