/*
 * Pads every page on the left and right by one margin, converted from dp once.
 */
package com.bp.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DisplayUtils;

/** A margin of the given dp on both sides of each carousel page. */
public class BannerDecoration extends RecyclerView.ItemDecoration {
  private final int margin;

  public BannerDecoration(int marginDp) {
    margin = DisplayUtils.dp2px(marginDp);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Neighbouring margins add up, so pages sit two margins apart: 8dp at density 2 gives 32px
    // between pages.
    outRect.set(margin, 0, margin, 0);
  }
}
