/*
 * Stand-in for Processing for Android (processing.core.PShape): a rectangle, an ellipse or a
 * polygon made of vertices, with its stroke and the rect or ellipse mode it was made in, which
 * PGraphics.shape() draws.
 */
package processing.core;

import java.util.ArrayList;
import java.util.List;

public class PShape implements PConstants {
	public float width, height;
	final int kind;
	int mode;
	final float[] params;
	final List<PVector> vertices = new ArrayList<>();
	boolean stroke = true, fill = true;
	int strokeColor = 0xff000000, fillColor = 0xffffffff;
	float strokeWeight = 1;

	public PShape() {
		this(0);
	}

	PShape(int kind, float... params) {
		this.kind = kind;
		this.params = params;
	}

	public void beginShape() {
		vertices.clear();
	}

	public void vertex(float x, float y) {
		vertices.add(new PVector(x, y));
	}

	public void endShape() {
	}

	public int getVertexCount() {
		return vertices.size();
	}

	public PVector getVertex(int index) {
		return getVertex(index, null);
	}

	public PVector getVertex(int index, PVector target) {
		if (target == null) target = new PVector();
		return target.set(vertices.get(index));
	}

	public float getVertexX(int index) {
		return vertices.get(index).x;
	}

	public float getVertexY(int index) {
		return vertices.get(index).y;
	}

	public void setStroke(boolean stroke) {
		this.stroke = stroke;
	}

	public void setStroke(int color) {
		this.stroke = true;
		this.strokeColor = color;
	}

	public void setStrokeWeight(float weight) {
		this.strokeWeight = weight;
	}

	public void setFill(int color) {
		this.fill = true;
		this.fillColor = color;
	}
}
