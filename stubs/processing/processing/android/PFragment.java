/*
 * Stand-in for Processing for Android (processing.android.PFragment): the fragment that shows a
 * sketch in an activity's layout and hands it the activity's life.
 */
package processing.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import processing.core.PApplet;

public class PFragment extends Fragment {
	private final PApplet sketch;

	public PFragment(PApplet sketch) {
		this.sketch = sketch;
	}

	/** Puts the sketch into that layout of the activity and starts it. */
	public void setView(View view, FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction().add(view.getId(), this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sketch.initSurface(requireActivity(), requireActivity(), null);
		sketch.startSurface();
		return sketch.getView(requireActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		sketch.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		sketch.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		sketch.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		sketch.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sketch.onDestroy();
	}
}
