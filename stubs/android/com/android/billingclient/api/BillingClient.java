// Stand-in for the Play billing client: no store, purchases never complete.
package com.android.billingclient.api;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
  public static final int OK = 0, USER_CANCELED = 1;
  /** Owned SKUs; only a test's own call adds to it. */
  public static final List<String> PURCHASES = new ArrayList<>();

  public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int code, List<String> purchases);
  }

  public List<String> queryPurchases() {
    return new ArrayList<>(PURCHASES);
  }

  public void launchBillingFlow(Activity activity, String sku, PurchasesUpdatedListener l) {
    // Always reports USER_CANCELED, unlike Play billing, where the purchase outcome decides.
    l.onPurchasesUpdated(USER_CANCELED, new ArrayList<>());
  }
}
