package selvoza.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import processing.core.PApplet;
import selvoza.Sketches;

/** E19: values saved by one JData are read back by a new one on the same file. */
@RunWith(RobolectricTestRunner.class)
public class JDataTest {
	private final PApplet sketch = Sketches.hosted(new PApplet());

	@Test
	public void savedValuesOfEveryKindComeBackInANewJData() {
		JData data = new JData(sketch, "save");
		data.load();
		data.save("int", 42);
		data.save("float", 2.5f);
		data.save("text", "ciao, mondo");
		data.save("flag", true);
		data.save("gone", 1);
		data.delete("gone");
		data.saveAndClose();
		new JData(sketch, "save").flashSave("flash", -7);

		JData again = new JData(sketch, "save");
		again.load();
		assertEquals(42, again.load("int").getInt());
		assertEquals(2.5f, again.load("float").getFloat(), 0);
		assertEquals("ciao, mondo", again.load("text").getString());
		assertTrue(again.load("flag").getBoolean());
		assertEquals(-7, again.flashLoad("flash").getInt());
		JData absent = new JData(sketch, "save");
		assertEquals(0, absent.flashLoad("gone").getInt());
		assertFalse(absent.flashLoad("gone").getBoolean());

		absent.load();
		absent.clear();
		absent.saveAndClose();
		assertEquals(0, new JData(sketch, "save").flashLoad("int").getInt());
	}

	@Test
	public void mapsHoldingTheEscapeByteInAKeyOrTheChecksumLoad() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "escape");
		int inChecksum = 0, inEntries = 0;
		for (int i = 0; i < 400; i++) {
			String key = "key" + i, value = "value " + i;
			new JData(sketch, "escape").flashSave(key, value);
			byte[] bytes = Files.readAllBytes(file.toPath());
			for (int b = 8; b < bytes.length; b++) {
				// 0x87 separates entries and is doubled inside them; it never comes from a value's text
				if (bytes[b] != (byte) 0x87) continue;
				if (b >= bytes.length - 4) inChecksum++;
				else if (b + 1 < bytes.length - 4 && bytes[b + 1] == (byte) 0x87) inEntries++;
			}
			assertEquals(value, new JData(sketch, "escape").flashLoad(key).getString());
			new JData(sketch, "escape").flashDelete(key);
		}
		assertTrue(inChecksum > 0 && inEntries > 0);

		JData three = new JData(sketch, "three");
		three.load();
		// the hashes of these keys begin with 0x87, so each one that follows another entry
		// starts with a doubled separator right after that entry's end
		for (String key : new String[] {"cokla", "coklb", "coklc"}) three.save(key, key);
		three.save("key7", ""); // and this one, with nothing after it, ends with 0x87
		three.saveAndClose();
		for (String key : new String[] {"cokla", "coklb", "coklc"})
			assertEquals(key, new JData(sketch, "three").flashLoad(key).getString());
		assertEquals("", new JData(sketch, "three").flashLoad("key7").getString());
	}

	@Test
	public void aDamagedFileGivesAnEmptyMap() throws Exception {
		new JData(sketch, "damaged").flashSave("k", 5);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "damaged");
		byte[] bytes = Files.readAllBytes(file.toPath());
		bytes[9] ^= 1;
		Files.write(file.toPath(), bytes);
		assertTrue(new JData(sketch, "damaged").flashLoad("k").isNull());
	}
}
