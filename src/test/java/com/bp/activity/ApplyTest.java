/*
 * Drives the apply button end to end. Static images go through StaticWallpaperSetActivity, and
 * live ones through the system chooser, or straight to success when the service is already active.
 * A remote switch opens the server's theme afterwards.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.bp.core.store.settings.WallpaperSettings;
import com.bp.model.ThemeBean;
import com.bp.module.main.LiveWallpaperService;
import com.bp.module.main.StaticWallpaperSetActivity;
import com.bp.module.themestore.ThemeDetailActivity;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ApplyTest extends AppTest {
  private String success() {
    return activity.getString(R.string.hint_set_wallpaper_success);
  }

  @Test
  public void staticWallpaperIsSetAndSucceedsAfterTheInterstitial() {
    launch();
    activity.findViewById(R.id.aplay).performClick();
    // Robolectric records started activities instead of running them, so the test reads the intent
    // and builds the setter itself.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(100, started.requestCode);
    assertEquals("files/101.png", started.intent.getStringExtra("img_url"));

    StaticWallpaperSetActivity set = Robolectric.buildActivity(StaticWallpaperSetActivity.class, started.intent).setup().get();
    waitFor(set::isFinishing);
    // Success means RESULT_OK and a bitmap stored as the system wallpaper.
    assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    assertNotNull(shadowOf(WallpaperManager.getInstance(set)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    // Feeding the result back lets the main screen finish its flow and show the success toast.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    waitFor(() -> success().equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void anImageThatCannotBeFetchedIsRefused() {
    // A path the stub server does not serve, so opening the stream fails.
    Intent intent = new Intent().putExtra("img_url", "files/missing.png");
    StaticWallpaperSetActivity set = Robolectric.buildActivity(StaticWallpaperSetActivity.class, intent).setup().get();
    waitFor(set::isFinishing);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
    assertEquals(set.getString(R.string.set_wallpaper_failed), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void liveWallpaperOpensTheChooserAndStoresThePath() throws Exception {
    launch();
    // Applying item 5 at once only shows the loading tip.
    activity.applyWallpaper(items().get(5));
    assertEquals(activity.getString(R.string.tip_live_wallpaper_loading), ShadowToast.getTextOfLatestToast());

    select(1);
    // Page 1 must be ready and previewed before apply opens the chooser.
    waitFor(() -> items().get(1).hasReady() && shown(R.id.frame_surfaceview));
    activity.findViewById(R.id.aplay).performClick();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // Request code 10 and the service component match what ApplyUtils.startApply sends.
    assertEquals(10, started.requestCode);
    ComponentName service = new ComponentName(activity, LiveWallpaperService.class);
    assertEquals(service, started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    waitFor(() -> success().equals(ShadowToast.getTextOfLatestToast()));
    // The applied path stored for the service is the path of the item's download task.
    assertEquals(items().get(1).task.getPath(), WallpaperSettings.getInstance(activity).getAppliedPath(false));

    // Making the service the active wallpaper turns isApplyTargetReady true, so the next click
    // succeeds without a chooser.
    shadowOf(activity.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
    WallpaperManager.getInstance(activity).setWallpaperComponent(service);
    // Reset so that the wait below sees a fresh toast.
    ShadowToast.reset();
    activity.findViewById(R.id.aplay).performClick();
    waitFor(() -> success().equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void remoteThemeSwitchOpensTheServersThemeAfterApply() {
    System.setProperty("showTheme", "true");
    try {
      launch();
      activity.findViewById(R.id.aplay).performClick();
      // The next started intent is answered with RESULT_OK without running it.
      shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
      // The theme screen starts only after the server's theme arrives, so the test waits for it.
      waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
      Intent theme = shadowOf(activity).getNextStartedActivity();
      assertEquals(ThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
      assertEquals("Neon Theme", ((ThemeBean) theme.getSerializableExtra("theme_info")).name);
    } finally {
      System.clearProperty("showTheme");
    }
  }
}
