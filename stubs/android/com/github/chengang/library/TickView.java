// Stand-in for the TickView library: a plain view.
package com.github.chengang.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's animated tick.
 */
public class TickView extends View {
  public TickView(Context c, AttributeSet a) {
    super(c, a);
  }
}
