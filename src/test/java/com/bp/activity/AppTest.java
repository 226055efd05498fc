/*
 * Base for screen tests that starts the stub server and launches the main activity through
 * Robolectric. The test drives the main looper by hand while ApiRequest's executor runs for real.
 * After each test it waits for that executor to go idle.
 */
package com.bp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.api.ApiRequest;
import com.bp.model.WallpaperModel;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the stub server and the main screen as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  ActivityController<ActMainActivity> controller;
  ActMainActivity activity;

  @Before
  public void startServer() {
    // The port comes from the app's own server URL resource, so the app's requests reach the stub.
    StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
  }

  /** Requests still running end in this test, so their results don't reach the next one. */
  @After
  public void finishRequests() {
    // The cast holds only while EXECUTOR is a ThreadPoolExecutor; idling afterwards runs the
    // results already posted.
    waitFor(() -> ((ThreadPoolExecutor) ApiRequest.EXECUTOR).getActiveCount() == 0);
    shadowOf(Looper.getMainLooper()).idle();
  }

  ActMainActivity launch(Intent intent) {
    // setup() runs create, start, resume and visible; the wait then lasts until the list has at
    // least one item.
    controller = Robolectric.buildActivity(ActMainActivity.class, intent).setup();
    activity = controller.get();
    waitFor(() -> items().size() > 0);
    return activity;
  }

  ActMainActivity launch() {
    return launch(new Intent(Intent.ACTION_MAIN));
  }

  /** Runs the UI thread until the condition holds, while downloads go on in the background. */
  static void waitFor(BooleanSupplier condition) {
    for (int i = 0; !condition.getAsBoolean(); i++) {
      // At most 201 rounds before failing: about 10 s of looper time and about 4 s of real time.
      if (i > 200) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        // The real sleep lets executor threads progress, which idling the looper alone does not.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  @SuppressWarnings("unchecked")
  List<WallpaperModel> items() {
    return (List<WallpaperModel>) field("wallpaperList");
  }

  Object field(String name) {
    try {
      // Reads a private field by name, so renaming it in the activity fails the test with an
      // AssertionError.
      java.lang.reflect.Field field = ActMainActivity.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(activity);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Swipes the carousel to a page and lets it settle. */
  void select(int index) {
    RecyclerView banner = activity.findViewById(R.id.rv_banner);
    banner.smoothScrollToPosition(index);
    // Waits for both the activity's current index and the scroll state to settle.
    waitFor(() -> activity.currentIndex == index && banner.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
  }

  boolean shown(int id) {
    // INVISIBLE and GONE both count as not shown.
    return activity.findViewById(id).getVisibility() == View.VISIBLE;
  }
}
