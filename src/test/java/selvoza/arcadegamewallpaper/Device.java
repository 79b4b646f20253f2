/*
 * Plays the device side of the wallpaper app under Robolectric: it adds an accelerometer to the
 * shadow sensor manager, routes the billing bind to a given store binder, sets the wallpaper
 * component, creates and shows wallpaper engines, sends tilt events, and runs the purchase
 * activities the app requested. Construction must happen before the app's services and activities
 * start, since they look up the sensor and bind the store then.
 */
package selvoza.arcadegamewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.android.vending.billing.UnpaidStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import processing.android.PWallpaper;
import selvoza.android.monetize.JIAPActivity;

/** The phone's part, as Android plays it for the app: wallpaper host, sensors, store, activities. */
final class Device {
	final Application app = RuntimeEnvironment.getApplication();
	final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	final Sensor accelerometer;

	Device(IBinder store) {
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "BillingService"), store);
		// MainService.wallpaper is static, so it is cleared to keep one test's wallpaper from
		// leaking into the next.
		MainService.wallpaper = null;
	}

	Device() {
		this(new UnpaidStore(RuntimeEnvironment.getApplication()));
	}

	void makeActiveWallpaper() {
		// The permission is granted first, as setting the wallpaper component needs it.
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, MainService.class));
	}

	/** The system shows the wallpaper: a new engine, created and made visible. */
	PWallpaper.WallpaperEngine showWallpaper(MainService service) {
		// Mirrors the system's order: the engine is made, gets its surface in onCreate, and only
		// then becomes visible.
		PWallpaper.WallpaperEngine engine = (PWallpaper.WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		return engine;
	}

	MainService startService() {
		return Robolectric.buildService(MainService.class).create().get();
	}

	void tilt(float x) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, 9.8f, 0 }).setTimestamp(System.nanoTime()).build());
	}

	/** Starts the activities the app asked for (its purchase screens); returns the last one. */
	Activity startRequestedActivities() {
		Activity last = null;
		// Drains every started intent; intents for other activities are dropped, and null comes
		// back when none was for JIAPActivity.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			if (JIAPActivity.class.getName().equals(intent.getComponent().getClassName())) {
				ActivityController<JIAPActivity> controller = Robolectric.buildActivity(JIAPActivity.class, intent).setup();
				last = controller.get();
			}
		}
		return last;
	}
}
