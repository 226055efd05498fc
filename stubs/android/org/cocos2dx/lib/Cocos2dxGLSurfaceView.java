// Stand-in for the Cocos2d-x GL surface and native library: reports scene loads.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.bp.coc.extra.NativeCallbackCenter;
import java.io.File;

/**
 * A plain View that renders nothing, unlike the real GLSurfaceView; pause and resume only set a
 * flag.
 */
public class Cocos2dxGLSurfaceView extends View {
  private boolean paused, started;

  public Cocos2dxGLSurfaceView(Context c) {
    super(c);
  }

  public Cocos2dxGLSurfaceView(Context c, AttributeSet a) {
    super(c, a);
  }

  public void onResume() {
    paused = false;
  }

  public void onPause() {
    paused = true;
  }

  /** Loads the scene folder; callback 100 once on first load, then 101 with the path. */
  public void replaceScene(String path) {
    String[] f = new File(path).list();
    if (f == null || f.length == 0) {
      return;
    }
    if (!started) {
      started = true;
      NativeCallbackCenter.onNativeCallback(100, null);
    }
    NativeCallbackCenter.onNativeCallback(101, path);
  }
}
