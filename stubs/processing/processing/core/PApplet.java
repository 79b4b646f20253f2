/*
 * Stand-in for Processing for Android (processing.core.PApplet): a sketch. Its life (settings,
 * setup, a draw loop at frameRate on the main looper, registered methods, pause, resume, dispose),
 * input, files and drawing (handed on to its PGraphics g) are written from what the project calls.
 */
package processing.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import processing.data.XML;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class PApplet implements PConstants {
	/** The sketch's canvas: it exists from construction and keeps its identity when sized. */
	public PGraphics g = new PGraphics();
	public int width = g.width, height = g.height;
	public int displayWidth, displayHeight;
	public int frameCount;
	public float frameRate = 60;
	public int mouseX, mouseY, pmouseX, pmouseY, mouseButton;
	public boolean mousePressed;
	public char key;
	public int keyCode;
	public boolean keyPressed;
	public boolean finished;

	private Context context;
	private Activity activity;
	private SurfaceHolder holder;
	private View view;
	private PSurface surface;
	private PGraphics recorder;
	private Handler handler;
	private boolean started, looping, paused;
	private float targetFrameRate = 60;
	private long lastFrame;
	private final Map<String, List<Object>> registered = new LinkedHashMap<>();
	private final Random random = new Random();
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!looping || paused || finished) return;
			// The loop is posted to the main looper, so draw() runs on the UI thread together with
			// the view's touch and key callbacks; Processing for Android runs draw() on its own
			// animation thread.
			handler.postDelayed(this, Math.max(1, Math.round(1000 / targetFrameRate)));
			handleDraw();
		}
	};

	public PApplet() {
		setDisplay(Resources.getSystem().getDisplayMetrics());
	}

	// ---------------------------------------------------------------- life of the sketch

	public void settings() {
	}

	public void setup() {
	}

	public void draw() {
	}

	/** The host (an activity's fragment or a wallpaper) hands the sketch its place. */
	public void initSurface(Context context, Activity activity, SurfaceHolder holder) {
		this.context = context;
		this.activity = activity;
		this.holder = holder;
		if (context != null) setDisplay(context.getResources().getDisplayMetrics());
	}

	private void setDisplay(DisplayMetrics metrics) {
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	/** Reads the settings and starts the draw loop: setup() runs in the first frame. */
	public void startSurface() {
		if (started) return;
		started = true;
		settings();
		handler = new Handler(Looper.getMainLooper());
		looping = true;
		handler.post(frame);
	}

	/** The desktop way to start a sketch: here it starts the loop with no window. */
	public void runSketch() {
		startSurface();
	}

	/**
	 * No g.beginDraw() or endDraw() wraps draw() here, so translate() and rotate() are not reset
	 * between frames and build up unless the sketch pops or resets them. Processing resets the
	 * matrix at the start of each draw().
	 */
	public void handleDraw() {
		long now = SystemClock.uptimeMillis();
		if (frameCount == 0) {
			setup();
		} else {
			float rate = 1000f / Math.max(1, now - lastFrame);
			frameRate = frameRate * 0.9f + rate * 0.1f;
			handleMethods("pre");
			draw();
			handleMethods("draw");
			handleMethods("post");
		}
		lastFrame = now;
		frameCount++;
		pmouseX = mouseX;
		pmouseY = mouseY;
		show();
	}

	/** Puts the frame on the host's screen. */
	private void show() {
		if (view != null) view.invalidate();
		if (holder != null) {
			try {
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawBitmap(g.bitmap, 0, 0, null);
					holder.unlockCanvasAndPost(canvas);
				}
			} catch (RuntimeException e) {
				// the surface is not ready: the next frame tries again
			}
		}
	}

	public void frameRate(float fps) {
		targetFrameRate = Math.max(1, fps);
	}

	public void onStart() {
	}

	public void onResume() {
		paused = false;
		handleMethods("resume");
		if (handler != null && looping) {
			handler.removeCallbacks(frame);
			handler.post(frame);
		}
	}

	public void onPause() {
		paused = true;
		handleMethods("pause");
	}

	public void onStop() {
		paused = true;
	}

	public void onDestroy() {
		dispose();
	}

	public void dispose() {
		if (finished) return;
		finished = true;
		if (handler != null) handler.removeCallbacks(frame);
		handleMethods("dispose");
	}

	public void exit() {
		dispose();
		if (activity != null) activity.finish();
	}

	public void onBackPressed() {
		if (activity != null) activity.finish();
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	// ---------------------------------------------------------------- settings

	public void size(int width, int height) {
		size(width, height, g.renderer);
	}

	public void size(int width, int height, String renderer) {
		g.renderer = renderer;
		if (width == this.width && height == this.height) return;
		this.width = width;
		this.height = height;
		g.setSize(width, height);
	}

	public void fullScreen() {
		fullScreen(g.renderer);
	}

	public void fullScreen(String renderer) {
		size(displayWidth, displayHeight, renderer);
	}

	public void noSmooth() {
		g.noSmooth();
	}

	public void orientation(int which) {
		if (activity != null) activity.setRequestedOrientation(which == LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public PSurface getSurface() {
		if (surface == null) surface = new PSurface(this);
		return surface;
	}

	public PGraphics getGraphics() {
		return g;
	}

	public Context getContext() {
		return context;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The view that shows the sketch in an activity, made on first use. */
	public View getView(Context context) {
		if (view == null) view = new SketchView(context);
		return view;
	}

	public void startActivity(Intent intent) {
		Context host = getContext();
		if (!(host instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		host.startActivity(intent);
	}

	// ---------------------------------------------------------------- registered methods

	public void registerMethod(String name, Object target) {
		List<Object> targets = registered.get(name);
		if (targets == null) registered.put(name, targets = new ArrayList<>());
		if (!targets.contains(target)) targets.add(target);
	}

	public void unregisterMethod(String name, Object target) {
		List<Object> targets = registered.get(name);
		if (targets != null) targets.remove(target);
	}

	private void handleMethods(String name, Object... args) {
		List<Object> targets = registered.get(name);
		if (targets == null) return;
		for (Object target : new ArrayList<>(targets)) {
			if (!targets.contains(target)) continue;
			Class<?>[] types = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) types[i] = args[i].getClass();
			try {
				// The method is looked up at every call, by the runtime classes of the arguments,
				// so a target that lacks it fails only when that event first fires. Processing
				// looks the method up in registerMethod() and fails there.
				Method method = target.getClass().getMethod(name, types);
				method.setAccessible(true);
				method.invoke(target, args);
			} catch (NoSuchMethodException | IllegalAccessException e) {
				throw new RuntimeException("There is no public " + name + "() method in " + target.getClass().getName(), e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
			}
		}
	}

	// ---------------------------------------------------------------- input

	public boolean surfaceTouchEvent(MotionEvent event) {
		// Only the first pointer is read, and the callbacks run at once on the calling thread.
		// Processing for Android also fills touches[], calls touchStarted(), touchMoved() and
		// touchEnded(), and holds events until the next frame.
		mouseX = (int) event.getX();
		mouseY = (int) event.getY();
		int action;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pmouseX = mouseX;
				pmouseY = mouseY;
				mousePressed = true;
				mouseButton = LEFT;
				action = MouseEvent.PRESS;
				mousePressed();
				break;
			case MotionEvent.ACTION_MOVE:
				action = MouseEvent.DRAG;
				mouseDragged();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mousePressed = false;
				action = MouseEvent.RELEASE;
				mouseReleased();
				break;
			default:
				return false;
		}
		handleMethods("mouseEvent", new MouseEvent(event, event.getEventTime(), action, event.getMetaState(), mouseX, mouseY, LEFT, 1));
		return true;
	}

	public boolean surfaceKeyDown(int code, android.view.KeyEvent event) {
		return handleKey(event, KeyEvent.PRESS);
	}

	public boolean surfaceKeyUp(int code, android.view.KeyEvent event) {
		return handleKey(event, KeyEvent.RELEASE);
	}

	private boolean handleKey(android.view.KeyEvent event, int action) {
		int unicode = event.getUnicodeChar();
		key = unicode == 0 ? CODED : (char) unicode;
		switch (event.getKeyCode()) {
			case android.view.KeyEvent.KEYCODE_DPAD_LEFT: keyCode = LEFT; break;
			case android.view.KeyEvent.KEYCODE_DPAD_RIGHT: keyCode = RIGHT; break;
			case android.view.KeyEvent.KEYCODE_DPAD_UP: keyCode = UP; break;
			case android.view.KeyEvent.KEYCODE_DPAD_DOWN: keyCode = DOWN; break;
			case android.view.KeyEvent.KEYCODE_SHIFT_LEFT: case android.view.KeyEvent.KEYCODE_SHIFT_RIGHT: keyCode = SHIFT; break;
			case android.view.KeyEvent.KEYCODE_CTRL_LEFT: case android.view.KeyEvent.KEYCODE_CTRL_RIGHT: keyCode = CONTROL; break;
			default: keyCode = key == CODED ? event.getKeyCode() : Character.toUpperCase(key);
		}
		keyPressed = action == KeyEvent.PRESS;
		if (keyPressed) keyPressed();
		else keyReleased();
		handleMethods("keyEvent", new KeyEvent(event, event.getEventTime(), action, event.getMetaState(), key, keyCode));
		return true;
	}

	public void mousePressed() {
	}

	public void mouseReleased() {
	}

	public void mouseDragged() {
	}

	public void keyPressed() {
	}

	public void keyReleased() {
	}

	/** Shows the sketch's frames and hands it the touches and keys of an activity. */
	private class SketchView extends View {
		SketchView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(g.bitmap, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return surfaceTouchEvent(event);
		}

		@Override
		public boolean onKeyDown(int code, android.view.KeyEvent event) {
			return surfaceKeyDown(code, event);
		}

		@Override
		public boolean onKeyUp(int code, android.view.KeyEvent event) {
			return surfaceKeyUp(code, event);
		}
	}

	// ---------------------------------------------------------------- files

	/** A relative name lives in the app's files folder (or the working folder with no app). */
	public String sketchPath(String name) {
		if (new File(name).isAbsolute()) return name;
		File folder = getContext() != null ? getContext().getFilesDir() : new File(System.getProperty("user.dir"));
		return new File(folder, name).getAbsolutePath();
	}

	public String dataPath(String name) {
		return new File(name).isAbsolute() ? name : sketchPath("data" + File.separator + name);
	}

	/** An absolute path, a file in the files folder, or an asset; null when none is there. */
	public InputStream createInput(String name) {
		try {
			File file = new File(sketchPath(name));
			if (file.isFile()) return new FileInputStream(file);
			if (getContext() != null && !new File(name).isAbsolute()) return getContext().getAssets().open(name);
			file = new File(dataPath(name));
			if (file.isFile()) return new FileInputStream(file);
		} catch (IOException e) {
			// not found
		}
		return null;
	}

	public OutputStream createOutput(String name) {
		try {
			File file = new File(sketchPath(name));
			File folder = file.getParentFile();
			if (folder != null) folder.mkdirs();
			return new FileOutputStream(file);
		} catch (IOException e) {
			throw new RuntimeException("Could not create " + name, e);
		}
	}

	public byte[] loadBytes(String name) {
		try (InputStream in = createInput(name)) {
			if (in == null) {
				System.err.println("The file \"" + name + "\" is missing or inaccessible");
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public void saveBytes(String name, byte[] data) {
		try (OutputStream out = createOutput(name)) {
			out.write(data);
		} catch (IOException e) {
			throw new RuntimeException("Could not save " + name, e);
		}
	}

	public XML loadXML(String name) {
		try (InputStream in = createInput(name)) {
			return in == null ? null : new XML(in);
		} catch (Exception e) {
			throw new RuntimeException("Could not read " + name, e);
		}
	}

	public PImage loadImage(String name) {
		byte[] bytes = loadBytes(name);
		if (bytes == null) return null;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null) return null;
		if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return new PImage(bitmap);
	}

	public PImage loadImage(String name, String extension) {
		return loadImage(name);
	}

	public PGraphics createGraphics(int width, int height) {
		return createGraphics(width, height, JAVA2D);
	}

	/**
	 * The renderer name is only stored, so P2D and P3D still give this Canvas-backed 2D surface,
	 * where Processing would make an OpenGL one.
	 */
	public PGraphics createGraphics(int width, int height, String renderer) {
		PGraphics graphics = new PGraphics(width, height);
		graphics.renderer = renderer;
		return graphics;
	}

	/** A font file (asset or path) or a family that Android knows. */
	public PFont createFont(String name, float size) {
		Typeface typeface = null;
		String lower = name.toLowerCase();
		if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
			File file = new File(sketchPath(name));
			if (file.isFile()) typeface = Typeface.createFromFile(file);
			else if (getContext() != null) {
				try {
					typeface = Typeface.createFromAsset(getContext().getAssets(), name);
				} catch (RuntimeException e) {
					System.err.println("Could not load the font " + name);
				}
			}
		}
		if (typeface == null) typeface = Typeface.create(name, Typeface.NORMAL);
		return new PFont(typeface, size);
	}

	public PFont createFont(String name, float size, boolean smooth) {
		return createFont(name, size);
	}

	/**
	 * Only beginDraw() and endDraw() reach the recorder; every drawing call in between still goes
	 * to g alone, whereas Processing copies each of them to the recorder as well.
	 */
	public void beginRecord(PGraphics recorder) {
		this.recorder = recorder;
		recorder.beginDraw();
	}

	public void endRecord() {
		if (recorder != null) recorder.endDraw();
		recorder = null;
	}

	// ---------------------------------------------------------------- drawing, on g

	public void background(int c) { g.background(c); }
	public void background(int c, float alpha) { g.background(c, alpha); }
	public void background(float r, float gr, float b) { g.background(r, gr, b); }
	public void background(PImage img) { g.background(img); }
	public void fill(int c) { g.fill(c); }
	public void fill(int c, float alpha) { g.fill(c, alpha); }
	public void fill(float gray) { g.fill(gray); }
	public void fill(float r, float gr, float b) { g.fill(r, gr, b); }
	public void fill(float r, float gr, float b, float a) { g.fill(r, gr, b, a); }
	public void stroke(int c) { g.stroke(c); }
	public void stroke(int c, float alpha) { g.stroke(c, alpha); }
	public void stroke(float r, float gr, float b) { g.stroke(r, gr, b); }
	public void noStroke() { g.noStroke(); }
	public void strokeWeight(float weight) { g.strokeWeight(weight); }
	public void tint(int c) { g.tint(c); }
	public void tint(int c, float alpha) { g.tint(c, alpha); }
	public void rectMode(int mode) { g.rectMode(mode); }
	public void pushStyle() { g.pushStyle(); }
	public void popStyle() { g.popStyle(); }
	public void pushMatrix() { g.pushMatrix(); }
	public void popMatrix() { g.popMatrix(); }
	public void translate(float x, float y) { g.translate(x, y); }
	public void rotate(float angle) { g.rotate(angle); }
	public void hint(int which) { g.hint(which); }
	public void rect(float x, float y, float w, float h) { g.rect(x, y, w, h); }
	public void rect(float x, float y, float w, float h, float r) { g.rect(x, y, w, h, r); }
	public void ellipse(float x, float y, float w, float h) { g.ellipse(x, y, w, h); }
	public void line(float x1, float y1, float x2, float y2) { g.line(x1, y1, x2, y2); }
	public PShape createShape() { return g.createShape(); }
	public void image(PImage img, float x, float y) { g.image(img, x, y); }
	public void image(PImage img, float x, float y, float w, float h) { g.image(img, x, y, w, h); }
	public void textFont(PFont font) { g.textFont(font); }
	public void textFont(PFont font, float size) { g.textFont(font, size); }
	public void textSize(float size) { g.textSize(size); }
	public void textAlign(int alignX) { g.textAlign(alignX); }
	public void textAlign(int alignX, int alignY) { g.textAlign(alignX, alignY); }
	public void text(String str, float x, float y) { g.text(str, x, y); }
	public void text(String str, float x, float y, float w, float h) { g.text(str, x, y, w, h); }
	public void text(int num, float x, float y) { g.text(num, x, y); }
	public void text(float num, float x, float y) { g.text(num, x, y); }

	public int color(int c) { return g.color(c); }
	public int color(int c, float alpha) { return g.color(c, alpha); }
	public int color(float gray) { return g.color(gray); }
	public int color(float gray, float alpha) { return g.color(gray, alpha); }
	public int color(float r, float gr, float b) { return g.color(r, gr, b); }
	public int color(float r, float gr, float b, float a) { return g.color(r, gr, b, a); }
	public int lerpColor(int c1, int c2, float amt) { return g.lerpColor(c1, c2, amt); }

	/**
	 * The mode is ignored and each 8-bit channel, alpha included, is blended in RGB; Processing
	 * blends in HSB when the mode is HSB.
	 */
	public static int lerpColor(int c1, int c2, float amt, int mode) {
		amt = Math.max(0, Math.min(1, amt));
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			float a = (c1 >>> shift) & 0xff, b = (c2 >>> shift) & 0xff;
			result |= Math.round(a + (b - a) * amt) << shift;
		}
		return result;
	}

	// ---------------------------------------------------------------- numbers and time

	public final float random(float high) {
		return random(0, high);
	}

	public final float random(float low, float high) {
		if (low >= high) return low;
		return low + random.nextFloat() * (high - low);
	}

	public final void randomSeed(long seed) {
		random.setSeed(seed);
	}

	public static int second() { return Calendar.getInstance().get(Calendar.SECOND); }
	public static int minute() { return Calendar.getInstance().get(Calendar.MINUTE); }
	public static int hour() { return Calendar.getInstance().get(Calendar.HOUR_OF_DAY); }
	public static int day() { return Calendar.getInstance().get(Calendar.DAY_OF_MONTH); }
	public static int month() { return Calendar.getInstance().get(Calendar.MONTH) + 1; }
	public static int year() { return Calendar.getInstance().get(Calendar.YEAR); }

	public static final float abs(float n) { return Math.abs(n); }
	public static final int abs(int n) { return Math.abs(n); }
	public static final float sq(float n) { return n * n; }
	public static final float sqrt(float n) { return (float) Math.sqrt(n); }
	public static final float sin(float angle) { return (float) Math.sin(angle); }
	public static final float cos(float angle) { return (float) Math.cos(angle); }
	public static final float radians(float degrees) { return degrees * PI / 180f; }
	public static final int ceil(float n) { return (int) Math.ceil(n); }
	public static final int floor(float n) { return (int) Math.floor(n); }
	public static final int round(float n) { return Math.round(n); }
	public static final float min(float a, float b) { return Math.min(a, b); }
	public static final int min(int a, int b) { return Math.min(a, b); }
	public static final float max(float a, float b) { return Math.max(a, b); }
	public static final int max(int a, int b) { return Math.max(a, b); }

	public static final float max(float[] list) {
		if (list.length == 0) throw new ArrayIndexOutOfBoundsException("Cannot use max() on an empty array.");
		float max = list[0];
		for (float v : list) max = Math.max(max, v);
		return max;
	}

	public static final float dist(float x1, float y1, float x2, float y2) { return sqrt(sq(x2 - x1) + sq(y2 - y1)); }
	public static final float lerp(float start, float stop, float amt) { return start + (stop - start) * amt; }

	public static final float map(float value, float start1, float stop1, float start2, float stop2) {
		return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
	}

	// ---------------------------------------------------------------- arrays and strings

	public static byte[] append(byte[] array, byte value) {
		byte[] result = java.util.Arrays.copyOf(array, array.length + 1);
		result[array.length] = value;
		return result;
	}

	public static Object append(Object array, Object value) {
		int length = Array.getLength(array);
		Object result = Array.newInstance(array.getClass().getComponentType(), length + 1);
		System.arraycopy(array, 0, result, 0, length);
		Array.set(result, length, value);
		return result;
	}

	public static byte[] concat(byte[] a, byte[] b) {
		return (byte[]) concat((Object) a, (Object) b);
	}

	public static Object concat(Object a, Object b) {
		int la = Array.getLength(a), lb = Array.getLength(b);
		Object result = Array.newInstance(a.getClass().getComponentType(), la + lb);
		System.arraycopy(a, 0, result, 0, la);
		System.arraycopy(b, 0, result, la, lb);
		return result;
	}

	public static byte[] subset(byte[] array, int start, int count) {
		return (byte[]) subset((Object) array, start, count);
	}

	public static byte[] subset(byte[] array, int start) {
		return subset(array, start, array.length - start);
	}

	public static Object subset(Object array, int start, int count) {
		Object result = Array.newInstance(array.getClass().getComponentType(), count);
		System.arraycopy(array, start, result, 0, count);
		return result;
	}

	public static byte[] splice(byte[] array, byte value, int index) {
		byte[] result = new byte[array.length + 1];
		System.arraycopy(array, 0, result, 0, index);
		result[index] = value;
		System.arraycopy(array, index, result, index + 1, array.length - index);
		return result;
	}

	public static byte[] splice(byte[] array, byte[] values, int index) {
		return concat(concat(subset(array, 0, index), values), subset(array, index));
	}

	public static void arrayCopy(Object src, Object dst) {
		System.arraycopy(src, 0, dst, 0, Array.getLength(src));
	}

	public static void arrayCopy(Object src, int srcPosition, Object dst, int dstPosition, int length) {
		System.arraycopy(src, srcPosition, dst, dstPosition, length);
	}

	/** The whole match and its groups, or null when the text does not match. */
	public static String[] match(String str, String regexp) {
		Matcher m = Pattern.compile(regexp, Pattern.MULTILINE | Pattern.DOTALL).matcher(str);
		if (!m.find()) return null;
		String[] groups = new String[m.groupCount() + 1];
		for (int i = 0; i < groups.length; i++) groups[i] = m.group(i);
		return groups;
	}

	public static void println() {
		System.out.println();
	}

	public static void println(Object what) {
		System.out.println(what);
	}

	public static void println(Object... variables) {
		StringBuilder line = new StringBuilder();
		for (Object v : variables) line.append(line.length() == 0 ? "" : " ").append(v);
		System.out.println(line);
	}
}
