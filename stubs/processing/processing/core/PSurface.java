/*
 * Stand-in for Processing (processing.core.PSurface): what getSurface() hands out, for the
 * desktop members that the engine calls (setSize, setTitle).
 */
package processing.core;

public class PSurface {
	private final PApplet sketch;
	private String title = "";

	PSurface(PApplet sketch) {
		this.sketch = sketch;
	}

	public void setSize(int width, int height) {
		sketch.size(width, height);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
