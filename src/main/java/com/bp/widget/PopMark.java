/*
 * A focusable popup with a message, an OK button and a later button. The constructor sets the
 * rating texts, and showPopWindow binds OK to the given package's store page and reports the show.
 * Every dismissal is reported to the listener.
 */
package com.bp.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.listener.PopMarkListener;
import com.bp.util.AppUtils;

import live.wallpaper.cool.neon.circuit.board.R;

/** Asks for a rating; rating opens the store page. */
public class PopMark extends PopupWindow {
  protected final Activity activity;
  private PopMarkListener listener;

  public PopMark(Activity activity) {
    super(LayoutInflater.from(activity).inflate(R.layout.w_pop_layout, null),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    this.activity = activity;
    setTexts(R.string.rate_message, R.string.rate);
    // Later only dismisses; the dismiss listener below still reports it.
    getContentView().findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    // Fires for any dismissal, including after OK opens the store page.
    setOnDismissListener(() -> {
      if (listener != null) {
        listener.onPopDismiss();
      }
    });
  }

  /**
   * Final, so the constructor's call cannot reach a subclass override.
   */
  protected final void setTexts(int message, int ok) {
    ((TextView) getContentView().findViewById(R.id.tv_message)).setText(message);
    ((TextView) getContentView().findViewById(R.id.btn_ok)).setText(ok);
    ((TextView) getContentView().findViewById(R.id.btn_cancel)).setText(R.string.later);
  }

  public void setListener(PopMarkListener listener) {
    this.listener = listener;
  }

  public void showPopWindow(View anchor, String pkgName) {
    // Rebound on each show so OK targets the package passed this time.
    getContentView().findViewById(R.id.btn_ok).setOnClickListener(v -> {
      AppUtils.openStorePage(activity, pkgName, "lwp_magicbox_rate");
      dismiss();
    });
    showAtLocation(anchor, Gravity.CENTER, 0, 0);
    if (listener != null) {
      listener.onPopShow();
    }
  }

  public void dimiss() {
    if (isShowing()) {
      dismiss();
    }
  }
}
