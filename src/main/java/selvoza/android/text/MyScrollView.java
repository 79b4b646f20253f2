/*
 * A ScrollView created with the sketch's activity as its context, which passes each touch event to
 * the sketch before scrolling.
 */
package selvoza.android.text;

import android.view.MotionEvent;
import android.widget.ScrollView;

import processing.core.PApplet;

class MyScrollView extends ScrollView {
	PApplet pApplet;

	public MyScrollView(PApplet pApplet) {
		super(pApplet.getActivity());
		this.pApplet = pApplet;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwarding first lets the sketch see touches here; super still scrolls.
		pApplet.surfaceTouchEvent(event);

		return super.onTouchEvent(event);
	}

}
