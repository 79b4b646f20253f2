/*
 * Creates the sketches for the live wallpaper service and keeps one ArcadeGameWallpaper in a
 * static field, shared by every service instance. createSketch stores the new wallpaper only if
 * none is stored yet and this package is already the active wallpaper. With none stored otherwise,
 * it returns the new wallpaper unstored. Once one is stored, it returns a blank black sketch.
 */
package selvoza.arcadegamewallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import processing.android.PWallpaper;
import processing.core.PApplet;

public class MainService extends PWallpaper {
    
    public static ArcadeGameWallpaper wallpaper;

    @Override
    public synchronized PApplet createSketch() {

        ArcadeGameWallpaper newWallpaper = new ArcadeGameWallpaper();
        newWallpaper.context = this;
        
        if (wallpaper == null && isAlreadyRunning(this)) {
            wallpaper = newWallpaper;
            return wallpaper;
        } else if (wallpaper == null) {
            return newWallpaper;
        } else {
            // an instance already exists: return an empty sketch
            return new PApplet() {
                @Override public void setup() {
                    background(0);
                }
            };
            
        }
    }
    
    public static boolean isAlreadyRunning(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo info = manager.getWallpaperInfo();
        
        // True only when a live wallpaper is set and it belongs to this app's own package.
        return info != null && info.getPackageName().equals(context.getPackageName());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Clearing the static field lets a later createSketch store a fresh instance.
        if (wallpaper != null) wallpaper.onDestroy();
        wallpaper = null;
    }
}
