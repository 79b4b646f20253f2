package selvoza.android.text;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import processing.core.PApplet;

/**
 * Holds widgets over the sketch, in a scroll view on the sketch's activity that still hands the
 * touches to the sketch.
 */
public class JWidgetContainer {
	private final Activity activity;
	private MyScrollView scrollView;
	private FrameLayout layout;

	public JWidgetContainer(PApplet parent) {
		this.activity = parent.getActivity();
		activity.runOnUiThread(() -> {
			scrollView = new MyScrollView(parent);
			layout = new FrameLayout(activity);
			scrollView.addView(layout);
			scrollView.setVisibility(View.GONE);
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(scrollView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		});
	}

	public void addWidget(final JWidget widget) {
		activity.runOnUiThread(() -> {
			widget.attach(activity);
			layout.addView(widget.view);
		});
	}

	public void removeWidget(final JWidget widget) {
		activity.runOnUiThread(() -> layout.removeView(widget.view));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void setVisibility(final int visibility) {
		activity.runOnUiThread(() -> scrollView.setVisibility(visibility));
	}

	/**
	 * Takes the container and its widgets off the activity.
	 */
	public void release() {
		activity.runOnUiThread(() -> ((ViewGroup) scrollView.getParent()).removeView(scrollView));
	}
}
