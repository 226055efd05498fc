/*
 * Checks the main screen's secondary actions: share, more apps, the lucky box panel, feedback
 * mail, the rating and update popups, the exit dialog and the close event. Each test launches the
 * activity and clicks a view. It then reads what Robolectric recorded: the next started intent,
 * the latest popup window or the latest toast. Store links are checked only by prefix against
 * STORE, so anything appended after the package still passes.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.event.CloseEvent;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.util.SpUtils;

import java.util.List;

import live.wallpaper.cool.neon.circuit.board.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {
  /**
   * Play Store details page; tests append a package name and compare by prefix.
   */
  private static final String STORE = "https://play.google.com/store/apps/details?id=";

  /**
   * Robolectric removes the intent it returns, so each call yields the next started activity and
   * null once the queue is empty.
   */
  private Intent next() {
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Latest popup window shown anywhere in the application, or null before any. The waits check for
   * null first for that reason.
   */
  private static PopupWindow popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  /**
   * Robolectric does no layout on its own, and an unlaid RecyclerView has no bound view holders.
   * The list is therefore measured and laid out at 480 by 800 first, otherwise
   * findViewHolderForAdapterPosition would return null here.
   */
  private static void click(RecyclerView list, int position) {
    list.measure(0, 0);
    list.layout(0, 0, 480, 800);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  @Test
  public void shareOpensAChooserWithTheStoreLinkAndReferrer() {
    launch();
    activity.findViewById(R.id.share).performClick();
    Intent chooser = next();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    // The share text sits inside the chooser's EXTRA_INTENT. It must start with this app's store
    // link followed by the encoded utm_source referrer.
    assertTrue(text.startsWith(STORE + activity.getPackageName() + "&referrer=utm_source%3Dlwp_magicbox_share"));
  }

  @Test
  public void moreAppsListsTheServersAppsAndOpensAStorePage() {
    launch();
    activity.findViewById(R.id.getmore).performClick();
    MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, next()).setup().get();
    // The list is the first child of the activity's content root. Two apps must arrive, and item 0
    // must open the store page of com.example.more.one.
    RecyclerView apps = (RecyclerView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
    waitFor(() -> apps.getAdapter().getItemCount() == 2);
    click(apps, 0);
    assertTrue(shadowOf(more).getNextStartedActivity().getDataString().startsWith(STORE + "com.example.more.one"));
  }

  @Test
  public void luckyBoxOpensTheClassifyPanelWhichBackButtonBackKeyAndFlingClose() {
    launch();
    // The panel's adapter stays empty until the classify list has loaded, so the test waits for it
    // before opening the panel.
    waitFor(() -> !((List<?>) field("classifyList")).isEmpty());
    RecyclerView apps = activity.findViewById(R.id.classify_recycle);
    activity.findViewById(R.id.lucky_boxy).performClick();
    assertTrue(shown(R.id.rl_more));
    assertEquals(2, apps.getAdapter().getItemCount());
    // Clicking position 1 must open the store page of com.example.more.three.
    click(apps, 1);
    assertTrue(next().getDataString().startsWith(STORE + "com.example.more.three"));
    activity.findViewById(R.id.classify_back).performClick();
    assertFalse(shown(R.id.rl_more));

    // With the panel open, back must only close it, and the activity must keep running.
    activity.findViewById(R.id.lucky_boxy).performClick();
    activity.onBackPressed();
    assertFalse(shown(R.id.rl_more));
    assertFalse(activity.isFinishing());

    activity.findViewById(R.id.lucky_boxy).performClick();
    View panel = activity.findViewById(R.id.rl_more);
    // A rightward swipe from x 10 to 200 at y 100 over 20 ms counts as a fling and must close the
    // panel.
    long t = SystemClock.uptimeMillis();
    panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
    panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
    panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 100, 0));
    assertFalse(shown(R.id.rl_more));
  }

  @Test
  public void helpSendsAWrittenMessageByMailAndRefusesAnEmptyOne() {
    launch();
    activity.findViewById(R.id.faq).performClick();
    FeedBackActivity help = Robolectric.buildActivity(FeedBackActivity.class, next()).setup().get();
    // With an empty message, sending must only toast feedback_empty. The mail intent comes only
    // after text is entered.
    help.findViewById(R.id.btn_send).performClick();
    assertEquals(help.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
    ((EditText) help.findViewById(R.id.et_message)).setText("Lovely");
    help.findViewById(R.id.btn_send).performClick();
    // The mail goes out as ACTION_SENDTO, with the typed message as EXTRA_TEXT.
    Intent mail = shadowOf(help).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("Lovely", mail.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void ratingPopupShowsOnALaterStartAndStoresItsDismissal() {
    // The rating popup belongs to a later start, so the first-start flag is cleared and the launch
    // is marked as coming from the launcher.
    SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "wallpaper_first_start", false);
    launch(new Intent().putExtra("fromLauncher", true));
    waitFor(() -> popup() != null && popup().isShowing());
    assertEquals(activity.getString(R.string.rate_message),
        ((TextView) popup().getContentView().findViewById(R.id.tv_message)).getText().toString());
    popup().getContentView().findViewById(R.id.btn_ok).performClick();
    assertTrue(next().getDataString().startsWith(STORE + activity.getPackageName()));
    // OK must record its dismissal time under POP_MARK_DISMISSTIME; a value above 0 proves the
    // time was written.
    assertTrue(SpUtils.getLong(activity, "POP_MARK_DISMISSTIME", 0) > 0);
  }

  @Test
  public void newerServerVersionShowsTheUpdatePopup() {
    // A plain first launch gets the update popup, because the server reports a newer version than
    // the app's.
    launch();
    waitFor(() -> popup() != null && popup().isShowing());
    assertEquals(activity.getString(R.string.update_message),
        ((TextView) popup().getContentView().findViewById(R.id.tv_message)).getText().toString());
    popup().getContentView().findViewById(R.id.btn_ok).performClick();
    assertTrue(next().getDataString().startsWith(STORE + activity.getPackageName()));
  }

  @Test
  public void backWithALoadedRecommendationShowsTheExitDialogAgainAfterAPauseAndItsCancelFinishes() {
    launch();
    // The exit dialog needs both the recommendation's icon and its image, so back is pressed only
    // after both fields are set.
    waitFor(() -> field("recommendIcon") != null && field("recommendImage") != null);
    // The first back opens the exit dialog. After a pause and resume, a second back must show the
    // dialog again rather than finish the activity.
    activity.onBackPressed();
    controller.pause().resume();
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertTrue(popup().isShowing());
    assertEquals("Recommend One",
        ((TextView) popup().getContentView().findViewById(R.id.tv_message)).getText().toString());
    // Cancel in the exit dialog is what finishes the activity.
    popup().getContentView().findViewById(R.id.btn_cancel).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void closeEventFinishesTheMainScreen() {
    launch();
    // The assertion runs right after post, so the activity must receive CloseEvent from the
    // default bus on this same call.
    EventBus.getDefault().post(new CloseEvent());
    assertTrue(activity.isFinishing());
  }
}
