package selvoza.arcadegamewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import processing.android.PWallpaper;
import selvoza.Sketches;
import selvoza.core.graphics.JObj;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Before
	public void setUp() {
		MainService.wallpaper = null;
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	static PWallpaper.WallpaperEngine show(MainService service) {
		PWallpaper.WallpaperEngine engine = (PWallpaper.WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Test
	public void theGamePlays() {
		MainService service = Robolectric.buildService(MainService.class).create().get();
		PWallpaper.WallpaperEngine engine = show(service);
		Sketches.run(3000);
		ArcadeGameWallpaper sketch = (ArcadeGameWallpaper) engine.getSketch();
		assertNotNull(sketch.room);
		System.out.println("objs " + sketch.room.getObjCount() + " blocks " + sketch.room.blocksCount + " ball " + sketch.room.ball.getX() + "," + sketch.room.ball.getY() + " fr " + sketch.frameRate);
		Sketches.run(3000);
		System.out.println("objs " + sketch.room.getObjCount() + " blocks " + sketch.room.blocksCount + " ball " + sketch.room.ball.getX() + "," + sketch.room.ball.getY()+ " fr " + sketch.frameRate);
	}
}
