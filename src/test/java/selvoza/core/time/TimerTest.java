/*
 * Tests JTimer, JCountDownTimer and the runLater calls of JTimedEvent and Selvoza against
 * System.currentTimeMillis, with Thread.sleep setting the pace. Each expected value is worked out
 * from the time since measures, not from the sleep length, and is compared within a few tens of
 * milliseconds.
 */
package selvoza.core.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import selvoza.core.graphics.Selvoza;

/** E17: timers and calls made later, on the wall clock as games use them. */
public class TimerTest {

	// Expectations follow the wall time that really passed, which a busy machine stretches.
	private static long since(long start) {
		return System.currentTimeMillis() - start;
	}

	@Test
	public void aTimerRunsStopsLoopsAndReportsItsProgress() throws InterruptedException {
		JTimer timer = new JTimer();
		long start = System.currentTimeMillis();
		timer.start(1);
		Thread.sleep(200);
		// About 200 ms into a one-second target, progress is near 0.2.
		assertEquals(since(start) / 1000f, timer.getProgress(), 0.02f);
		timer.stop();
		long stopped = timer.getAbsoluteMillis();
		Thread.sleep(100);
		assertEquals(stopped, timer.getAbsoluteMillis());
		timer.start();
		Thread.sleep(1000);
		assertEquals("capped at its target", 1, timer.getProgress(), 0);
		assertFalse(timer.isOn());

		JTimer loop = new JTimer();
		loop.setLoop(true);
		start = System.currentTimeMillis();
		loop.start(0.2f);
		Thread.sleep(250);
		assertTrue(loop.isOn());
		// A looping 200 ms timer wraps round, so about 250 ms after starting its elapsed time
		// reads about 50.
		assertEquals(since(start) % 200, loop.getAbsoluteMillis(), 20);
	}

	@Test
	public void aCountDownLoopsBackToItsFullTime() throws InterruptedException {
		JCountDownTimer countDown = new JCountDownTimer();
		long start = System.currentTimeMillis();
		countDown.start(1);
		Thread.sleep(100);
		assertEquals(1000 - since(start), countDown.getAbsoluteMillis(), 20);

		JCountDownTimer loop = new JCountDownTimer();
		loop.setLoop(true);
		start = System.currentTimeMillis();
		loop.start(0.2f);
		Thread.sleep(220);
		// Counting down from 200 ms in a loop, about 220 ms in it has wrapped once and shows about
		// 200 - 20 = 180.
		assertEquals(200 - since(start) % 200, loop.getAbsoluteMillis(), 20);
	}

	public static class Target {
		/**
		 * Counts down once per call to ring, so the await below returns only after both the
		 * JTimedEvent call and the Selvoza call have arrived.
		 */
		final CountDownLatch called = new CountDownLatch(2);
		String with;

		public void ring(String what) {
			with = what;
			called.countDown();
		}
	}

	@Test
	public void runLaterCallsTheNamedMethodAfterTheDelay() throws InterruptedException {
		Target target = new Target();
		long start = System.currentTimeMillis();
		JTimedEvent event = JTimedEvent.runLater(0.2f, target, "ring", "bell");
		assertTrue("on at once", event.isOn());
		Selvoza.runLater(0.2f, target, "ring", "bell");
		// Right after scheduling, neither call has run, so the latch still stands at 2.
		assertEquals(2, target.called.getCount());
		assertTrue(target.called.await(2, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertEquals("bell", target.with);
		assertFalse(event.isOn());
	}
}
