/*
 * Checks a JRoom's view handling: camera position, zoom and drag scrolling; a background that is a
 * colour or an image that moves or tiles; and walls that keep a physics object in the room until
 * one side is opened. Each test builds its room inside Sketches.start. It then advances the sketch
 * with Sketches.run so the room updates and draws before its state or the pixels of sketch.g are
 * read.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import processing.core.PApplet;
import processing.core.PImage;
import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;

/** E11 camera, E12 background and E13 walls. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest {

	@Test
	public void theCameraShowsWhereItIsZoomsAndScrollsWithADrag() {
		RoomSketch sketch = Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(800, 800, p);
			room.setView(400, 400);
			return room;
		}));
		JRoom room = sketch.room;
		room.moveCamera(600, 600);
		Sketches.run(50);
		// The view is 400 wide and the camera is at 600, so screen x 200, the middle of the view,
		// maps to room x 600.
		assertEquals(600, room.screenToRoomX(200), 1);
		assertEquals(600, room.screenToRoomY(200), 1);
		room.setZoom(2);
		Sketches.run(50);
		// At zoom 2 the 400-pixel view shows 200 room pixels around 600, so screen x 300, 100 px
		// right of the middle, maps to 600 + 100 / 2 = 650.
		assertEquals(650, room.screenToRoomX(300), 1);
		room.setZoom(1);

		room.setScrollableHorizontally(true);
		Sketches.touch(sketch, MotionEvent.ACTION_DOWN, 300, 200);
		// The finger moves left in 10 px steps from 300 to 200 while frames run, then rests at 200
		// without being lifted.
		for (int x = 290; x >= 200; x -= 10) {
			Sketches.touch(sketch, MotionEvent.ACTION_MOVE, x, 200);
			Sketches.run(17);
		}
		Sketches.run(300);
		float held = room.getCamera().getX();
		Sketches.run(500);
		assertEquals("a still finger stops it", held, room.getCamera().getX(), 1);
		Sketches.touch(sketch, MotionEvent.ACTION_UP, 200, 200);
		Sketches.run(500);
		assertTrue("dragging left scrolls right", room.getCamera().getX() > 620);
		assertEquals(600, room.getCamera().getY(), 1);

		// A room made with the same sketch, used only to check that a later setSize also resizes
		// its view.
		JRoom grown = new JRoom(200, 200, sketch);
		grown.setSize(300, 300);
		grown.setSize(500, 400);
		assertEquals("the view follows the size", 500, grown.getViewWidth(), 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theBackgroundIsAColourOrAnImageThatScrolls() {
		final JBackground[] background = new JBackground[1];
		RoomSketch sketch = Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.setBackground(0xff00ff00);
			return room;
		}));
		Sketches.run(50);
		assertEquals(0xff00ff00, sketch.g.get(200, 200));

		PImage halves = new PImage(20, 20);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 20; y++) halves.set(x, y, x < 10 ? 0xffff0000 : 0xff0000ff);
		background[0] = sketch.room.setBackground(halves);
		Sketches.run(50);
		assertEquals(0xffff0000, sketch.g.get(100, 200));
		assertEquals(0xff0000ff, sketch.g.get(300, 200));
		background[0].setSpeed(20, 0);
		Sketches.run(170); // about ten frames: 200 px to the right
		assertEquals("it moved", 0xffff0000, sketch.g.get(300, 200));

		JBackground tiled = sketch.room.setBackground(0xffffffff);
		tiled.setRepeated(true);
		tiled.setImage(halves);
		Sketches.run(50);
		assertEquals("tiles of the image's own size", 0xffff0000, sketch.g.get(100, 200));
		assertEquals(0xff0000ff, sketch.g.get(115, 200));
	}

	@Test
	public void wallsKeepObjectsInsideUntilTheSideIsOpened() {
		final JObj[] ball = new JObj[1];
		RoomSketch sketch = Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.close();
			ball[0] = new JObj(20, 20, room).move(100, 200).setPhysics(true);
			return room;
		}));
		Sketches.run(50);
		ball[0].setSpeed(-8, 0);
		Sketches.run(1000);
		assertTrue(ball[0].getX() >= 10);
		sketch.room.open(PApplet.LEFT);
		ball[0].move(100, 200);
		ball[0].setSpeed(-8, 0);
		Sketches.run(1000);
		assertTrue("out through the open side", ball[0].getX() < 0);

		JWall ramp = new JWall(0, 100, 300, 200, sketch.room);
		ramp.editWall(0, 200, 300, 100);
		assertEquals(200, ramp.getY1(), 0);
		assertEquals(Math.atan2(100, -300), ramp.getAngle(), 0.01);
	}
}
