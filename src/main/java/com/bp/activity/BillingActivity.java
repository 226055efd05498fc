/*
 * Screen with one buy button that starts the VIP purchase flow through BillingManager.
 */
package com.bp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.bp.manager.billing.BillingManager;

import live.wallpaper.cool.neon.circuit.board.R;

/** Offers the VIP purchase. */
public class BillingActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billing);
    findViewById(R.id.btn_buy).setOnClickListener(v ->
        BillingManager.getInstance().purchase(this, (code, purchases) -> {
          // The screen closes only when the result is OK and at least one purchase came back; any
          // other outcome leaves it open and shows a toast.
          if (code == BillingClient.OK && !purchases.isEmpty()) {
            finish();
          } else {
            Toast.makeText(this, R.string.purchase_unpaid, Toast.LENGTH_SHORT).show();
          }
        }));
  }
}
