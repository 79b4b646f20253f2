/*
 * Exercises JVar through its public calls: chained arithmetic on ints, floats and strings; min and
 * max limits; string limits that snap a value to the most similar allowed one; logic and
 * comparison helpers; similarity scores; and conversions that follow the type of the held value,
 * including null. An anonymous subclass records each value that onSet receives.
 */
package selvoza.core.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** E20: JVar arithmetic on each type, logic, strings, limits, onSet and similarity. */
public class JVarTest {

	@Test
	public void aVarComputesOnEachTypeWithItsLimitsAndTellsItsSetter() {
		final List<Object> set = new ArrayList<>();
		JVar score = new JVar(10) {
			@Override
			protected void onSet(Object value) {
				set.add(value);
			}
		};
		// (10 + 5) * 2 = 30, minus 4 is 26, and halved is 13.
		score.add(5).mult(2).sub(4).div(2);
		assertEquals(13, score.getInt());
		score.limitBetween(0, 20);
		score.set(50);
		assertEquals(20, score.getInt());
		score.set(-3);
		assertEquals(0, score.getInt());
		// onSet was given the 50 that was asked for, even though the stored value was clamped to
		// 20.
		assertTrue(set.contains(50));
		score.removeMax();
		score.set(50);
		assertEquals("only the minimum is left", 50, score.getInt());

		// With a single string limit the value becomes that limit at once, however unlike it is.
		JVar word = new JVar("cat").limit("dog");
		assertEquals("dog", word.getString());
		word.noLimits();
		word.set("cat");
		word.limit("dig", "cart");
		assertEquals("the most similar", "cart", word.getString());
		// dug is set through the JValue of another JVar and still snaps to dig, the nearer of the
		// two limits.
		word.set(new JVar("dug").getJValue());
		assertEquals("dig", word.getString());
		JVar pinned = new JVar("cat").limit("dog");
		pinned.addLimit("cart");
		pinned.set("cat");
		assertEquals("cart", pinned.getString());

		assertEquals(5.0f, new JVar(2.5f).mult(2).getFloat(), 0);
		assertEquals("abab", new JVar("ab").mult(2).getString());
		assertEquals("hel", new JVar("hello").sub(2).getString());
		assertEquals("hello world", new JVar("hello").add(" world").getString());
		assertTrue(new JVar(true).and(true));
		assertFalse(new JVar(true).and(false));
		assertTrue(new JVar(false).or(true));
		assertTrue(new JVar(3).greater(2));
		assertTrue(new JVar("abc").equalsTo("abc"));
		assertTrue(new JVar("HELLO").toLowerCase().startsWith("he"));
		assertEquals(2, new JVar("a5b5c").match("5"));
		assertEquals(3, new JVar("1a1b1").match("1"));

		double near = new JVar("martha").similarity("marhta");
		assertTrue(near > 0.9 && near < 1);
		assertEquals(1, new JVar("same").similarity("same"), 0);
		assertTrue(new JVar("abc").similarity("xyz") < 0.5);
		assertEquals(1, new JVar("a").similarity("a"), 0);
		assertEquals(1, new JVar(0).similarity(0), 0);
		assertEquals(1, new JVar("  ").similarity("  "), 0);
	}

	@Test
	public void typeRulesFollowTheHeldValue() {
		assertEquals(4, new JVar(2).add(2.7f).getInt());
		// Byte arithmetic wraps: 100 + 100 = 200 overflows to 200 - 256 = -56.
		assertEquals(-56, new JVar((byte) 100).add(100).getByte());
		assertEquals(2, new JVar(2.9).getInt());
		// Conversion to int drops the fraction toward zero, so -2.9 gives -2, not -3.
		assertEquals(-2, new JVar(-2.9).getInt());
		assertTrue(new JVar(2.0f).isInt());
		assertFalse(new JVar(true).isInt());
		assertTrue(new JVar("12").isNumber());
		assertFalse(new JVar("twelve").isNumber());
		assertTrue(new JVar(7).isJValue());
		assertFalse(new JVar(7).isJVar());
		assertEquals("abc", new JVar("ABC").copy().toLowerCase().getString());
		assertEquals("", new JVar("   ").trimSpace().getString());
		assertEquals("", new JVar("x").mergeArray(new JVar[0], ",").getString());

		JVar nothing = new JVar(null);
		assertTrue(nothing.isNull());
		assertEquals(0, nothing.getInt());
		assertFalse(nothing.getBoolean());
		assertEquals("null", nothing.getString());
		assertTrue(nothing.copy().isNull());
	}
}
