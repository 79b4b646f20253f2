/*
 * Places objects with a JGrid and a JBoxLayout and checks their centre coordinates, recycles
 * particles through a JEmitter pool, and moves an object along a JPath. Each test builds a fresh
 * 400x400 room through RoomSketch and advances time with Sketches.run. Particle lifetimes run on
 * the wall clock, so that test also sleeps.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;
import selvoza.core.graphics.ai.JPath;
import selvoza.core.graphics.layout.JBoxLayout;
import selvoza.core.graphics.particle.JEmitter;

/** E14 grid and box layout, E15 particles and E16 paths. */
@RunWith(RobolectricTestRunner.class)
public class LayoutParticlePathTest {

	private static JRoom room() {
		return Sketches.start(new RoomSketch(p -> new JRoom(400, 400, p))).room;
	}

	@Test
	public void aGridAndABoxLayoutPlaceObjects() {
		JRoom room = room();
		JGrid grid = new JGrid(400, 400, 4, 4);
		JObj cornered = new JObj(20, 20, room), centred = new JObj(20, 20, room);
		// The 400x400 grid with 4x4 cells makes each cell 100 px; cell (1,2) starts at (100,200),
		// so the 20x20 object's centre lands at (110,210).
		grid.add(cornered, 1, 2);
		// The extra argument centres the object in its cell: column 3 spans 300 to 400 and row 0
		// spans 0 to 100, which gives (350,50).
		grid.add(centred, 3, 0, 1);
		assertEquals(110, cornered.getX(), 0);
		assertEquals(210, cornered.getY(), 0);
		assertEquals(350, centred.getX(), 0);
		assertEquals(50, centred.getY(), 0);
		// x = 240 lies between the column lines at 200 and 300 and is nearer to 200, which is
		// column 2.
		assertEquals("the nearest column line", 2, grid.getColumn(240));
		// A grid built from a cell size alone grows to fit what it holds: a cell at column 2, row
		// 5 makes it 3 cells wide and 6 cells high.
		JGrid cells = new JGrid(32, 32);
		cells.add(cornered, 2, 5);
		assertEquals(3 * 32, cells.getWidth(), 0);
		assertEquals(6 * 32, cells.getHeight(), 0);

		// The column starts at y = 20 with its centre line at x = 100; a (30 high) is centred at
		// 20 + 15 = 35, and b at 20 + 30 + 10 + 25 = 85.
		JBoxLayout column = new JBoxLayout(room);
		column.setGap(10);
		column.move(100, 20);
		JObj a = new JObj(40, 30, room), b = new JObj(60, 50, room);
		column.add(a);
		column.add(b);
		assertEquals(100, a.getX(), 0);
		assertEquals(35, a.getY(), 0);
		assertEquals(85, b.getY(), 0);
	}

	@Test
	public void anEmitterRecyclesItsParticles() throws InterruptedException {
		JRoom room = room();
		final int[] built = new int[1];
		// A pool of 8 whose createParticle counts how many particles it builds, and whose
		// resetParticle gives each emitted particle a speed and a 0.1 s lifetime.
		JEmitter emitter = new JEmitter(room, 8) {
			@Override
			public JObj createParticle() {
				built[0]++;
				return new JObj(4, 4, getRoom());
			}

			@Override
			public void resetParticle(JObj particle) {
				particle.setSpeed(2, 0);
				particle.autoRemove(0.1f);
			}
		};
		JObj first = emitter.emit(100, 100);
		assertNotNull(first);
		Sketches.run(50);
		assertTrue(room.contains(first));
		assertTrue("moving as reset", first.getX() > 100);
		Thread.sleep(150); // lifetimes run on the wall clock
		Sketches.run(50);
		assertFalse(room.contains(first));
		JObj second = emitter.emit(200, 200);
		// Once the first particle has expired, the next emit takes it back from the pool, so only
		// one particle is ever built.
		assertSame("taken back from the pool", first, second);
		assertEquals(1, built[0]);
	}

	@Test
	public void anObjectFollowsItsPath() {
		JRoom room = room();
		JObj walker = new JObj(10, 10, room).move(50, 50).setStatic(true);
		Sketches.run(20);
		JPath path = new JPath().addVertex(50, 50).addVertex(250, 50).addVertex(250, 250);
		// Moving the copy must leave the original's vertices where they were.
		path.copy().move(0, 0);
		assertEquals("a copy moves alone", 250, path.getVertex(1).x, 0);
		walker.setPath(path);
		walker.setPathSpeed(4);
		// The two legs are 200 px each; 3000 ms leaves time to reach the last vertex, within 6 px.
		Sketches.run(3000);
		assertEquals(250, walker.getX(), 6);
		assertEquals(250, walker.getY(), 6);
		assertFalse("the path ended", walker.isOnPath());
	}
}
