/*
 * Builds a full-screen FrameLayout, creates the ArcadeGameWallpaperLauncher sketch and attaches it
 * to that layout through a PFragment, so the sketch draws inside this activity. It then passes
 * permission results, new intents, activity results and back presses on to the sketch. The sketch
 * field is set only in onCreate, so each forwarding method checks it for null first.
 */
package selvoza.arcadegamewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import processing.android.CompatUtils;
import processing.android.PFragment;
import processing.core.PApplet;

public class MainActivity extends AppCompatActivity {
  private PApplet sketch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FrameLayout frameLayout = new FrameLayout(this);
    // The layout gets a unique view id so the fragment has a container it can be placed in.
    frameLayout.setId(CompatUtils.getUniqueViewId());
    setContentView(frameLayout, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    sketch = new ArcadeGameWallpaperLauncher();

    PFragment fragment = new PFragment(sketch);
    fragment.setView(frameLayout, this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The sketch is null until onCreate has run, so calls that arrive earlier are dropped.
    if (sketch != null) {
      sketch.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (sketch != null) {
      sketch.onNewIntent(intent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (sketch != null) {
      sketch.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    if (sketch != null) {
      sketch.onBackPressed();
    }
  }
}
