/*
 * A text field widget whose settings live in fields until its EditText exists, and are then pushed
 * to it on the UI thread. Each setter stores its value and posts the change through onUiThread,
 * which does nothing before the widget joins a container. createView later copies every stored
 * value into the new EditText, so settings made before attaching are kept.
 */
package selvoza.android.text;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A text field on the sketch. The text typed into it is read back with getText().
 */
public class JEditText extends JWidget {
	private String text = "";
	/**
	 * Multi-line text by default, while the action key set just below is done.
	 */
	private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	private int imeOptions = EditorInfo.IME_ACTION_DONE;
	private boolean horizontallyScrolling = true;

	public JEditText(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	View createView(Activity activity) {
		EditText edit = new EditText(activity);
		edit.setText(text);
		edit.setInputType(inputType);
		edit.setImeOptions(imeOptions);
		edit.setHorizontallyScrolling(horizontallyScrolling);
		edit.setOnEditorActionListener(this::onEditorAction);
		return edit;
	}

	private EditText edit() {
		return (EditText) view;
	}

	public void setText(final String text) {
		this.text = text;
		onUiThread(() -> edit().setText(text));
	}

	public String getText() {
		// Once the view exists, the text is read from it, because typing does not update the text
		// field. Before that, the last value given to setText is returned.
		return view != null ? edit().getText().toString() : text;
	}

	public void setInputType(final int inputType) {
		this.inputType = inputType;
		onUiThread(() -> edit().setInputType(inputType));
	}

	public void setImeOptions(final int imeOptions) {
		this.imeOptions = imeOptions;
		onUiThread(() -> edit().setImeOptions(imeOptions));
	}

	public void setHorizontallyScrolling(final boolean scrolling) {
		this.horizontallyScrolling = scrolling;
		onUiThread(() -> edit().setHorizontallyScrolling(scrolling));
	}

	/**
	 * On "done" the keyboard closes; other actions are left to the field.
	 */
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_DONE) return false;
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		return true;
	}
}
