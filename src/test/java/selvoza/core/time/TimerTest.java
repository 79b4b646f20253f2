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

	@Test
	public void aTimerRunsStopsLoopsAndReportsItsProgress() throws InterruptedException {
		JTimer timer = new JTimer();
		timer.start(0.4f);
		Thread.sleep(200);
		assertEquals(0.5f, timer.getProgress(), 0.15f);
		timer.stop();
		long stopped = timer.getAbsoluteMillis();
		Thread.sleep(100);
		assertEquals(stopped, timer.getAbsoluteMillis());
		timer.start();
		Thread.sleep(300);
		assertEquals("capped at its target", 1, timer.getProgress(), 0);
		assertFalse(timer.isOn());

		JTimer loop = new JTimer();
		loop.setLoop(true);
		loop.start(0.2f);
		Thread.sleep(250);
		assertTrue(loop.isOn());
		assertEquals(50, loop.getAbsoluteMillis(), 40);
	}

	@Test
	public void aCountDownLoopsBackToItsFullTime() throws InterruptedException {
		JCountDownTimer countDown = new JCountDownTimer();
		countDown.start(0.4f);
		Thread.sleep(100);
		assertEquals(300, countDown.getAbsoluteMillis(), 40);

		JCountDownTimer loop = new JCountDownTimer();
		loop.setLoop(true);
		loop.start(0.2f);
		Thread.sleep(250);
		assertEquals(150, loop.getAbsoluteMillis(), 40);
	}

	public static class Target {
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
		Selvoza.runLater(0.2f, target, "ring", "bell");
		assertEquals(2, target.called.getCount());
		assertTrue(target.called.await(2, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertEquals("bell", target.with);
		assertFalse(event.isOn());
	}
}
