/*
 * Finds the first child, in child order, whose drawn area contains a point given in the group's
 * coordinates, or returns null if none does.
 */
package elritix.io.component.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class ChildViewFinder {


    public static View findChildAt(ViewGroup viewGroup, int x, int y) {
        int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            Rect hitRect = new Rect();
            View child = viewGroup.getChildAt(i);
            int offsetX = (int) child.getX();
            int offsetY = (int) child.getY();
            child.getDrawingRect(hitRect);
            // Shift from the child's own coordinates by its position, translation included, into
            // the parent's coordinates.
            hitRect.offset(offsetX, offsetY);
            if (hitRect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }
}
