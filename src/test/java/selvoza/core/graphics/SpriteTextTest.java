/*
 * Drives a sketch under Robolectric through the sprite and text calls of JObj and JText. The first
 * test cuts a sheet into four frames, plays them for about half a second of sketch time, switches
 * frames by hand and fades the alpha. The second binds a JVar to a JText and scans the drawn
 * pixels. Sketches.start builds the room or sketch before any assertion runs, so objects made
 * inside it are passed out through one-element arrays.
 */
package selvoza.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import processing.core.PApplet;
import selvoza.Sketches;
import selvoza.Sketches.RoomSketch;
import selvoza.core.variable.JVar;

/** E9 sprites and E10 text. */
@RunWith(RobolectricTestRunner.class)
public class SpriteTextTest {
	static final String SHEET = new File("src/test/resources/selvoza/data/sheet.png").getAbsolutePath();

	@Test
	public void aSheetIsCutIntoFramesThatAnimateAndFade() throws InterruptedException {
		final JObj[] objs = new JObj[2];
		Sketches.start(new RoomSketch(p -> {
			JRoom room = new JRoom(400, 400, p);
			objs[0] = new JObj(40, 40, room).move(100, 100).loadSprite(SHEET, 4, 10);
			objs[1] = new JObj(40, 40, room).move(300, 100).loadSprite(SHEET, 4, 10, 16, 16);
			return room;
		}));
		JObj obj = objs[0];
		assertEquals(4, obj.getFrameCount());
		assertEquals(8, obj.getFrame(2).width);
		assertEquals(0xff0000ff, obj.getFrame(2).get(4, 4));
		assertEquals(10, obj.getFrameRate());
		assertEquals(4, objs[1].getFrameCount());
		assertEquals(16, objs[1].getSpriteWidth(), 0);

		obj.animation(); // all its frames
		Set<Integer> shown = new HashSet<>();
		// Thirty steps of 17 ms make about 510 ms, so at 10 frames a second there are about five
		// frame changes, enough to visit all four frames.
		for (int i = 0; i < 30; i++) {
			Sketches.run(17);
			shown.add(obj.getCurrentFrame());
		}
		assertEquals("ten frames a second, round and round", 4, shown.size());
		// Two steps round the cycle always lands on a different frame: from frame 3, (3 + 2) % 4
		// gives 1.
		int other = (obj.getCurrentFrame() + 2) % 4;
		obj.drawFrame(other);
		assertEquals(other, obj.getCurrentFrame());

		obj.alphaFade(0, 0.2f);
		assertTrue(obj.isAlphaFading());
		Thread.sleep(250); // fades run on the wall clock
		Sketches.run(17);
		assertEquals(0, obj.getCurrentAlpha(), 1);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTextShowsItsBoundVarInItsFontSizeAndAlignment() {
		final JVar score = new JVar(7);
		final JText[] text = new JText[1];
		PApplet sketch = Sketches.start(Sketches.hosted(new PApplet() {
			@Override
			public void settings() {
				size(200, 100);
			}

			@Override
			public void setup() {
				text[0] = new JText(this).bind(score).setFont("font.ttf", 40).setAlign(CENTER, CENTER).setColor(0xffffffff);
			}

			@Override
			public void draw() {
				background(0);
				text[0].draw(100, 50);
			}
		}));
		score.add(35);
		Sketches.run(50);
		assertEquals("42", text[0].getText());
		int white = 0, left = 0;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 100; y++)
				if (sketch.g.get(x, y) == 0xffffffff) {
					white++;
					// The text is centred on x = 100, so a white pixel left of x = 70 would mean
					// it was not centred horizontally.
					if (x < 70) left++;
				}
		assertTrue("drawn large", white > 150);
		assertEquals("centred", 0, left);
	}
}
