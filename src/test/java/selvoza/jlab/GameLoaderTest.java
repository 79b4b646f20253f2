/*
 * Loads the test game game.jml through Selvoza and GameLoader inside a Robolectric sketch and
 * checks what it builds. setUp copies the test data and starts a sketch whose draw hands over to
 * Selvoza.draw once a current room exists. tearDown stops Selvoza after each test. The tests cover
 * the entry room with its objects, layers, sprites and texts; rooms, sprites, texts and objects
 * made by name; a room model written to XML and read back; and the refusal of a file edited
 * without a matching validation code.
 */
package selvoza.jlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import processing.core.PApplet;
import processing.data.XML;
import selvoza.Sketches;
import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.Selvoza;
import selvoza.jlab.exception.JMLException;
import selvoza.jlab.jml.model.JObjModel;
import selvoza.jlab.jml.model.JRoomModel;
import selvoza.jlab.loader.GameLoader;

/** E24: a JML game loaded, started and built by name; models written and read back. */
@RunWith(RobolectricTestRunner.class)
public class GameLoaderTest {
	private PApplet sketch;

	@Before
	public void setUp() {
		Sketches.copyTestData();
		sketch = Sketches.start(Sketches.hosted(new PApplet() {
			@Override
			public void draw() {
				// The current room is null until a game is started, and frames before that skip
				// drawing.
				if (Selvoza.getCurrentRoom() != null) Selvoza.draw();
			}
		}));
	}

	@After
	public void tearDown() {
		Selvoza.stop();
	}

	@Test
	public void aGameStartsItsEntryRoomAndBuildsWhatItNames() {
		JRoom level = Selvoza.start(sketch, "game.jml");
		GameLoader game = Selvoza.getLoader();
		assertEquals("Level", level.getString());
		assertSame(level, Selvoza.getCurrentRoom());
		JObj enemy = level.getObj("Enemy_0");
		assertNotNull(enemy);
		assertEquals(20, enemy.getWidth(), 0);
		assertEquals(0xffff0000, enemy.getColor());
		assertTrue(enemy.isPhysicsUsed());
		assertEquals(4, level.getObj("Coin_0").getFrameCount());
		assertEquals("Hello", level.getObj("Label_0").getText().getText());
		assertNotNull(level.getLayer("Top").getObj("Enemy_1"));
		Sketches.run(500);
		// Half a second of frames lets the room's gravity pull the physics enemy below y 60.
		assertTrue("falls in the room's gravity", enemy.getY() > 60);

		JRoom map = game.createRoom("Map");
		assertNotNull(map.getLayer("ground"));
		assertNotNull(map.getLayer("things").getObj("crate_1"));
		assertEquals("sprites of a tile map room", 4, map.getObj("Coin_0").getFrameCount());
		assertEquals(4, game.createSprite("coin").getFrameCount());
		assertEquals("Hello", game.getText("hello").getText());
		JObj made = game.createObj("Enemy");
		assertEquals(0xffff0000, made.getColor());
		assertTrue(game.getRoomNames().contains("Map"));
	}

	@Test
	public void modelsWriteTheirXmlAndReadItBack() throws Exception {
		Selvoza.start(sketch);
		GameLoader.load("game.jml", sketch);
		JRoomModel room = new JRoomModel();
		room.setAttribute("id", "Saved");
		room.setAttribute("gravity_y", 2);
		JObjModel obj = new JObjModel();
		obj.setAttribute("id", "Enemy_3");
		obj.setAttribute("position_x", 42);
		// A new room model already holds a first layer, which takes the object model.
		room.getLayers().get(0).addModel(obj);

		XML xml = room.toXML();
		JRoomModel back = new JRoomModel();
		back.fromXML(XML.parse(xml.toString()));
		assertEquals("Saved", back.getAttribute("id").getString());
		assertEquals(2, back.getAttribute("gravity_y").getInt());
		JObjModel backObj = back.getLayers().get(0).getAll().get(0);
		assertEquals(42, backObj.getAttribute("position_x").getInt());
		// width was never set on obj, yet after the round trip it reads 20, the width the first
		// test finds on Enemy_0.
		assertEquals("from its model", 20, backObj.getAttribute("width").getInt());
		assertEquals(xml.toString(), back.toXML().toString());
		obj.setAttribute("note", "boss");
		assertTrue("an attribute with no default is the object's own", obj.isInstanceAttribute("note"));
	}

	@Test(expected = JMLException.class)
	public void aFileWhoseValidationCodeDoesNotMatchIsRefused() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.jml");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Only the room's gravity attribute changes in the copied file and its validation code
		// stays as it was, so loading must throw JMLException.
		Files.write(file.toPath(), text.replace("gravity_y=\"1\"", "gravity_y=\"9\"").getBytes(StandardCharsets.UTF_8));
		GameLoader.load("game.jml", sketch);
	}
}
