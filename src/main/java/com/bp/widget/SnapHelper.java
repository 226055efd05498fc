/*
 * Adds a scroll listener when attached. The start of a drag reports onPageScroll, and coming to
 * rest on a snapped view reports that view's adapter position.
 */
package com.bp.widget;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps the carousel to pages and reports drags and settled pages. */
public class SnapHelper extends PagerSnapHelper {
  /**
   * Protected so subclasses report through the same listener. It has to be set before the list
   * first scrolls, since the callbacks call it directly.
   */
  protected PageChangeListener listener;

  public interface PageChangeListener {
    void onLastPage();

    void onPageScroll();

    void onPageSelect(int position);
  }

  public void setListener(PageChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public void attachToRecyclerView(RecyclerView recyclerView) {
    super.attachToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          listener.onPageScroll();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && findSnapView(rv.getLayoutManager()) != null) {
          listener.onPageSelect(rv.getLayoutManager().getPosition(findSnapView(rv.getLayoutManager())));
        }
      }
    });
  }
}
