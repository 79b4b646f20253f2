/*
 * Stand-in for Processing for Android (processing.core.PGraphics): the drawing surface. Its calls
 * hand on to android.graphics (Canvas, Paint, Bitmap, Path) on its own bitmap, and it keeps the
 * style and matrix state that the project's code reads back. 3D-only calls keep their state only.
 */
package processing.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayDeque;
import java.util.Deque;

public class PGraphics extends PImage {
	public int fillColor = 0xffffffff, strokeColor = 0xff000000, tintColor = 0xffffffff;
	public boolean fill = true, stroke = true, tint;
	public float strokeWeight = 1;
	public int rectMode = CORNER, ellipseMode = CENTER, imageMode = CORNER, shapeMode = CORNER;
	public int textAlign = LEFT, textAlignY = BASELINE;
	public float textSize = 12, textLeading = 14;
	public PFont textFont;
	public String renderer = JAVA2D;
	public float colorModeA = 255;

	protected Canvas canvas;
	protected PMatrix2D matrix = new PMatrix2D();
	private final Deque<PMatrix2D> matrixStack = new ArrayDeque<>();
	private final Deque<Object[]> styleStack = new ArrayDeque<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path shapePath;
	private boolean smooth = true;

	public PGraphics() {
		this(100, 100);
	}

	public PGraphics(int width, int height) {
		setSize(width, height);
	}

	/** Gives the surface a new bitmap of that size; the object stays the same. */
	public void setSize(int width, int height) {
		setBitmap(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
		canvas = new Canvas(bitmap);
		matrix.reset();
		matrixStack.clear();
	}

	public void beginDraw() {
		resetMatrix();
	}

	public void endDraw() {
	}

	public boolean is3D() {
		return P3D.equals(renderer);
	}

	public void noSmooth() {
		smooth = false;
	}

	/**
	 * Every hint is dropped here, where Processing sets the renderer's flag for it.
	 */
	public void hint(int which) {
	}

	// ---------------------------------------------------------------- colour

	public int color(int c) {
		return (c & 0xff000000) == 0 && c >= 0 && c <= 255 ? color(c, c, c) : c;
	}

	public int color(int c, float alpha) {
		return (color(c) & 0xffffff) | ((int) constrain(alpha) << 24);
	}

	public int color(float gray) {
		return color(gray, gray, gray);
	}

	public int color(float gray, float alpha) {
		return color(gray, gray, gray, alpha);
	}

	public int color(float r, float g, float b) {
		return color(r, g, b, 255);
	}

	public int color(float r, float g, float b, float a) {
		return ((int) constrain(a) << 24) | ((int) constrain(r) << 16) | ((int) constrain(g) << 8) | (int) constrain(b);
	}

	private static float constrain(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	public final float alpha(int c) {
		return (c >>> 24);
	}

	public int lerpColor(int c1, int c2, float amt) {
		return PApplet.lerpColor(c1, c2, amt, RGB);
	}

	// ---------------------------------------------------------------- style

	public void background(int c) {
		canvas.drawColor(color(c), PorterDuff.Mode.SRC);
	}

	public void background(int c, float alpha) {
		canvas.drawColor(color(c, alpha), PorterDuff.Mode.SRC);
	}

	public void background(float r, float g, float b) {
		canvas.drawColor(color(r, g, b), PorterDuff.Mode.SRC);
	}

	public void background(PImage img) {
		canvas.save();
		canvas.setMatrix(null);
		canvas.drawBitmap(img.bitmap, null, new Rect(0, 0, width, height), null);
		canvas.restore();
	}

	public void clear() {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	public void fill(int c) {
		fill = true;
		fillColor = color(c);
	}

	public void fill(int c, float alpha) {
		fill = true;
		fillColor = color(c, alpha);
	}

	/**
	 * The gray is truncated and passed to fill(int), so a value above 255 is read as a packed
	 * colour rather than clamped. For example, fill(300f) gives 0x0000012C, a fully transparent
	 * fill, where Processing clamps it to white.
	 */
	public void fill(float gray) {
		fill((int) gray);
	}

	public void fill(float r, float g, float b) {
		fill = true;
		fillColor = color(r, g, b);
	}

	public void fill(float r, float g, float b, float a) {
		fill = true;
		fillColor = color(r, g, b, a);
	}

	public void noFill() {
		fill = false;
	}

	public void stroke(int c) {
		stroke = true;
		strokeColor = color(c);
	}

	public void stroke(int c, float alpha) {
		stroke = true;
		strokeColor = color(c, alpha);
	}

	public void stroke(float r, float g, float b) {
		stroke = true;
		strokeColor = color(r, g, b);
	}

	public void noStroke() {
		stroke = false;
	}

	public void strokeWeight(float weight) {
		strokeWeight = weight;
	}

	public void tint(int c) {
		tint = true;
		tintColor = color(c);
	}

	public void tint(int c, float alpha) {
		tint = true;
		tintColor = color(c, alpha);
	}

	public void rectMode(int mode) {
		rectMode = mode;
	}

	public void imageMode(int mode) {
		imageMode = mode;
	}

	public void shapeMode(int mode) {
		shapeMode = mode;
	}

	public void pushStyle() {
		styleStack.push(new Object[] { fillColor, strokeColor, tintColor, fill, stroke, tint, strokeWeight, rectMode,
				ellipseMode, imageMode, shapeMode, textAlign, textAlignY, textSize, textLeading, textFont });
	}

	public void popStyle() {
		if (styleStack.isEmpty()) throw new RuntimeException("Too many calls to popStyle() without enough calls to pushStyle()");
		Object[] s = styleStack.pop();
		fillColor = (Integer) s[0];
		strokeColor = (Integer) s[1];
		tintColor = (Integer) s[2];
		fill = (Boolean) s[3];
		stroke = (Boolean) s[4];
		tint = (Boolean) s[5];
		strokeWeight = (Float) s[6];
		rectMode = (Integer) s[7];
		ellipseMode = (Integer) s[8];
		imageMode = (Integer) s[9];
		shapeMode = (Integer) s[10];
		textAlign = (Integer) s[11];
		textAlignY = (Integer) s[12];
		textSize = (Float) s[13];
		textLeading = (Float) s[14];
		textFont = (PFont) s[15];
	}

	public void push() {
		pushStyle();
		pushMatrix();
	}

	public void pop() {
		popMatrix();
		popStyle();
	}

	// ---------------------------------------------------------------- matrix

	public void pushMatrix() {
		matrixStack.push(matrix.get());
	}

	public void popMatrix() {
		if (matrixStack.isEmpty()) throw new RuntimeException("Too many calls to popMatrix() without enough calls to pushMatrix()");
		matrix = matrixStack.pop();
		applyMatrix();
	}

	public void resetMatrix() {
		matrix.reset();
		applyMatrix();
	}

	public void translate(float x, float y) {
		matrix.translate(x, y);
		applyMatrix();
	}

	public void rotate(float angle) {
		matrix.rotate(angle);
		applyMatrix();
	}

	public void scale(float s) {
		scale(s, s);
	}

	public void scale(float sx, float sy) {
		matrix.scale(sx, sy);
		applyMatrix();
	}

	public PMatrix getMatrix() {
		return matrix.get();
	}

	private void applyMatrix() {
		Matrix m = new Matrix();
		m.setValues(new float[] { matrix.m00, matrix.m01, matrix.m02, matrix.m10, matrix.m11, matrix.m12, 0, 0, 1 });
		canvas.setMatrix(m);
	}

	public void rotateX(float angle) {
	}

	public void rotateY(float angle) {
	}

	public void camera() {
	}

	public void beginCamera() {
	}

	public void endCamera() {
	}

	// ---------------------------------------------------------------- shapes

	private Paint fillPaint() {
		paint.reset();
		paint.setAntiAlias(smooth);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		return paint;
	}

	private Paint strokePaint() {
		paint.reset();
		paint.setAntiAlias(smooth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWeight);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(strokeColor);
		return paint;
	}

	/** The corners of a box given in the mode's terms: x1, y1, x2, y2. */
	private static RectF box(int mode, float a, float b, float c, float d) {
		switch (mode) {
			case CORNERS:
				return new RectF(Math.min(a, c), Math.min(b, d), Math.max(a, c), Math.max(b, d));
			case CENTER:
				return new RectF(a - c / 2, b - d / 2, a + c / 2, b + d / 2);
			case RADIUS:
				return new RectF(a - c, b - d, a + c, b + d);
			default:
				return new RectF(a, b, a + c, b + d);
		}
	}

	public void rect(float x, float y, float w, float h) {
		rect(x, y, w, h, 0);
	}

	public void rect(float x, float y, float w, float h, float r) {
		RectF box = box(rectMode, x, y, w, h);
		if (fill) canvas.drawRoundRect(box, r, r, fillPaint());
		if (stroke) canvas.drawRoundRect(box, r, r, strokePaint());
	}

	public void ellipse(float x, float y, float w, float h) {
		RectF box = box(ellipseMode, x, y, w, h);
		if (fill) canvas.drawOval(box, fillPaint());
		if (stroke) canvas.drawOval(box, strokePaint());
	}

	public void line(float x1, float y1, float x2, float y2) {
		if (stroke) canvas.drawLine(x1, y1, x2, y2, strokePaint());
	}

	public void point(float x, float y) {
		if (stroke) canvas.drawPoint(x, y, strokePaint());
	}

	public void beginShape() {
		shapePath = null;
	}

	public void vertex(float x, float y) {
		if (shapePath == null) {
			shapePath = new Path();
			shapePath.moveTo(x, y);
		} else shapePath.lineTo(x, y);
	}

	public void endShape() {
		endShape(OPEN);
	}

	public void endShape(int mode) {
		if (shapePath == null) return;
		if (fill) canvas.drawPath(shapePath, fillPaint());
		if (mode == CLOSE) shapePath.close();
		if (stroke) canvas.drawPath(shapePath, strokePaint());
		shapePath = null;
	}

	public PShape createShape() {
		return new PShape();
	}

	public PShape createShape(int kind, float... params) {
		PShape shape = new PShape(kind, params);
		shape.mode = kind == RECT ? rectMode : ellipseMode;
		shape.fillColor = fillColor;
		shape.fill = fill;
		shape.strokeColor = strokeColor;
		shape.stroke = stroke;
		shape.strokeWeight = strokeWeight;
		return shape;
	}

	public void shape(PShape shape, float x, float y) {
		pushStyle();
		pushMatrix();
		if (shapeMode == CENTER) translate(x - shape.width / 2, y - shape.height / 2);
		else translate(x, y);
		fill = shape.fill;
		fillColor = shape.fillColor;
		stroke = shape.stroke;
		strokeColor = shape.strokeColor;
		strokeWeight = shape.strokeWeight;
		rectMode = ellipseMode = shape.mode;
		float[] p = shape.params;
		if (shape.kind == RECT) rect(p[0], p[1], p[2], p[3], p.length > 4 ? p[4] : 0);
		else if (shape.kind == ELLIPSE) ellipse(p[0], p[1], p[2], p[3]);
		else {
			beginShape();
			for (PVector v : shape.vertices) vertex(v.x, v.y);
			endShape(CLOSE);
		}
		popMatrix();
		popStyle();
	}

	// ---------------------------------------------------------------- images

	public void image(PImage img, float x, float y) {
		image(img, x, y, img.width, img.height);
	}

	public void image(PImage img, float x, float y, float w, float h) {
		image(img, x, y, w, h, 0, 0, img.width, img.height);
	}

	public void image(PImage img, float a, float b, float c, float d, int u1, int v1, int u2, int v2) {
		if (img == null || img.bitmap == null) return;
		paint.reset();
		paint.setFilterBitmap(smooth);
		if (tint) {
			paint.setColorFilter(new PorterDuffColorFilter(tintColor | 0xff000000, PorterDuff.Mode.MULTIPLY));
			paint.setAlpha(tintColor >>> 24);
		}
		canvas.drawBitmap(img.bitmap, new Rect(u1, v1, u2, v2), box(imageMode, a, b, c, d), paint);
	}

	// ---------------------------------------------------------------- text

	public void textFont(PFont font) {
		textFont = font;
		textSize(font.size);
	}

	public void textFont(PFont font, float size) {
		textFont = font;
		textSize(size);
	}

	public void textSize(float size) {
		textSize = size;
		textLeading = size * 1.275f;
	}

	public void textLeading(float leading) {
		textLeading = leading;
	}

	public void textAlign(int alignX) {
		textAlign(alignX, BASELINE);
	}

	public void textAlign(int alignX, int alignY) {
		textAlign = alignX;
		textAlignY = alignY;
	}

	private Paint textPaint() {
		paint.reset();
		paint.setAntiAlias(smooth);
		paint.setColor(fillColor);
		paint.setTextSize(textSize);
		paint.setTypeface(textFont != null ? textFont.typeface : Typeface.DEFAULT);
		paint.setTextAlign(textAlign == CENTER ? Paint.Align.CENTER : textAlign == RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
		return paint;
	}

	public float textWidth(String str) {
		float max = 0;
		for (String line : str.split("\n")) max = Math.max(max, textPaint().measureText(line));
		return max;
	}

	public void text(String str, float x, float y) {
		Paint p = textPaint();
		String[] lines = str.split("\n");
		float ascent = -p.ascent(), descent = p.descent(), block = (lines.length - 1) * textLeading;
		if (textAlignY == TOP) y += ascent;
		else if (textAlignY == CENTER) y += (ascent - descent) / 2 - block / 2;
		else if (textAlignY == BOTTOM) y -= descent + block;
		for (String line : lines) {
			canvas.drawText(line, x, y, p);
			y += textLeading;
		}
	}

	/** Text in a box placed by rectMode: aligned inside it, starting from its top. */
	public void text(String str, float a, float b, float c, float d) {
		RectF box = box(rectMode, a, b, c, d);
		float x = box.left, y = box.top, w = box.width(), h = box.height();
		int alignY = textAlignY;
		float tx = textAlign == CENTER ? x + w / 2 : textAlign == RIGHT ? x + w : x;
		float ty = alignY == CENTER ? y + h / 2 : alignY == BOTTOM ? y + h : y;
		if (alignY == BASELINE) textAlignY = TOP;
		text(str, tx, ty);
		textAlignY = alignY;
	}

	public void text(char c, float x, float y) {
		text(String.valueOf(c), x, y);
	}

	public void text(int num, float x, float y) {
		text(String.valueOf(num), x, y);
	}

	public void text(float num, float x, float y) {
		text(String.valueOf(num), x, y);
	}
}
