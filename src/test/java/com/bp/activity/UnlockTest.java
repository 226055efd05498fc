/*
 * Covers locked wallpapers. Item 3 unlocks by video through a loading dialog, and item 4's VIP
 * buttons open BillingActivity. An owned vip purchase must remove ads, locks and the floating
 * button. BillingClient.PURCHASES is a static list shared by all tests, so it is emptied after
 * each one.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.bp.util.premium.PremiumUtils;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UnlockTest extends AppTest {
  @After
  public void clearPurchases() {
    BillingClient.PURCHASES.clear();
  }

  @Test
  public void videoUnlockShowsApplyAndIsRememberedButBackInTheDialogCancels() {
    launch();
    select(3);
    activity.findViewById(R.id.btn_unlock).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    // Back on the loading dialog must cancel the unlock, leaving the unlock button in place.
    loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    waitFor(() -> true);
    assertTrue(shown(R.id.btn_unlock));

    activity.findViewById(R.id.btn_unlock).performClick();
    // The second attempt runs to the end: the dialog closes, and apply replaces the unlock button.
    waitFor(() -> shown(R.id.aplay));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(shown(R.id.btn_unlock));

    // After a new intent, item 3's level must read 0 and apply must show, so the unlock is
    // remembered.
    activity.onNewIntent(new Intent());
    waitFor(() -> items().get(3).unLock == 0 && shown(R.id.aplay));
  }

  @Test
  public void vipFloatingAndBillingButtonsOpenBillingWhosePurchaseEndsUnpaid() {
    launch();
    select(4);
    // Each of the VIP unlock, floating yfb and billing buttons must start BillingActivity.
    for (int id : new int[] {R.id.btn_vip_unlock, R.id.yfb, R.id.iv_billing}) {
      activity.findViewById(id).performClick();
      assertEquals(BillingActivity.class.getName(),
          shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    BillingActivity billing = Robolectric.setupActivity(BillingActivity.class);
    // The billing flow reports a cancel, so buying must toast purchase_unpaid and leave the user
    // without premium.
    billing.findViewById(R.id.btn_buy).performClick();
    assertEquals(billing.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
    assertFalse(PremiumUtils.isPremium());
  }

  @Test
  public void premiumHidesAdsLocksAndTheFloatingButton() {
    // Owning vip before launch makes item 4 show apply. It also hides the VIP button, the floating
    // yfb button and the rl_linear area.
    BillingClient.PURCHASES.add("vip");
    launch();
    select(4);
    assertTrue(shown(R.id.aplay));
    assertFalse(shown(R.id.btn_vip_unlock));
    assertFalse(shown(R.id.yfb));
    assertFalse(shown(R.id.rl_linear));
  }
}
