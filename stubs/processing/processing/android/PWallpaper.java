/*
 * Stand-in for Processing for Android (processing.android.PWallpaper): a live wallpaper service
 * whose engine runs the sketch from createSketch() on the engine's surface: shown resumes it,
 * hidden pauses it, destroyed ends it.
 */
package processing.android;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import processing.core.PApplet;

public class PWallpaper extends WallpaperService {

	public PApplet createSketch() {
		return new PApplet();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public class WallpaperEngine extends Engine {
		private PApplet sketch;

		public PApplet getSketch() {
			return sketch;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			sketch = createSketch();
			sketch.initSurface(PWallpaper.this, null, surfaceHolder);
			sketch.startSurface();
			setTouchEventsEnabled(true);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) sketch.onResume();
			else sketch.onPause();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			sketch.surfaceTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			sketch.onDestroy();
		}
	}
}
