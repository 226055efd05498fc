/*
 * Drives the main wallpaper screen against the stub server's seven wallpapers. It checks which
 * action button each item's level shows and that the last selection survives a restart. It also
 * covers the half-page nudge on first start, a live wallpaper downloading into the surface, and
 * opening at a wallpaper that an intent names.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.model.WallpaperModel;
import com.bp.util.SpUtils;

import java.io.File;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.Test;

public class BrowseTest extends AppTest {
  @Test
  public void carouselFillsFromServerAndSwipeSetsControlsByLevel() {
    launch();
    assertEquals(7, items().size());
    assertEquals("com.example.wp.aurora", items().get(0).pkgName);
    assertTrue(shown(R.id.aplay));

    // Item 3 shows the plain unlock button and item 4 the VIP unlock, while item 0 can be applied
    // at once, so the three items stand for three different lock levels.
    select(3);
    assertTrue(shown(R.id.btn_unlock));
    assertFalse(shown(R.id.aplay));
    select(4);
    assertTrue(shown(R.id.btn_vip_unlock));
    assertFalse(shown(R.id.btn_unlock));

    // the last wallpaper comes back from the cache on the next start within 10 minutes
    controller.pause().stop().destroy();
    launch();
    assertEquals(4, activity.currentIndex);
  }

  @Test
  public void firstStartNudgesHalfAPageAndRollsBack() {
    launch();
    controller.newIntent(new Intent());
    RecyclerView banner = activity.findViewById(R.id.rv_banner);
    // Forward scrolling (positive dx) adds into slot 0 and backward scrolling into slot 1, so a
    // nudge that returns exactly leaves slot 0 above zero and a sum of 0.
    int[] scrolled = new int[2];
    banner.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView rv, int dx, int dy) {
        scrolled[dx > 0 ? 0 : 1] += dx;
      }
    });
    banner.getViewTreeObserver().dispatchOnDraw(); // Robolectric draws no frames itself
    // The wait ends only when the nudge went forward, came all the way back and the list is idle
    // (scroll state 0), and the index must still be 0.
    waitFor(() -> scrolled[0] > 0 && scrolled[0] + scrolled[1] == 0 && banner.getScrollState() == 0);
    assertEquals(0, activity.currentIndex);
  }

  @Test
  public void liveItemDownloadsShowsOnTheSurfaceAndStartsTheNextTask() {
    launch();
    WallpaperModel live = items().get(1);
    select(1);
    // Item 1 is the live wallpaper: its task's folder must become the shown path, and the loading
    // overlay must be gone.
    waitFor(() -> live.task.getPath().equals(field("shownPath")) && !shown(R.id.fl_loading));
    assertTrue(new File(live.task.getPath(), "scene.json").exists());
    assertTrue(shown(R.id.frame_surfaceview));
    // Item 2 must become ready without being selected, which shows that the next download starts
    // after the live one.
    waitFor(() -> items().get(2).hasReady());
  }

  @Test
  public void paramNameAndType103PushOpenAtThatWallpaper() {
    launch();
    controller.pause().stop().destroy();
    // Clearing the stored destroy time puts the restore window in the past, so param_name, not the
    // cached index, decides where the screen opens.
    SpUtils.putLong(activity, "wallpaper_list_destroy_time", 0);
    launch(new Intent().putExtra("param_name", "com.example.wp.ocean"));
    assertEquals(4, activity.currentIndex);

    // A type 103 push carries the package as JSON under "data". The fire wallpaper sits at index
    // 5.
    controller.newIntent(new Intent().putExtra("type", 103).putExtra("data", "{\"pkgName\":\"com.example.wp.fire\"}"));
    waitFor(() -> activity.currentIndex == 5);
  }
}
