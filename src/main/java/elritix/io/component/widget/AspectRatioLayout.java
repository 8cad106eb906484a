/*
 * A FrameLayout that, once a ratio is set, derives its height from the measured width and measures
 * its children at that exact height. With no ratio, or with either side at zero or below, it
 * measures as a plain frame.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose height follows its width at the given width-to-height ratio.
 */
public class AspectRatioLayout extends FrameLayout {

    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        // Re-runs onMeasure so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division truncates: a width of 1080 at 16:9 gives 607. The size is taken
            // from the width spec whatever its mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * ratioHeight / ratioWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
