/*
 * Checks the Selvoza session: a current room whose lifecycle methods and layer run each frame, a
 * room change, and the black frame drawn around a room scaled to fit the sketch. The last test
 * checks a JApp started by Selvoza with a size and renderer. Because the session state is static,
 * it is stopped after each test.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import processing.core.PApplet;
import selvoza.Sketches;

/** E1 sessions and rooms, and E2 JApp, as sketches run them. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

	/**
	 * Logs each lifecycle call by name, so the tests can check which calls happened and in what
	 * order.
	 */
	static class Recorder extends JRoom {
		List<String> calls; // setup() runs in the constructor, before field initialisers
		JRoom next;

		void log(String call) {
			if (calls == null) calls = new ArrayList<>();
			calls.add(call);
		}

		Recorder(float w, float h, PApplet p) {
			super(w, h, p);
		}

		@Override
		public void setup() {
			log("setup");
			// Turns on loading, so loading() runs and isLoaded can report when it has finished.
			enableLoading();
		}

		@Override
		public void loading() {
			log("loading");
		}

		@Override
		public void stepScript() {
			log("step");
			// Setting next from the test makes the room change on its next step.
			if (next != null) changeRoom(next);
		}

		@Override
		public void graphics() {
			log("graphics");
		}

		@Override
		public void aboveGraphics() {
			log("above");
		}
	}

	@After
	public void stopSession() {
		// Selvoza keeps the session and the black-frame setting statically, so they are reset here
		// before the next test starts.
		Selvoza.stop();
		Selvoza.setBlackFrame(false);
	}

	@Test
	public void aSessionDrawsItsCurrentRoomItsLayersAndChangesRoom() {
		final Recorder[] rooms = new Recorder[3];
		PApplet sketch = Sketches.start(new PApplet() {
			@Override
			public void setup() {
				Selvoza.start(this);
				rooms[0] = new Recorder(400, 400, this);
				rooms[1] = new Recorder(400, 400, this);
				rooms[2] = new Recorder(400, 400, this);
				// The layer is attached to the first room; the test expects it to step along with
				// that room.
				rooms[2].asLayer();
				rooms[0].addLayer(rooms[2]);
				Selvoza.startRoom(rooms[0]);
			}

			@Override
			public void draw() {
				Selvoza.draw();
			}
		});
		Recorder first = rooms[0], second = rooms[1], layer = rooms[2];
		// loading() runs on threads of its own
		for (int i = 0; i < 100 && !(first.isLoaded() && layer.isLoaded()); i++) Sketches.run(17);
		Sketches.run(100);
		assertSame(first, Selvoza.getCurrentRoom());
		assertEquals("setup", first.calls.get(0));
		assertTrue(first.calls.contains("loading"));
		int step = first.calls.indexOf("step");
		// Within a frame, graphics and aboveGraphics come before stepScript.
		assertEquals(List.of("graphics", "above", "step"), first.calls.subList(step - 2, step + 1));
		assertTrue("the layer is drawn with its room", layer.calls.contains("step"));
		assertFalse(second.calls.contains("step"));

		first.next = second;
		for (int i = 0; i < 100 && !second.isLoaded(); i++) Sketches.run(17);
		Sketches.run(100);
		assertSame(second, Selvoza.getCurrentRoom());
		assertTrue(second.calls.contains("step"));
		// Once the second room is current, the first room logs no further calls.
		int firstSteps = first.calls.size();
		Sketches.run(200);
		assertEquals(firstSteps, first.calls.size());
		assertSame(layer, first.getLayers().get(0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theBlackFrameCoversWhatLiesOutsideTheScaledRoom() {
		final JRoom[] room = new JRoom[1];
		PApplet sketch = Sketches.start(new PApplet() {
			@Override
			public void settings() {
				size(400, 400);
			}

			@Override
			public void setup() {
				room[0] = new JRoom(200, 100, this);
				room[0].setBackground(0xffffffff);
			}

			@Override
			public void draw() {
				background(0xffff0000);
				Selvoza.draw(room[0]);
			}
		});
		Selvoza.setBlackFrame(true);
		Sketches.run(100);
		// A 200x100 room in a 400x400 sketch fits at scale 2 and fills 400x200, leaving bands
		// above and below it; (200,50) falls in a band and must be black, while (200,200) shows
		// the room's white background.
		assertEquals(2, room[0].getScaling(), 0.01f);
		assertEquals(0xff000000, sketch.g.get(200, 50));
		assertEquals(0xffffffff, sketch.g.get(200, 200));
		// Draws one stretch of frames in debug mode to run that drawing path as well.
		Selvoza.setDebug(true);
		Sketches.run(50);
		Selvoza.setDebug(false);
	}

	@Test
	public void aJAppRunsItsRoomAsASketch() {
		final List<String> steps = new ArrayList<>();
		Selvoza.start(new PApplet());
		Selvoza.stop();
		// After stopping the session that used a plain PApplet, starting with a size and renderer
		// creates a JApp, which hosts rooms built without a sketch.
		Selvoza.start(300, 200, JConstants.P2D);
		JApp app = Selvoza.getApp();
		JRoom room = new JRoom(300, 200) {
			@Override
			public void stepScript() {
				steps.add("step");
			}
		};
		Selvoza.startRoom(room);
		Sketches.run(500);
		assertSame(app, room.getParent());
		assertSame("a new session gets its own test room", app, Selvoza.getTestRoom().getParent());
		assertEquals(300, app.width);
		assertEquals(200, app.g.height);
		// Over 500 ms the room must have stepped more than 20 times.
		assertTrue(steps.size() > 20);
	}
}
