/*
 * Singleton over one BillingClient for the single "vip" product. hasPurchased is true when any
 * purchase at all is returned, and purchase starts the flow with the given result listener.
 */
package com.bp.manager.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

public class BillingManager {
  public static final String SKU_VIP = "vip";
  private static final BillingManager INSTANCE = new BillingManager();
  private final BillingClient client = new BillingClient();

  public static BillingManager getInstance() {
    return INSTANCE;
  }

  public boolean hasPurchased() {
    return !client.queryPurchases().isEmpty();
  }

  public void purchase(Activity activity, BillingClient.PurchasesUpdatedListener listener) {
    client.launchBillingFlow(activity, SKU_VIP, listener);
  }
}
