/*
 * Draws text through a StaticLayout and can show it cut to a line limit with a trailing ellipsis,
 * switching between that collapsed form and the full text each time toggle is called. onMeasure
 * builds the layout from the current text, width and line limit. When the full text needs more
 * lines than collapsedMaxLines and the view is not expanded, onMeasure records where the last
 * allowed line ends and rebuilds an ellipsized layout of just that prefix. onDraw only paints the
 * layout onMeasure left behind. Views added with addHiddenView are made invisible whenever the
 * whole text is laid out, and visible again on collapse.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import elritix.io.component.attrs.IconTextViewStyleable;

public class ExpandableTextView extends View {

    /**
     * Line limit read from the maxLines attribute. toggle restores it after raising maxLines to
     * Integer.MAX_VALUE, and onMeasure uses it to decide whether the text is expandable.
     */
    private int collapsedMaxLines;

    private boolean expandable = false;
    private boolean expanded = false;

    private Set<View> hiddenViews = new HashSet<>();

    private int maxLines;
    /**
     * End offset of the text given to the ellipsized layout: the full length when text is set, cut
     * to the end of the last visible line in onMeasure.
     */
    private int textLength;
    private int lineCount;

    private TextPaint paint;
    private CharSequence text;
    private StaticLayout layout;


    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, IconTextViewStyleable.ExpandableTextView);

        final int textColor = a.getColor(IconTextViewStyleable.ExpandableTextView_android_textColor, 0xFF000000);
        // The fallback 16 is taken as raw pixels, not scaled by screen density.
        final int textSize = a.getDimensionPixelSize(IconTextViewStyleable.ExpandableTextView_android_textSize, 16);

        maxLines = a.getInt(IconTextViewStyleable.ExpandableTextView_android_maxLines, Integer.MAX_VALUE);
        collapsedMaxLines = maxLines;

        text = a.getText(IconTextViewStyleable.ExpandableTextView_android_text);
        if (text != null) {
            textLength = text.length();
        }

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int textWidth = widthSize - getPaddingLeft() - getPaddingRight();

        // Rebuild only when there is no layout yet, the available width changed, or the line limit
        // differs from the current layout's line count. With maxLines 3 and a 3-line layout at the
        // same width, the layout is reused.
        if (layout == null ||
                layout.getWidth() != textWidth ||
                maxLines != layout.getLineCount()) {
            if (text != null && text.length() != 0) {
                final int layoutWidth = textWidth;
                layout = buildLayout(layoutWidth, false);

                lineCount = layout.getLineCount();
                // This is judged against collapsedMaxLines, not maxLines, so the text stays
                // expandable after toggle has raised maxLines.
                expandable = lineCount > collapsedMaxLines;
                if (expandable && !expanded) {
                    textLength = layout.getLineVisibleEnd(maxLines - 1);
                    // The prefix layout is built with TruncateAt.END, so StaticLayout may end its
                    // last line with an ellipsis.
                    layout = buildLayout(layoutWidth, true);
                } else {
                    hideViews();
                }
            }
        }

        int measureWidth;
        int measureHeight;

        // With null or empty text there is no layout, so the view takes the offered width and only
        // its vertical padding as height.
        if (layout == null) {
            measureWidth = resolveSize(widthSize, widthMeasureSpec);
            measureHeight = resolveSize(getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        } else {
            final int w = layout.getWidth() + getPaddingLeft() + getPaddingRight();
            final int h = layout.getHeight() + getPaddingTop() + getPaddingBottom();

            measureWidth = resolveSize(w, widthMeasureSpec);
            measureHeight = resolveSize(h, heightMeasureSpec);
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    private StaticLayout buildLayout(int layoutWidth, boolean includeMoreText) {
        if (includeMoreText) {
            // Both branches use a 1.5 line-spacing multiplier, so heights match between the
            // collapsed and full forms.
            return new StaticLayout(text, 0, textLength, paint, layoutWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, false,
                    TextUtils.TruncateAt.END, layoutWidth / 2);
        } else {
            return new StaticLayout(text, 0, text.length(), paint, layoutWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, false);
        }
    }

    /**
     * The new limit no longer matches the layout's line count, so the requested measure pass
     * rebuilds the layout.
     */
    void setMaxLines(int maxlines) {
        maxLines = maxlines;
        requestLayout();
        postInvalidate();
    }

    private void hideViews() {
        for (View v : hiddenViews) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * expanded is flipped after setMaxLines, which only schedules a measure pass, so onMeasure
     * sees the new value. Hidden views change visibility at once, before the text is re-laid out.
     */
    public final void toggle() {
        if (!expanded) {
            setMaxLines(Integer.MAX_VALUE);
            hideViews();
        } else {
            setMaxLines(collapsedMaxLines);
            for (View v : hiddenViews) {
                v.setVisibility(View.VISIBLE);
            }
        }

        expanded = !expanded;
    }

    public final void addHiddenView(View view) {
        hiddenViews.add(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layout != null) {
            canvas.save();
            // Layout coordinates start at 0,0, so the canvas is shifted by the padding before
            // drawing.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Dropping the layout forces onMeasure to rebuild it. Null text leaves the layout null, so
     * nothing is drawn and only padding is measured.
     */
    public void setText(CharSequence text) {
        this.text = text;
        if (this.text != null) {
            textLength = text.length();
        }

        if (layout != null) {
            layout = null;
        }

        requestLayout();
        invalidate();
    }

}
