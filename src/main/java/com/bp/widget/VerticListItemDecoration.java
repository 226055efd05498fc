/*
 * Adds the gap under every item, the last one included, converted from dp once.
 */
package com.bp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.util.DisplayUtils;

/** A gap of the given dp below each item of a vertical list. */
public class VerticListItemDecoration extends RecyclerView.ItemDecoration {
  private final int gap;

  public VerticListItemDecoration(Context context, int gapDp) {
    gap = DisplayUtils.dp2px(gapDp);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Only the bottom is offset: 12dp at density 3 gives 36px under each row.
    outRect.set(0, 0, 0, gap);
  }
}
