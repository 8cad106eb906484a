package elritix.io.component.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the child vertically centred on the bottom edge of the view it depends on, including that
 * view's Y translation.
 */
public class FloatAnchorBehavior extends CoordinatorLayout.Behavior<View> {

    public FloatAnchorBehavior() {
    }

    public FloatAnchorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float x = dependency.getX();
        float y = dependency.getY();
        float tx = dependency.getTranslationX();
        float ty = dependency.getTranslationY();
        // centre the child vertically on the bottom edge of the dependency
        int offset = (int) (y + dependency.getMeasuredHeight() - child.getMeasuredHeight() / 2) - child.getTop();
        // offsetTopAndBottom moves by a relative amount, so the child's current top is subtracted
        // from the target first.
        child.offsetTopAndBottom(offset);
        return true;
    }
}
