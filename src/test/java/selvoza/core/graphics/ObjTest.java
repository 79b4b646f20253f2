/*
 * Checks JObj in a 400x400 room drawn by RoomSketch: building objects and finding them by tag,
 * class or point; draw order; copies; removal; and the pixels a circle draws. Further tests cover
 * copies of physical objects, which get bodies of their own, and motion by speed, gravity,
 * targets, following, rotation, force and bounce. A last test sets a force each frame to match the
 * pull that follow() gives. Sketches.run advances time, and timed removal is checked after
 * Thread.sleep because those timers use the wall clock.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import processing.core.PVector;
import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;

/** E3 objects and E4 movement, in a room that a sketch draws. */
@RunWith(RobolectricTestRunner.class)
public class ObjTest {

	/**
	 * set("coin") gives each coin the tag that getObjCount("coin") counts, and pick() gives
	 * forEach a method to call by name.
	 */
	public static class Coin extends JObj {
		public int picked;

		public Coin(JRoom room) {
			super(10, 10, room);
			set("coin");
		}

		public void pick() {
			picked++;
		}
	}

	private static JRoom room() {
		return Sketches.start(new RoomSketch(p -> new JRoom(400, 400, p))).room;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void objectsAreMadeFoundCopiedAndRemoved() throws InterruptedException {
		JRoom room = room();
		// With physics off, objects keep the positions that move gives them.
		room.setPhysics(false);
		JObj box = new JObj(40, 20, room).move(100, 50);
		box.set("box");
		box.setColor(0xff00ff00);
		box.setStroke(0xffff0000);
		Coin a = new Coin(room), b = new Coin(room);
		a.move(300, 300);
		b.move(350, 300);
		Sketches.run(50);

		assertEquals(100, box.getX(), 0);
		assertEquals(40, box.getWidth(), 0);
		box.setSize(60, 30);
		assertEquals(30, box.getHeight(), 0);
		assertEquals(0xff00ff00, box.getColor());
		assertEquals(2, room.getObjCount("coin"));
		assertSame(box, room.getObj("box"));
		assertEquals(2, room.getAll(Coin.class).size());
		assertTrue(room.getAllObjsAt(302, 301).contains(a));
		assertSame(a, room.getObjAt(302, 301));
		room.forEach("pick");
		// The two coins' counts must add up to 2 after forEach calls pick.
		assertEquals(1, a.picked + b.picked - 1);

		box.toBackground();
		Sketches.run(50);
		// The room's JMouse may be the first object in getAll, so the check looks past it to find
		// the box.
		assertSame(box, room.getAll().get(0) instanceof JMouse ? room.getAll().get(1) : room.getAll().get(0));
		box.toForeground();
		Sketches.run(50);
		assertSame(box, room.getAll().get(room.getAll().size() - 1));

		JObj copy = box.copy();
		Sketches.run(50);
		assertNotSame(box, copy);
		assertEquals(box.getX(), copy.getX(), 0);
		assertEquals("box", copy.getString());
		copy.move(10, 10);
		assertEquals(100, box.getX(), 0);

		a.remove();
		b.autoRemove(0.2f);
		b.copy();
		Sketches.run(50);
		// At this point the room holds a copy of b made after b's timer was set; the single coin
		// left once b expires is that copy, so the copy did not take b's timer.
		assertFalse(room.contains(a));
		assertTrue(room.contains(b));
		Thread.sleep(250); // its timer runs on the wall clock
		Sketches.run(50);
		assertFalse("a copy leaves the original's removal alone", room.contains(b));
		assertEquals(1, room.getObjCount("coin"));
		box.kill();
		assertTrue(box.isCorpse());

		JObj ball = new JObj(28, 28, room).move(300, 200).setShape(JShapeType.CIRCLE);
		ball.setColor(0xffff0000);
		Sketches.run(50);
		// The 28 px circle at (300,200) has a radius of 14: (295,195) is about 7 px from its
		// centre and painted red, while (320,220) lies outside the circle.
		assertEquals("a circle is drawn about its centre", 0xffff0000, room.getParent().g.get(295, 195));
		assertNotEquals(0xffff0000, room.getParent().g.get(320, 220));
	}

	@Test
	public void physicalObjectsCopyIntoTheirOwnBodies() {
		JRoom room = room();
		// Gravity 1 makes the box fall, while the copy moved to x = 300 falls onto the static
		// ledge below it.
		room.setGravity(1);
		JObj box = new JObj(20, 20, room).move(100, 100).setPhysics(true);
		JObj ledge = new JObj(60, 10, room).move(300, 130).setPhysics(true).setStatic(true);
		JObj spinner = new JObj(20, 20, room).move(200, 100).setPhysics(true);
		Sketches.run(50);
		spinner.setAngularSpeed(3);
		Sketches.run(200);
		// The copy takes its angle from the body's current turn.
		assertEquals("the body's turn", spinner.getAngle(), spinner.copy().getAngle(), 0.001);
		PVector ahead = spinner.rotatePointObj(spinner.getX() + 10, spinner.getY());
		// rotatePointObj turns a point 10 px to the right of the centre by the object's angle, so
		// its y becomes the centre's y plus 10·sin(angle).
		assertEquals(spinner.getY() + 10 * Math.sin(spinner.getAngle()), ahead.y, 0.01);
		JObj copy = box.copy();
		copy.move(300, 100);
		Sketches.run(500);
		assertNotSame(box.body, copy.body);
		assertTrue(copy.isTouching(ledge));
		assertFalse("each has its own contacts", box.isTouching(ledge));
		assertTrue("the original falls", box.getY() > 120);
		assertTrue("the copy falls onto the ledge", copy.getY() > 110);
		assertEquals(100, box.getX(), 0.5f);
		assertEquals(300, copy.getX(), 0.5f);
	}

	@Test
	public void objectsMoveBySpeedForceGravityAndTargets() {
		JRoom room = room();
		JObj runner = new JObj(10, 10, room).move(50, 50);
		JObj faller = new JObj(10, 10, room).move(200, 50).setPhysics(true);
		JObj seeker = new JObj(10, 10, room).move(50, 300);
		JObj chaser = new JObj(10, 10, room).move(50, 200);
		JObj turner = new JObj(10, 10, room).move(300, 100);
		JObj pushed = new JObj(10, 10, room).move(300, 200).setPhysics(true);
		Sketches.run(20); // they join the room
		runner.setSpeed(2, 0);
		faller.setGravity(1);
		seeker.moveTo(300, 300);
		chaser.follow(runner);
		// Turns toward π/2 at a rate of 5; rotateFor below adds another π/2, bringing the angle to
		// π.
		turner.rotateTo((float) (Math.PI / 2), 5);
		pushed.setForce(1, 0);
		Sketches.run(1000);

		assertTrue("moves by its speed", runner.getX() > 150);
		assertEquals(50, runner.getY(), 0.5f);
		assertTrue("falls", faller.getY() > 100);
		assertTrue("goes to its target", seeker.getX() > 200);
		assertTrue("heads where the runner was", chaser.getY() < 150);
		assertEquals(Math.PI / 2, turner.getAngle(), 0.1);
		assertTrue("pushed", pushed.getX() > 305);
		turner.rotateFor((float) (Math.PI / 2), 5);
		Sketches.run(1000);
		assertEquals(Math.PI, turner.getAngle(), 0.01);
		turner.rotateTo((float) (Math.PI / 4), 5);
		Sketches.run(1000);
		// getConventionalAngle folds the object's raw angle into the range being compared with
		// π/4.
		assertEquals(Math.PI / 4, JObj.getConventionalAngle(turner.getAngle()), 0.1);
		room.setGravityFromDir(1, 0);
		assertEquals(1, room.getGravity(), 0.001);

		runner.setFriction(1);
		JObj ball = new JObj(10, 10, room).move(120, 380).setPhysics(true).setBounce(1);
		// close() gives the room edges, so the ball at y = 380, moving down with bounce 1, turns
		// back upward.
		room.close();
		ball.setSpeed(0, 5);
		Sketches.run(150);
		assertTrue("bounces off the floor", ball.getSpeedY() < 0);
	}

	@Test
	public void aFollowingBodyIsPulledOnceAFrame() {
		final JObj[] pair = new JObj[2];
		// stepScript applies, once per frame, the pull that follow(350, y) would give to the
		// second body; at x = 50 that is 2·300/5000 = 0.12. The two bodies should then keep about
		// the same x speed.
		Sketches.start(new RoomSketch(p -> new JRoom(400, 400, p) {
			@Override
			public void stepScript() {
				// the pull follow(x, y) gives: 2 for every 5000 px away
				if (pair[0].isFollowing())
					pair[1].setForce(2 * (350 - pair[1].getX()) / 5000, 350, pair[1].getY());
			}

			@Override
			public void setup() {
				pair[0] = new JObj(10, 10, this).move(50, 100).setPhysics(true);
				pair[1] = new JObj(10, 10, this).move(50, 300).setPhysics(true);
			}
		}));
		pair[0].follow(350, 100);
		Sketches.run(300);
		assertEquals(1, pair[0].getSpeedX() / pair[1].getSpeedX(), 0.2);
	}
}
