/*
 * Inflates the recommendation layout on each show, fills in the image, icon and name, and wraps it
 * in a focusable full-width popup centred on the anchor. Each button dismisses the popup before
 * calling its listener method.
 */
package com.bp.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.model.RecommdModel;

import live.wallpaper.cool.neon.circuit.board.R;

/** Recommends another app on exit; both buttons close it and report to the listener. */
public class ExitRecomDialog {
  private final PopListener listener;
  /**
   * Null until the first show, and replaced by each later show.
   */
  private PopupWindow window;

  public interface PopListener {
    void onCancelClick();

    void onDownloadClick();
  }

  public ExitRecomDialog(PopListener listener) {
    this.listener = listener;
  }

  public void showPopWindow(Activity activity, View anchor, RecommdModel recommd, Bitmap icon, Bitmap image) {
    View view = LayoutInflater.from(activity).inflate(R.layout.w_exit_recom, null);
    ((ImageView) view.findViewById(R.id.iv_recom_image)).setImageBitmap(image);
    ((ImageView) view.findViewById(R.id.iv_recom_icon)).setImageBitmap(icon);
    ((TextView) view.findViewById(R.id.tv_message)).setText(recommd.name);
    view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
      // Dismissing first means the listener always sees the popup already closed.
      dimiss();
      listener.onCancelClick();
    });
    view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
      dimiss();
      listener.onDownloadClick();
    });
    // Focusable, so the popup receives key input while it is shown.
    window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
  }

  public boolean isShow() {
    // False before any show, so dimiss does nothing then.
    return window != null && window.isShowing();
  }

  public void dimiss() {
    if (isShow()) {
      window.dismiss();
    }
  }
}
