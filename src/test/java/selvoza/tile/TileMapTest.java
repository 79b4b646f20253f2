/*
 * Reads the test map map.tmx with TMXLoader in a Robolectric sketch that uses native graphics. The
 * first test checks the tiles cut from the tileset, tile ids at pixel positions in the ground
 * layer, a tile animation that advances on the wall clock, and drawing after the ground layer is
 * replaced. It also checks the insertion order kept by OrderedMap. The second test turns the map
 * into a JRoom and checks its size, layers and objects.
 */
package selvoza.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import processing.core.PApplet;
import processing.core.PGraphics;
import selvoza.Sketches;
import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.Selvoza;
import selvoza.util.OrderedMap;

/** E23: a TMX map read into a JTileMap, drawn and made into a room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileMapTest {
	private PApplet sketch;

	@Before
	public void setUp() {
		Sketches.copyTestData();
		sketch = Sketches.start(Sketches.hosted(new PApplet()));
	}

	@Test
	public void theMapGivesEachCellsTileAnimatesAndDrawsItsLayers() throws InterruptedException {
		JTileMap map = new TMXLoader("map.tmx", sketch).getTileMap();
		// the tileset has a margin of 1 and a spacing of 2 around its four tiles
		assertEquals(0xffff0000, map.getTileImage(1).get(4, 4));
		assertEquals(0xff00ff00, map.getTileImage(2).get(0, 0));
		assertEquals(0xff0000ff, map.getTileImage(3).get(7, 7));
		assertEquals(0xffffff00, map.getTileImage(4).get(4, 4));
		assertEquals(4, map.getTileCount());
		assertSame(map.EMPTY_TILE, map.getTile(5));
		// Positions are in pixels and tiles are 8 pixels square: (11, 3) falls in column 1, row 0,
		// and (11, 11) in column 1, row 1.
		assertEquals(2, map.getTileId("ground", 8 * 1 + 3, 3));
		assertEquals(4, map.getTileId("ground", 8 + 3, 8 + 3));
		assertEquals(0, map.getTileId("ground", 3, 8 + 3));

		JTile animated = map.getTile(4);
		assertTrue(animated.isAnimated());
		int first = animated.getAnimation().getCurrentTileId();
		boolean changed = false;
		for (int i = 0; i < 50 && !changed; i++) {
			Thread.sleep(10); // tile animations run on the wall clock
			changed = first != animated.getAnimation().getCurrentTileId();
		}
		assertTrue(changed);

		PGraphics g = sketch.createGraphics(32, 24);
		// Twelve ids fill the 4 by 3 cells of the 32 by 24 map of 8-pixel tiles, and only the
		// top-left cell holds tile 2.
		map.addLayer("ground", new int[] { 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, true); // replaces it
		g.beginDraw();
		map.draw(g);
		g.endDraw();
		assertEquals(0xff00ff00, g.get(4, 4));
		assertEquals("the replaced layer is gone", 0xff202020, g.get(12, 4));

		OrderedMap<String, String> order = new OrderedMap<>();
		order.put("a", "x");
		order.put("b", "y");
		order.put("c", "x");
		order.remove("c");
		order.remove("absent");
		order.putAll(Map.of("d", "z"));
		// c was removed, the absent key was ignored and d came in last, so the values keep
		// insertion order x, y, z despite the repeated x; get(2) reads by position.
		assertEquals(List.of("x", "y", "z"), new ArrayList<>(order.values()));
		assertEquals("z", order.get(2));
	}

	@Test
	public void theMapBecomesARoomWithItsLayersAndObjects() {
		Selvoza.start(sketch);
		try {
			JRoom room = new TMXLoader("map.tmx", sketch).createRoom();
			assertEquals(32, room.getWidth(), 0);
			assertEquals(2, room.getLayers().size());
			JRoom things = room.getLayer("things");
			assertNotNull(things);
			JObj crate = things.getObj("crate_1");
			assertNotNull(crate);
			assertEquals(12, crate.getX(), 0);
			assertTrue(crate.isStatic());
			JObj tiled = things.getObj("TileObj_2");
			assertEquals("its own height above its bottom edge", 16, tiled.getY(), 0);
			assertEquals(2, tiled.getTile().getId());
		} finally {
			Selvoza.stop();
		}
	}
}
