/*
 * Shows the name and preview image of the ThemeBean passed in the launching intent.
 */
package com.bp.module.themestore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.api.ApiRequest;
import com.bp.model.ThemeBean;
import com.bumptech.glide.Glide;

import live.wallpaper.cool.neon.circuit.board.R;

/** Shows the theme in theme_info. */
public class ThemeDetailActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_theme_detail);
    // The extra must be a ThemeBean; its name and preview path are read from it straight away.
    ThemeBean theme = (ThemeBean) getIntent().getSerializableExtra("theme_info");
    ((TextView) findViewById(R.id.tv_name)).setText(theme.name);
    // Glide loads the preview from its full URL, with the load tied to this activity's lifecycle.
    Glide.with(this).load(ApiRequest.url(theme.previewPath)).into((ImageView) findViewById(R.id.iv_preview));
  }
}
