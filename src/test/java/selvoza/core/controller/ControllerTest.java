/*
 * Checks that key and touch events reach only the room the sketch shows, and that they call the
 * methods that room bound to them by name. The Level is built inside the RoomSketch factory, but
 * the factory returns a plain room, so the first events must leave Level's counters at zero. Once
 * Level is shown, a single press, a held key and a touch each give the counts their binding type
 * allows.
 */
package selvoza.core.controller;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.core.PApplet;
import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;
import selvoza.core.graphics.JRoom;

/** E18: keys and touches reaching the sketch call the methods a room bound to them. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	public static class Level extends JRoom {
		public int jumps, shots, steps;

		public Level(PApplet sketch) {
			super(400, 400, sketch);
		}

		@Override
		public void setup() {
			// keyPressed calls its method once for each press, while key calls it on every frame
			// the key is held, as the counts below show.
			keyPressed('a', "jump");
			key(Key.KEY_D, "walk");
			mousePressed(PApplet.LEFT, "fire");
		}

		public void jump() {
			jumps++;
		}

		public void walk() {
			steps++;
		}

		public void fire() {
			shots++;
		}
	}

	/**
	 * Builds a real Android KeyEvent, so the sketch's surface key handler receives the same code a
	 * device would send.
	 */
	private static void press(PApplet sketch, int code) {
		sketch.surfaceKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static void release(PApplet sketch, int code) {
		sketch.surfaceKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void keysAndTouchesCallTheBoundMethods() {
		// The one-element array lets the lambda pass the Level it builds back out, since the
		// lambda cannot assign to a plain local variable.
		final Level[] built = new Level[1];
		RoomSketch sketch = Sketches.start(new RoomSketch(p -> {
			built[0] = new Level(p);
			return new JRoom(400, 400, p);
		}));
		Level level = built[0];
		press(sketch, KeyEvent.KEYCODE_A);
		press(sketch, KeyEvent.KEYCODE_D);
		Sketches.run(50);
		release(sketch, KeyEvent.KEYCODE_D);
		release(sketch, KeyEvent.KEYCODE_A);
		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, 10, 10);
		Sketches.touch(sketch, MotionEvent.ACTION_UP, 10, 10);
		assertEquals("a room that is not shown hears nothing", 0, level.jumps + level.steps + level.shots);

		// Making Level the shown room is what lets the events that follow reach its bindings.
		sketch.room = level;
		Sketches.run(50);

		press(sketch, KeyEvent.KEYCODE_A);
		// A second press without a release counts as the same held key, so jumps stays at 1.
		press(sketch, KeyEvent.KEYCODE_A); // held: the press is not repeated
		release(sketch, KeyEvent.KEYCODE_A);
		assertEquals(1, level.jumps);

		press(sketch, KeyEvent.KEYCODE_D);
		Sketches.run(170);
		release(sketch, KeyEvent.KEYCODE_D);
		int steps = level.steps;
		// 170 ms is about ten 17 ms frames, and the margin of 2 allows for where the frames fall.
		assertEquals("once a frame while held", 10, steps, 2);
		Sketches.run(100);
		// After the release, further frames add no steps.
		assertEquals(steps, level.steps);

		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, 10, 10);
		Sketches.touch(sketch, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(1, level.shots);
	}
}
