package selvoza.android.text;

import android.text.InputType;
import android.view.KeyEvent;
import android.widget.TextView;

import processing.core.PApplet;

/**
 * Holds one JEditText in its own JWidgetContainer; the parent sketch is not checked for null.
 */
class TextBox {

  private PApplet parent;

  private JWidgetContainer container;
  private JEditText editText;

  private int editorInfo = 0;
  private int inputType = InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
  private boolean horizontallyScrolling = true;

  /**
   * Creates the JEditText at the given position and size and shows it.
   */
  public TextBox(float posx, float posy, float w, float h, PApplet p) {
    parent = p;
    container = new JWidgetContainer(parent);
    editText = new JEditText((int) posx, (int) posy, (int) w, (int) h);
    container.addWidget(editText);
    // The box is visible right after construction; call hide() to keep it off screen.
    container.show();
  }

  /**
   * Shows the widget.
   */
  public void show() {
    container.show();
  }

  /**
   * Hides widget
   */
  public void hide() {
    container.hide();
  }

  /**
   * Does nothing; the value is ignored.
   * 
   * @param b
   * true if the IME has to be closed, false if not.
   */
  public void setCloseImeOnDone(boolean b) {


  }

  /**
   * Does nothing; the EditText is ignored.
   * 
   * @param v
   * the EditText
   */
  public void setNextEditText(JEditText v) {

  }

  private int getEditorInfo() {
    return editorInfo;
  }

  private int getInputType() {
    return inputType;
  }

  public boolean getHorizontallyScrolling() {
    return horizontallyScrolling;
  }

  public boolean onEditorAction(TextView view,
                                int actionId,
                                KeyEvent event) {
    // The result of the JEditText's own onEditorAction is returned unchanged.
    return editText.onEditorAction(view, actionId, event);
  }

  /**
   * These setters apply values directly to the JEditText; the scrolling one also keeps its value
   * for getHorizontallyScrolling.
   */
  public void setImeOptions(int imeOptions) {
    editText.setImeOptions(imeOptions);
  }

  public void setInputType(int inputType) {
    editText.setInputType(inputType);
  }

  public void setHorizontallyScrolling(boolean b) {
    this.horizontallyScrolling = b;
    editText.setHorizontallyScrolling(b);
  }

  public PApplet getParent() {
    return parent;
  }

}
