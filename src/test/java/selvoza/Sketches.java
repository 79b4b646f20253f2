package selvoza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Function;

import processing.core.PApplet;
import selvoza.core.graphics.JRoom;

/** Test sketches: a sketch that makes a room in setup and draws it each frame, and the clock. */
public final class Sketches {
	private Sketches() {
	}

	public static class RoomSketch extends PApplet {
		private final Function<PApplet, JRoom> factory;
		public JRoom room;

		public RoomSketch(Function<PApplet, JRoom> factory) {
			this.factory = factory;
		}

		@Override
		public void settings() {
			size(400, 400);
		}

		@Override
		public void setup() {
			room = factory.apply(this);
		}

		@Override
		public void draw() {
			room.draw();
		}
	}

	/** A sketch hosted by the application, for what needs its files and services. */
	public static <T extends PApplet> T hosted(T sketch) {
		sketch.initSurface(RuntimeEnvironment.getApplication(), null, null);
		return sketch;
	}

	/** Copies the test data files into the app's files folder, where sketches find them by name. */
	public static void copyTestData() {
		File folder = RuntimeEnvironment.getApplication().getFilesDir();
		for (File file : new File("src/test/resources/selvoza/data").listFiles()) {
			try {
				Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Starts the sketch and runs its first frame, which calls setup(). */
	public static <T extends PApplet> T start(T sketch) {
		sketch.runSketch();
		run(20);
		return sketch;
	}

	/** A touch on the sketch's surface, as Android hands it on. */
	public static void touch(PApplet sketch, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		sketch.surfaceTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Runs the main looper's clock, and so the frames, for that many milliseconds. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
