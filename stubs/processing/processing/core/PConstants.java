/*
 * Stand-in for Processing for Android (processing.core.PConstants): the constants that the
 * project's code reads, with the values it relies on (ELLIPSE 31, RECT 30, CORNER 0, CENTER 3, ...).
 */
package processing.core;

public interface PConstants {
	float PI = (float) Math.PI;
	float HALF_PI = PI / 2f;
	float QUARTER_PI = PI / 4f;
	float TWO_PI = PI * 2f;
	float TAU = TWO_PI;

	String JAVA2D = "processing.core.PGraphicsAndroid2D";
	String P2D = "processing.opengl.PGraphics2D";
	String P3D = "processing.opengl.PGraphics3D";

	int RGB = 1, ARGB = 2, HSB = 3, ALPHA = 4;

	int CORNER = 0, CORNERS = 1, RADIUS = 2, CENTER = 3;
	int LEFT = 37, UP = 38, RIGHT = 39, DOWN = 40;
	int BASELINE = 0, TOP = 101, BOTTOM = 102;

	int POINT = 2, LINE = 4, TRIANGLE = 8, QUAD = 16, RECT = 30, ELLIPSE = 31;
	int OPEN = 1, CLOSE = 2;

	int PORTRAIT = 1, LANDSCAPE = 2;

	int ENABLE_OPTIMIZED_STROKE = 10, DISABLE_DEPTH_TEST = 2, ENABLE_DEPTH_TEST = -2;

	char CODED = 0xffff;
	int SHIFT = 16, CONTROL = 17, ALT = 18;
	char BACKSPACE = 8, TAB = 9, ENTER = 10, RETURN = 13, ESC = 27, DELETE = 127;
	int BACK = 4, MENU = 82;
}
