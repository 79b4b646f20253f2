/*
 * Runs a sketch whose draw spins for 3 ms, turns on Selvoza's performance monitor, and after half
 * a second of frames compares the current, average, maximum and minimum readings with the sketch's
 * own frame rate and the 3 ms each frame takes. Selvoza is stopped even when an assertion fails.
 */
package selvoza.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.core.PApplet;
import selvoza.Sketches;
import selvoza.core.graphics.Selvoza;

/** E22: performance values gathered from the sketch's frames. */
@RunWith(RobolectricTestRunner.class)
public class JPerformanceTest {

	@Test
	public void theMonitorMeasuresTheFrames() {
		PApplet sketch = Sketches.start(new PApplet() {
			@Override
			public void draw() {
				for (long end = System.currentTimeMillis() + 3; System.currentTimeMillis() < end;) {
				}
			}
		});
		Selvoza.start(sketch);
		try {
			Selvoza.performance();
			Sketches.run(500);
			JPerformance performance = Selvoza.getPerformance();
			assertEquals(sketch.frameRate, performance.getCurrent().getFrameRate(), 1);
			assertEquals(58, performance.getAvg().getFrameRate(), 6);
			assertTrue(performance.getMax().getTime() >= 3);
			assertTrue(performance.getMin().getTime() <= performance.getMax().getTime());
			assertTrue(performance.getCurrent().getMemory() > 0);
		} finally {
			Selvoza.stop();
		}
	}
}
