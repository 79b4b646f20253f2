package selvoza.android.text;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An Android view placed on the sketch at x, y with a size in pixels. The view is made when the
 * widget joins a JWidgetContainer, and every change to it runs on the UI thread.
 */
public abstract class JWidget {
	private int x, y, width, height;
	View view;
	Activity activity;

	JWidget(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	abstract View createView(Activity activity);

	final void attach(Activity activity) {
		this.activity = activity;
		view = createView(activity);
		view.setLayoutParams(layoutParams());
	}

	final FrameLayout.LayoutParams layoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}

	final void onUiThread(Runnable change) {
		if (activity != null) activity.runOnUiThread(change);
	}

	private void relayout() {
		onUiThread(() -> view.setLayoutParams(layoutParams()));
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		relayout();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		relayout();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
