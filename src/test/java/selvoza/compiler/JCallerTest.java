/*
 * Checks JCaller's reflection helpers on a small Ship class: building one from constructor
 * arguments or from a class name, calling a method by name, reading and writing a field, and
 * listing field and method names.
 */
package selvoza.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** E21: calls, instances and fields by name. */
public class JCallerTest {

	/**
	 * Public fields and a method that returns the updated speed give the reflective lookups
	 * something to find and to return.
	 */
	public static class Ship {
		public int speed = 3;
		public String name;

		public Ship() {
			this("none");
		}

		public Ship(String name) {
			this.name = name;
		}

		public int faster(int by) {
			return speed += by;
		}
	}

	@Test
	public void callsCreatesAndReadsByName() {
		Ship ship = JCaller.newInstance(Ship.class, "Nostromo");
		assertEquals("Nostromo", ship.name);
		// The speed of 3 plus 5 gives 8, which comes back boxed from the call and again from
		// getField.
		assertEquals(Integer.valueOf(8), JCaller.call(ship, "faster", 5));
		assertEquals(Integer.valueOf(8), JCaller.getField(ship, "speed"));
		JCaller.setField(ship, "speed", 1);
		assertEquals(1, ship.speed);
		assertTrue(Arrays.asList(JCaller.fields(ship)).containsAll(Arrays.asList("speed", "name")));
		assertTrue(Arrays.asList(JCaller.methods(ship)).contains("faster"));
		// Building from the class name alone takes the no-argument constructor, which passes
		// "none" to the one-argument constructor.
		Ship other = JCaller.newInstance(Ship.class.getName());
		assertEquals("none", other.name);
	}
}
