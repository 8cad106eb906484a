/*
 * Runnable that scrolls a horizontal scroll view to the currently checked child of a
 * RadioGroupLayout, found by its checked id; it does nothing when no child is checked or found.
 */
package elritix.io.component.widget;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class CheckedViewScroller implements Runnable {

  final RadioGroupLayout group;

  final HorizontalScrollView scrollView;

  public CheckedViewScroller(RadioGroupLayout group, HorizontalScrollView scrollView) {
    this.group = group;
    this.scrollView = scrollView;
  }

  @Override public final void run() {

    View v = group.findViewById(group.checkedId);

    if (v != null) {

      int[] location = new int[2];

      v.getLocationInWindow(location);

      int left = v.getLeft();

      scrollView.setScrollX(left);

    }

  }
}
