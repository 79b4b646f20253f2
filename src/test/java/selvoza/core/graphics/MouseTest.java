/*
 * Checks touch handling in a 200x200 room that a 400x400 sketch draws at twice its size, so every
 * touch position is halved into room coordinates. A touch on the physical crate grabs it, and the
 * moves that follow drag it along. The static, clickable button counts a click only when the touch
 * is both pressed and released over it.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;

/** E8: touches reach the room, drag its objects and click the clickable ones. */
@RunWith(RobolectricTestRunner.class)
public class MouseTest {

	static class Button extends JObj {
		int clicks;

		Button(JRoom room) {
			super(40, 40, room);
		}

		@Override
		public void clickAction() {
			clicks++;
		}
	}

	@Test
	public void touchesMapToTheRoomDragObjectsAndClickButtons() {
		final JObj[] objs = new JObj[2];
		RoomSketch sketch = Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(200, 200, p); // drawn twice as large on the 400x400 sketch
			objs[0] = new JObj(20, 20, room).move(50, 50).setPhysics(true);
			// At room (150,150) the button sits under sketch point (300,300), where the touches
			// below land.
			objs[1] = new Button(room).move(150, 150).setStatic(true).setClickable(true);
			room.setMouseInteraction(true);
			return room;
		}));
		JObj crate = objs[0];
		Button button = (Button) objs[1];
		JRoom room = sketch.room;
		Sketches.run(50);

		// Sketch point (100,100) maps to room (50,50), right on the crate, so the crate is
		// grabbed.
		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, 100, 100);
		Sketches.run(20);
		assertEquals(50, room.mouseX, 1);
		assertEquals(50, room.mouseY, 1);
		assertSame(crate, room.getMouse().getGrabbed());
		// Twenty moves of (10,5) bring the touch to sketch (300,200), which is room (150,100),
		// where the crate is expected to end.
		for (int i = 1; i <= 20; i++) {
			Sketches.touch(sketch, MotionEvent.ACTION_MOVE, 100 + i * 10, 100 + i * 5);
			Sketches.run(17);
		}
		Sketches.run(500);
		Sketches.touch(sketch, MotionEvent.ACTION_UP, 300, 200);
		assertEquals("dragged along", 150, crate.getX(), 10);
		assertEquals(100, crate.getY(), 10);
		Sketches.run(20);

		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, 300, 300);
		Sketches.run(20);
		Sketches.touch(sketch, MotionEvent.ACTION_UP, 300, 300);
		assertEquals(1, button.clicks);
		Sketches.run(20);
		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, 300, 300);
		Sketches.run(20);
		// Releasing at sketch (20,20), away from the button, must not count as a click.
		Sketches.touch(sketch, MotionEvent.ACTION_UP, 20, 20);
		assertEquals("released elsewhere", 1, button.clicks);
		assertTrue(room.getMouseInteraction());
	}
}
