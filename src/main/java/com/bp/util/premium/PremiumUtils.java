/*
 * Premium status is whatever the billing manager reports as purchased.
 */
package com.bp.util.premium;

import com.bp.manager.billing.BillingManager;

public final class PremiumUtils {
  private PremiumUtils() {
  }

  public static boolean isPremium() {
    return BillingManager.getInstance().hasPurchased();
  }
}
