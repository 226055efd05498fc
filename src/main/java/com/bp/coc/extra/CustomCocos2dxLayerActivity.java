/*
 * Base activity whose onCreate sets the content view in onStartCreateView and then calls
 * onFinishedCreateView, a hook for subclasses that runs once the layout exists. Subclasses supply
 * the layout and the surface view, which is resumed and paused after the activity's own lifecycle
 * calls.
 */
package com.bp.coc.extra;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** An activity laid out around the engine's surface, to which it forwards resume and pause. */
public abstract class CustomCocos2dxLayerActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onStartCreateView(savedInstanceState);
    onFinishedCreateView(savedInstanceState);
  }

  protected void onStartCreateView(Bundle savedInstanceState) {
    setContentView(getLayoutId());
  }

  protected void onFinishedCreateView(Bundle bundle) {
  }

  protected abstract int getLayoutId();

  protected abstract Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView();

  protected abstract int getCocos2dxGLSurfaceViewId();

  protected abstract int getCocos2dxEditTextId();

  @Override
  protected void onResume() {
    super.onResume();
    getCocos2dxGlSurfaceView().onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    getCocos2dxGlSurfaceView().onPause();
  }
}
