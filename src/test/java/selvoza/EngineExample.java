package selvoza;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.Selvoza;

/**
 * README's engine example: a JApp whose room holds a few objects, one of them falling with
 * physics inside the room's walls. Robolectric plays the phone; the example prints what the room
 * holds after two seconds. Run by README's command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

	@Test
	public void run() {
		Selvoza.start(400, 300);
		JRoom room = new JRoom(400, 300);
		room.setGravity(1);
		room.close();
		new JObj(60, 20, room).move(100, 280).set("brick");
		new JObj(30, 30, room).move(300, 200).setStatic(true).set("post");
		JObj ball = new JObj(20, 20, room).move(200, 40).setShape(JObj.CIRCLE).setPhysics(true);
		ball.set("ball");
		Selvoza.startRoom(room);

		Sketches.run(2000);
		System.out.println("After " + Selvoza.getApp().frameCount + " frames the room holds:");
		for (JObj obj : room.getAll())
			System.out.printf("  %-6s at (%.0f, %.0f)%n", obj.getString(), obj.getX(), obj.getY());
		Selvoza.stop();
	}
}
