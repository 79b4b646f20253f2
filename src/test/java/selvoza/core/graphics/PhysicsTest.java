/*
 * Checks collisions and physics through rooms and objects built inside a RoomSketch factory: a box
 * and a triangle falling onto static ground, a sensor that reports touching without stopping a
 * falling body, bounds-based touching when physics is off, and pivots with angle limits. The
 * expected positions below are worked out from sizes and centres, since getX and getY give an
 * object's centre.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.core.PApplet;
import processing.core.PShape;
import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;
import selvoza.llphysics.Body;
import selvoza.llphysics.Contact;

/** E5 collisions, E6 physics and E7 joints, through rooms and objects as a game makes them. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {

	/**
	 * Gives the tests access to the room the sketch shows, where the physics world is kept.
	 */
	private static JRoom room(RoomSketch sketch) {
		return sketch.room;
	}

	@Test
	public void aFallingBodyRestsOnAStaticOneAndTheirContactListsBoth() {
		final JObj[] objs = new JObj[2];
		RoomSketch sketch = Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.setGravity(1);
			// The ground, 20 px high and centred at y = 300, has its top at 290, so a 20 px box
			// resting on it is centred at 280.
			objs[0] = new JObj(200, 20, room).move(200, 300).setStatic(true).setPhysics(true);
			objs[1] = new JObj(20, 20, room).move(200, 100).setPhysics(true);
			return room;
		}));
		JObj ground = objs[0], box = objs[1];
		Sketches.run(50);
		assertFalse("in mid-air it touches nothing, not even the camera", box.isTouching());
		assertTrue(box.getAllTouching().isEmpty());
		Sketches.run(3000);

		assertEquals("rests on top of the ground", 280, box.getY(), 1.5f);
		assertEquals(300, ground.getY(), 0.01f);
		assertTrue(box.isTouching(ground));
		assertTrue(ground.getAllTouching().contains(box));

		List<Body> bodies = new ArrayList<>();
		// Each contact names both of its bodies, so the box and the ground must both appear among
		// them.
		for (Contact c : room(sketch).world.getContacts()) {
			bodies.add(c.getBody1());
			bodies.add(c.getBody2());
		}
		assertTrue(bodies.contains(box.body) && bodies.contains(ground.body));
	}

	@Test
	public void aPolygonBodyFallsOntoAStaticOne() {
		final JObj[] objs = new JObj[2];
		Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.setGravity(1);
			objs[0] = new JObj(400, 20, room).move(200, 300).setStatic(true).setPhysics(true);
			PShape triangle = p.createShape();
			triangle.beginShape();
			// The flat side is at y = +10, the bottom of the 40x20 box, so resting on the ground's
			// top at 290 puts the centre at 280.
			triangle.vertex(-20, 10);
			triangle.vertex(20, 10);
			triangle.vertex(0, -10);
			triangle.endShape();
			objs[1] = new JObj(40, 20, room).move(200, 100).setPhysics(true).setShape(triangle);
			return room;
		}));
		Sketches.run(3000);
		assertEquals(JShapeType.POLYGON, objs[1].getShapeType());
		assertEquals("its flat side rests on the ground", 280, objs[1].getY(), 1.5f);
		assertTrue(objs[1].isTouching(objs[0]));
	}

	@Test
	public void aSensorReportsTouchingWithoutStoppingTheBody() {
		final JObj[] objs = new JObj[2];
		Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.setGravity(1);
			// The 60 px high sensor spans y 170 to 230, below the ball that starts at 120; the
			// ball is checked once per 17 ms frame for up to 40 frames.
			objs[0] = new JObj(200, 60, room).move(200, 200).setPhysics(true).setSensor(true);
			objs[1] = new JObj(20, 20, room).move(200, 120).setPhysics(true);
			return room;
		}));
		JObj sensor = objs[0], ball = objs[1];
		boolean touched = false;
		for (int i = 0; i < 40 && !touched; i++) {
			Sketches.run(17);
			touched = ball.isTouching(sensor);
		}
		assertTrue("touches the sensor on the way", touched);
		Sketches.run(1000);
		// A centre below 260 is well past the sensor's bottom at 230, so the sensor did not hold
		// the ball.
		assertTrue("falls through it", ball.getY() > 260);
	}

	@Test
	public void objectsWithoutPhysicsCollideByTheirBounds() {
		final JObj[] objs = new JObj[3];
		Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.setPhysics(false);
			// The box spans x 80 to 120 and the circle 110 to 150, so they overlap; the box at
			// (300,300) is far from both.
			objs[0] = new JObj(40, 40, room).move(100, 100);
			objs[1] = new JObj(40, 40, room).move(130, 100).setShape(JShapeType.CIRCLE);
			objs[2] = new JObj(40, 40, room).move(300, 300);
			return room;
		}));
		Sketches.run(50);
		assertTrue(objs[0].isTouching(objs[1]));
		assertTrue(objs[1].isTouching(objs[0]));
		assertFalse(objs[0].isTouching(objs[2]));
		assertTrue(objs[0].containsPoint(115, 115));
		// (148,118) lies inside the circle's bounding square but about 25.5 px from its centre
		// (130,100), beyond the 20 px radius, so the circle's shape decides.
		assertFalse(objs[1].containsPoint(148, 118));
		assertEquals(objs[1], objs[0].getTouching());
	}

	@Test
	public void pivotedObjectsTurnAboutThePivotWithinTheirLimits() {
		final JObj[] objs = new JObj[2];
		Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			room.setGravity(1);
			// The 100 px arm is centred at (250,100) and hinged at (200,100), 50 px from its
			// centre; gravity swings it down until it reaches the 0.3 limit.
			objs[0] = new JObj(20, 20, room).move(200, 100).setStatic(true).setPhysics(true);
			objs[1] = new JObj(100, 10, room).move(250, 100).setPhysics(true).setRotatable(true);
			objs[1].addPivot("hinge", objs[0], 200, 100);
			objs[1].setPivotMinAngle("hinge", -0.3f);
			objs[1].setPivotMaxAngle("hinge", 0.3f);
			objs[1].setPivotLimited("hinge", true);
			return room;
		}));
		JObj arm = objs[1];
		Sketches.run(3000);
		assertEquals("turned down to its limit", 0.3f, arm.getAngle(), 0.05f);
		// The distance between the arm's centre and the pivot stays 50 px while it turns.
		assertEquals("about the pivot", 50, PApplet.dist(200, 100, arm.getX(), arm.getY()), 1.5f);
		assertEquals(200, arm.getPivotX("hinge"), 0.5f);
	}

	@Test
	public void objectsMadeWhileTheRoomRunsKeepTheirPivotsAndTurns() {
		final JObj[] objs = new JObj[3];
		Sketches.start(new RoomSketch(p -> new JRoom(400, 400, p) {
			@Override
			public void stepScript() {
				if (objs[0] != null) return;
				setGravity(1);
				objs[0] = new JObj(10, 10, this).move(200, 100).setStatic(true).setPhysics(true);
				objs[1] = new JObj(10, 10, this).move(280, 100).setPhysics(true);
				objs[1].addPivot("rope", objs[0], 200, 100);
				objs[2] = new JObj(10, 10, this).move(300, 300);
				objs[2].rotateTo((float) (Math.PI / 2), 5);
			}
		}));
		Sketches.run(2000);
		// The bob starts 80 px from the fixed object, and the pivot keeps it at that distance
		// while it swings.
		assertEquals("the bob swings on its rope", 80, PApplet.dist(200, 100, objs[1].getX(), objs[1].getY()), 1.5f);
		assertEquals(Math.PI / 2, objs[2].getAngle(), 0.1);
	}
}
