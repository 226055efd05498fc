/*
 * Process-wide singleton that runs rewarded-ad unlocks for numbered slots. Callers attach an
 * activity and register a listener for each slot before calling unlock. unlock records the pending
 * slot, then shows an ad that is already loaded, or starts a load that shows the ad once it is
 * ready. pendingSlot is the shared state: the reward, a failed load and cancel each look up its
 * listener and reset it to -1, so only one slot can be pending at a time.
 */
package com.bp.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.bp.listener.UnlockListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import live.wallpaper.cool.neon.circuit.board.R;

/** Unlocks a slot with a rewarded ad: the reward unlocks it, a cancel or a failed load does not. */
public class UnlockManager {
  private static UnlockManager instance;
  private final SparseArray<UnlockListener> listeners = new SparseArray<>();
  private Activity activity;
  private RewardedAd rewardedAd;
  /**
   * -1 means no unlock is waiting; an onAdLoaded with no pending slot just leaves the ad
   * preloaded.
   */
  private int pendingSlot = -1;

  public static synchronized UnlockManager getInstance() {
    if (instance == null) {
      instance = new UnlockManager();
    }
    return instance;
  }

  public void attach(Activity activity) {
    this.activity = activity;
  }

  public void register(int slot, UnlockListener listener) {
    listeners.put(slot, listener);
  }

  /** Preloads the ad. */
  public void start() {
    rewardedAd = new RewardedAd(activity, activity.getString(R.string.reward_ad_id));
    rewardedAd.load(new AdListener() {
      @Override
      public void onAdLoaded() {
        if (pendingSlot >= 0) {
          show();
        }
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        UnlockListener listener = listeners.get(pendingSlot);
        pendingSlot = -1;
        if (listener != null) {
          listener.onUnlockEnd();
          listener.onUnlockFailed(errorCode);
        }
      }
    });
  }

  public void unlock(int slot) {
    pendingSlot = slot;
    // A listener must already be registered for slot, because SparseArray.get returns null for an
    // unknown key.
    listeners.get(slot).onUnlockStart();
    if (rewardedAd.isLoaded()) {
      show();
    } else {
      start();
    }
  }

  private void show() {
    rewardedAd.show(activity, () -> {
      UnlockListener listener = listeners.get(pendingSlot);
      pendingSlot = -1;
      if (listener != null) {
        listener.onUnlockEnd();
        listener.onUnlockSuccess();
      }
      // Loads the next ad right after a reward, so the following unlock can show it at once.
      start();
    });
  }

  /** Called when the loading dialog is closed with the back key; a later reward is dropped. */
  public void cancel() {
    UnlockListener listener = listeners.get(pendingSlot);
    pendingSlot = -1;
    if (listener != null) {
      listener.onUnlockCanceled();
    }
  }
}
