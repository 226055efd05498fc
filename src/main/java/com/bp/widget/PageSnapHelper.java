/*
 * Before the usual pager snap, a forward fling (positive x velocity) while the last item is
 * snapped calls onLastPage. The target position is still chosen by the parent.
 */
package com.bp.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Also reports a fling forward from the last page. */
public class PageSnapHelper extends SnapHelper {
  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    View snapView = findSnapView(layoutManager);
    if (velocityX > 0 && snapView != null
        && layoutManager.getPosition(snapView) == layoutManager.getItemCount() - 1) {
      listener.onLastPage();
    }
    return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
  }
}
