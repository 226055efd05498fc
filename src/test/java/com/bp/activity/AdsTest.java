/*
 * Checks that the banner shows on a usable static item. It also checks that the native-ad flag
 * adds exactly one ad item without breaking live previews.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bp.util.SpUtils;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.Test;

public class AdsTest extends AppTest {
  private long adItems() {
    // Ad items are the list entries of type 1.
    return items().stream().filter(m -> m.type == 1).count();
  }

  @Test
  public void bannerShowsForAUsableStaticItemAndTheFlagAddsOneNativeAdItemThatLeavesLivePreviewsWorking() {
    launch();
    assertTrue(shown(R.id.rl_linear));
    assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_linear)).getChildCount());
    assertEquals(0, adItems());

    System.setProperty("showListNativeAds", "true");
    try {
      // Relaunching makes the flag apply to a fresh screen; the property is cleared in finally so
      // later tests start without it.
      controller.pause().stop().destroy();
      launch();
      // The cached list comes first; the server's list clears pendingScroll.
      waitFor(() -> adItems() == 1 && !(boolean) field("pendingScroll"));
      assertTrue(SpUtils.getBoolean(activity, "show_list_native_ads", false));
      assertEquals(8, items().size());

      // Looked up by id, because the ad item shifts the positions of the items after it.
      int fire = items().indexOf(items().stream().filter(m -> m.id == 106).findFirst().get());
      select(fire);
      waitFor(() -> items().get(fire).hasReady() && !shown(R.id.fl_loading));
    } finally {
      System.clearProperty("showListNativeAds");
    }
  }
}
