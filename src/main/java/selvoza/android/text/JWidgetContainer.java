package selvoza.android.text;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import processing.core.PApplet;

/**
 * Holds widgets over the sketch, in a scroll view on the sketch's activity that still hands the
 * touches to the sketch.
 */
public class JWidgetContainer {
	private final PApplet parent;
	private final Activity activity;
	private final ArrayList<JWidget> widgets = new ArrayList<JWidget>();
	private MyScrollView scrollView;
	private FrameLayout layout;

	public JWidgetContainer(PApplet parent) {
		this.parent = parent;
		this.activity = parent.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				scrollView = new MyScrollView(JWidgetContainer.this.parent);
				layout = new FrameLayout(activity);
				scrollView.addView(layout);
				scrollView.setVisibility(View.GONE);
				((ViewGroup) activity.findViewById(android.R.id.content)).addView(scrollView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}

	public void addWidget(final JWidget widget) {
		widgets.add(widget);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				widget.attach(activity);
				layout.addView(widget.view);
			}
		});
	}

	public void removeWidget(final JWidget widget) {
		widgets.remove(widget);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				layout.removeView(widget.view);
			}
		});
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void setVisibility(final int visibility) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				scrollView.setVisibility(visibility);
			}
		});
	}

	/**
	 * Takes the container and its widgets off the activity.
	 */
	public void release() {
		widgets.clear();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) scrollView.getParent()).removeView(scrollView);
			}
		});
	}
}
