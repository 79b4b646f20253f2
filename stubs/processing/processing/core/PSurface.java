/*
 * Stand-in for Processing (processing.core.PSurface): what getSurface() hands out, for the
 * desktop members that the engine calls (setSize, setTitle).
 */
package processing.core;

public class PSurface {
	private final PApplet sketch;

	PSurface(PApplet sketch) {
		this.sketch = sketch;
	}

	public void setSize(int width, int height) {
		sketch.size(width, height);
	}

	/** A sketch here has no window, so there is no title to show. */
	public void setTitle(String title) {
	}
}
