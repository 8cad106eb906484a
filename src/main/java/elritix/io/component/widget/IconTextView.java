/*
 * Custom view that draws an optional left icon, one line of text, an optional right-pointing arrow
 * and an optional right-side badge, configured from XML attributes or setters. onMeasure sizes the
 * icon from the text's line height, fills in the badge bounds and stores the total content size,
 * which onDraw then uses for centering and positioning. Filter colours are remembered and
 * reapplied when a new icon or badge is loaded.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import elritix.io.component.R;

public class IconTextView extends View {

    private final int textColor;
    private Paint paint;

    private Drawable icon;
    private Drawable badge;

    private CharSequence text;

    private Rect badgeBounds;
    private Rect iconBounds;
    private Rect contentBounds;

    private int textSize;

    private int gravity;

    private int drawablePadding;

    private int badgePadding;

    private boolean showArrow;

    /**
     * -1 means no filter has been set; since -1 is also opaque white, that colour is never
     * reapplied to newly loaded drawables.
     */
    private int filterColor = -1;

    /**
     * Written by onDraw after drawing the icon and used as the text's x offset; it stays 0 while
     * there is no icon.
     */
    private int iconWidth = 0;

    private int iconTintColor;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);

        icon = ta.getDrawable(R.styleable.IconTextView_iconSrc);
        badge = ta.getDrawable(R.styleable.IconTextView_badgeSrc);
        text = ta.getText(R.styleable.IconTextView_android_text);
        // Missing text becomes empty so the length and measurement calls never see null.
        if (text == null) {
            text = "";
        }
        textColor = ta.getColor(R.styleable.IconTextView_android_textColor, Color.BLACK);
        textSize = ta.getDimensionPixelSize(R.styleable.IconTextView_android_textSize, dpToPx(14));
        gravity = ta.getInteger(R.styleable.IconTextView_android_gravity, Gravity.START);
        drawablePadding = ta.getDimensionPixelOffset(R.styleable.IconTextView_drawablePadding, dpToPx(8));
        badgePadding = ta.getDimensionPixelOffset(R.styleable.IconTextView_badgePadding, dpToPx(8));
        showArrow = ta.getBoolean(R.styleable.IconTextView_showArrow, false);

        // -1 marks no fixed badge size; the bounds are fixed only when both values are positive,
        // otherwise onMeasure takes the badge's intrinsic size.
        final int badgeWidth = ta.getDimensionPixelSize(R.styleable.IconTextView_badgeWidth, -1);
        final int badgeHeight = ta.getDimensionPixelSize(R.styleable.IconTextView_badgeHeight, -1);

        // Tint applies only when the attribute is present and an icon exists; it goes through the
        // filter setter, so the colour is also stored for later icons and badges.
        if (ta.hasValue(R.styleable.IconTextView_iconTintColor) && icon != null) {
            iconTintColor = ta.getColor(R.styleable.IconTextView_iconTintColor, Color.GRAY);
            setIconFilterColor(iconTintColor);
        }

        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        iconBounds = new Rect();
        contentBounds = new Rect();
        badgeBounds = new Rect();


        if (badgeWidth > 0 && badgeHeight > 0) {
            badgeBounds.set(0, 0, badgeWidth, badgeHeight);
        }

        // The outline follows the view bounds for elevation shadows without clipping the content
        // to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
            setClipToOutline(false);
        }

    }

    private int dpToPx(float value) {

        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getContext().getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saved = canvas.save();

        // Only exact CENTER centers the content; e.g. measured width 300 and content width 200
        // shift everything right by 50.
        if (gravity == Gravity.CENTER) {

            canvas.translate((getMeasuredWidth() - contentBounds.width()) / 2, 0);

        }

        // 绘制icon
        if (icon != null) {
            int iconSaved = canvas.save();
            icon.setBounds(iconBounds);
            int iconHeight = iconBounds.height();
            // Centers the icon in the height left after padding; e.g. height 100, padding 10 on
            // each side and icon 54 give an offset of 13.
            int paddedIconTopOffset = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - iconHeight) / 2;
            canvas.translate(getPaddingLeft(), getPaddingTop() + paddedIconTopOffset);
            icon.draw(canvas);

            iconWidth = iconBounds.right - iconBounds.left;
            canvas.restoreToCount(iconSaved);
        }

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        int h = fm.bottom - fm.top;

        // The baseline places the text's full height around the vertical middle: height 100, top
        // -30, bottom 8 and descent 7 give 50 + 19 - 7 = 62.
        canvas.drawText(text, 0, text.length(), getPaddingLeft() + drawablePadding + iconWidth, getMeasuredHeight() / 2 + h / 2 - Math.abs(fm.descent), paint);

        // Two strokes form a right-pointing chevron whose tip sits 20dp from the right edge at
        // mid-height, each reaching back by an eighth of the height to 3/8 and 5/8 of it.
        if (showArrow) {
            paint.setStrokeWidth(2);
            canvas.drawLine(getMeasuredWidth() - dpToPx(20), getMeasuredHeight() / 2, getMeasuredWidth() - dpToPx(20) - getMeasuredHeight() / 8, getMeasuredHeight() * 3 / 8, paint);
            canvas.drawLine(getMeasuredWidth() - dpToPx(20), getMeasuredHeight() / 2, getMeasuredWidth() - dpToPx(20) - getMeasuredHeight() / 8, getMeasuredHeight() * 5 / 8, paint);
        }

        // 绘制badge
        if (badge != null) {
            int badgeSaved = canvas.save();
            badge.setBounds(badgeBounds);
            int badgeHeight = badgeBounds.height();
            int paddedBadgeTopOffset = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - badgeHeight) / 2;
            // Right-aligns the badge inside the right padding and badgePadding.
            canvas.translate(getMeasuredWidth() - getPaddingRight() - badgePadding - badgeBounds.width(), paddedBadgeTopOffset);
            badge.draw(canvas);
            canvas.restoreToCount(badgeSaved);
        }


        canvas.restoreToCount(saved);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int textHeight = Math.abs(fm.bottom - fm.top);

        // The square icon side is the text line height plus 8dp minus the bottom padding, e.g. 38
        // + 16 - 0 = 54 px at density 2; it is 0 without an icon.
        int iconWidth = icon == null ? 0 : Math.abs(fm.bottom - fm.top) + dpToPx(4) * 2 - paddingBottom;
        int iconHeight = iconWidth;

        iconBounds.set(0, 0, iconWidth, iconHeight);

        int width = (int) (iconWidth + paddingLeft + paddingRight + paint.measureText(text, 0, text.length())) + paddingLeft + drawablePadding;

        // The intrinsic size is read only while the bounds are empty, so a badge later replaced by
        // setBadge keeps the earlier size.
        if (badgeBounds.isEmpty() && badge != null) {
            badgeBounds.set(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
        }

        width += (badgeBounds.width() + badgePadding);

        int height = Math.max(iconHeight, textHeight) + paddingTop + paddingBottom;

        contentBounds.set(0, 0, width, height);

        // resolveSize keeps the desired size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

    }

    public void setBadge(int resId) {
        if (resId != 0) {
            badge = AppCompatResources.getDrawable(getContext(), resId);
            if (filterColor != -1) {
                badge.setColorFilter(new LightingColorFilter(0, filterColor));
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * Stores the colour for badges and icons loaded later; LightingColorFilter with multiply 0
     * replaces each pixel's RGB with the colour while keeping its alpha.
     */
    public void setBadgeFilterColor(int color) {
        if (badge != null) {
            badge.setColorFilter(new LightingColorFilter(0, color));
        }
        filterColor = color;
    }


    public void setIcon(int resId) {
        if (resId != 0) {
            icon = AppCompatResources.getDrawable(getContext(), resId);
            if (filterColor != -1) {
                icon.setColorFilter(new LightingColorFilter(0, filterColor));
            }
            requestLayout();
            invalidate();
        }
    }

    public void setIconFilterColor(int color) {
        if (icon != null) {
            icon.setColorFilter(new LightingColorFilter(0, color));
        }
        filterColor = color;
    }

    /**
     * The SRC_IN tint replaces any lighting filter on the current icon but leaves filterColor
     * unchanged, so icons loaded later get the stored filter instead.
     */
    public void setIconTintColor(int color) {
        iconTintColor = color;
        if (icon != null) {
            icon.setColorFilter(new PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN));
        }
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Layout is redone because the measured width depends on the text width.
     */
    public void setText(CharSequence text) {
        this.text = text;
        requestLayout();
        invalidate();
    }
}
