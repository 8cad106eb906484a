/*
 * An edit text that draws its content as a row of cells for a verification code in place of a
 * normal text field. onMeasure splits the width into figureCount cells, and onDraw paints each
 * cell's background, the typed characters, a bottom line and a blinking cursor. The text watcher
 * callbacks keep textLength current, cut input back to figureCount characters and notify the
 * listener. A Timer started on attach flips the cursor flag and requests a redraw, and it is
 * cancelled on detach.
 */
package com.sellano.xssc.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.evbetor.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing VerificationCodeListeners lets the nested OnVerificationCodeChangedListener be
 * named here without qualification.
 */
public class CodeEditText extends AppCompatEditText implements TextWatcher, VerificationCodeListeners {
    /**
     * 长度
     */
    private int figureCount;
    /**
     * 单元格和单元格之间的间距
     */
    private int verCodeMargin;

    /**
     * 默认边框颜色
     */
    private int bottomNormalColor;
    /**
     * 选中状态时边框颜色
     */
    private int bottomSelectedColor;
    /**
     * 底部线的高度
     */
    private float bottomLineHeight;

    /**
     * 默认状态时,默认背景
     */
    private Paint normalBackgroundPaint;
    /**
     * 焦点状态时的背景色
     */
    private Paint selectedBackgroundPaint;
    /**
     * 焦点状态时的背景色
     */
    private int selectedBackgroundColor;


    /**
     * 光标宽度
     */
    private int cursorWidth;
    /**
     * 光标画笔
     */
    private Paint cursorPaint;
    /**
     * 光标颜色
     */
    private int cursorColor;

    /**
     * 输入文本的长度
     */
    private int textLength = 0;

    /**
     * 默认状态底部分割线画笔
     */
    private Paint bottomNormalPaint;
    /**
     * 选中状态底部分割线画笔
     */
    private Paint bottomSelectedPaint;
    /**
     * 单元格宽度
     */
    private int cellWidth = 0;

    /**
     * 光标闪烁间隔
     */
    private int cursorBlinkInterval;

    /**
     * 光标闪烁状态，为 true 时不绘制光标
     */
    private boolean cursorBlinkOn;

    /**
     * 光标计时器
     */
    private Timer blinkTimer;
    /**
     * 光标计时任务
     */
    private TimerTask blinkTask;

    /**
     * Set through setOnVerificationCodeChangedListener; while it is null, onTextChanged notifies
     * nobody.
     */
    private OnVerificationCodeChangedListener listener;

    public CodeEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each setting is read from the CodeEditText styleable by index. The defaults are 4 cells, no
     * margin, the current text colour for the lines under filled cells, a 5 dp line, a 1 dp cursor
     * and a 400 ms blink interval.
     */
    private CodeEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CodeEditText);

        figureCount = typedArray.getInteger(7, 4);
        verCodeMargin = (int) typedArray.getDimension(3, 0);
        bottomNormalColor = typedArray.getColor(2, getCurrentTextColor());
        bottomSelectedColor = typedArray.getColor(1, resolveColor(android.R.color.darker_gray));
        bottomLineHeight = typedArray.getDimension(0, dpToPx(5));
        selectedBackgroundColor = typedArray.getColor(8, resolveColor(android.R.color.darker_gray));

        //光标颜色，宽度，时间间隔
        cursorWidth = (int) typedArray.getDimension(6, dpToPx(1));
        cursorColor = typedArray.getColor(4, resolveColor(android.R.color.darker_gray));
        cursorBlinkInterval = typedArray.getInteger(5, 400);

        typedArray.recycle();

        // Layout direction is forced to left to right so that cell 0 is the leftmost cell, which
        // is what the x positions in onDraw assume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        // The view's own background is made transparent, so only what onDraw paints marks the
        // cells.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        //选中状态编辑框背景
        selectedBackgroundPaint = new Paint();
        selectedBackgroundPaint.setColor(selectedBackgroundColor);
        //默认状态编辑框背景
        normalBackgroundPaint = new Paint();
        normalBackgroundPaint.setColor(resolveColor(android.R.color.transparent));
        //默认状态下分割线
        bottomNormalPaint = new Paint();
        bottomSelectedPaint = new Paint();
        bottomNormalPaint.setColor(bottomNormalColor);
        bottomSelectedPaint.setColor(bottomSelectedColor);
        bottomNormalPaint.setStrokeWidth(bottomLineHeight);
        bottomSelectedPaint.setStrokeWidth(bottomLineHeight);
        //光标
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cursorPaint.setStrokeWidth(cursorWidth);
        //光标计时任务
        blinkTask = new TimerTask() {
            public void run() {
                cursorBlinkOn = !cursorBlinkOn;
                postInvalidate();
            }
        };
        // A cancelled java.util.Timer cannot be rescheduled, so a new timer and task are created
        // when the view is attached again after a detach.
        blinkTimer = new Timer();

        setFocusableInTouchMode(true);
        // Registers this view as its own watcher through super, so the three TextWatcher methods
        // below keep textLength and the drawing in step with the text.
        super.addTextChangedListener(this);
    }


    /**
     * Turns a colour resource id into a colour value for the current context; the public colour
     * setters take resource ids and pass them through here.
     */
    private int resolveColor(final int color) {

        return ContextCompat.getColor(getContext(), color);
    }

    private int dpToPx(final int dp) {
        // Converts dp to pixels using the display metrics of this view's resources and truncates
        // the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        textLength = getText().length();
        postInvalidate();
        if (getText().length() == figureCount) {
            if (listener != null) {
                getText();
                return;
            }
        } else if (getText().length() > figureCount) {
            // Longer input is cut back: with 4 cells, pasting 123456 deletes from index 4 to the
            // end and leaves 1234. That delete runs the watcher callbacks again, and on that pass
            // the length equals figureCount.
            getText().delete(figureCount, getText().length());
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
        // Records the length before the edit; onTextChanged and afterTextChanged then replace it
        // with the length after the edit.
        textLength = getText().length();
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // blinkTimer is null only after onDetachedFromWindow, so a reattached view gets a new
        // timer and task, while the first attach uses the pair built in the constructor. In both
        // cases the task is then scheduled with no delay at a fixed rate of cursorBlinkInterval
        // milliseconds.
        if (blinkTimer == null) {
            blinkTimer = new Timer();
            blinkTask = new TimerTask() {
                public void run() {
                    cursorBlinkOn = !cursorBlinkOn;
                    postInvalidate();
                }
            };
        }
        //光标计时器
        blinkTimer.scheduleAtFixedRate(blinkTask, 0, cursorBlinkInterval);
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        // Delegates unchanged to the superclass.
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled after the super call, which ends its thread and the scheduled
        // task. The field is then cleared so the next onAttachedToWindow builds a new pair.
        super.onDetachedFromWindow();
        //解除光标计时器
        blinkTimer.cancel();
        blinkTimer = null;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Cell i spans from i * (realWidth + verCodeMargin) for realWidth pixels, where realWidth
        // is cellWidth less the horizontal padding. For example, with an exact width of 1080 px, 4
        // cells, a 20 px margin and no padding, cellWidth is 255 and cell 2 spans 550 to 805.
        textLength = getText().length();
        //单元格实际宽度
        final int realWidth = cellWidth - getPaddingLeft() - getPaddingRight();
        //单元格实际高度
        final int realHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        //绘制单元格选中和默认背景色
        for (int i = 0; i < figureCount; i++) {
            canvas.save();
            final int left = i * realWidth + verCodeMargin * i;
            final int top = 0;
            final int right = left + realWidth;
            final int bottom = top + realHeight;
            // The cell at index textLength, the next one to be filled, gets the selected
            // background; when all cells are full, no cell matches.
            if (i == textLength) {
                canvas.drawRect(left, top, right, bottom, selectedBackgroundPaint);
            } else {
                canvas.drawRect(left, top, right, bottom, normalBackgroundPaint);
            }
            canvas.restore();
        }

        //绘制文字
        final String textValue = getText().toString().toUpperCase();
        // Text is drawn upper-cased with one character per cell, centred on the cell's middle x.
        // The paint's alignment and colour are set again on every pass.
        for (int i = 0; i < textValue.length(); i++) {
            canvas.save();
            final float x = i * realWidth + verCodeMargin * i + realWidth / 2;
            final TextPaint paint = getPaint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getCurrentTextColor());
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // This baseline centres the glyph box vertically, because top is negative. For
            // realHeight 100, top -30 and bottom 8, y is (100 - 8 - 30) / 2 + 30 = 61, which
            // leaves 31 pixels above and below the box.
            final float y = (realHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(String.valueOf(textValue.charAt(i)), x, y, paint);
            canvas.restore();
        }

        //绘制底部,默认和选中两种颜色
        for (int i = 0; i < figureCount; i++) {
            canvas.save();
            // The line is centred half its stroke width above realHeight, so its lower edge meets
            // the bottom of the content area.
            final float startY = realHeight - bottomLineHeight / 2;
            final float stopY = startY;
            final int left = i * realWidth + verCodeMargin * i;
            final int startX = left;
            final int stopX = startX + realWidth;
            // Filled cells use the normal line paint and empty cells use the selected one, so the
            // colours show which cells still need input.
            if (i < textLength) {
                canvas.drawLine(startX, startY, stopX, stopY, bottomNormalPaint);
            } else {
                canvas.drawLine(startX, startY, stopX, stopY, bottomSelectedPaint);
            }
            canvas.restore();
        }

        //绘制光标
        if (!cursorBlinkOn && isCursorVisible() && textLength < figureCount && hasFocus()) {
            // The cursor is drawn only while cursorBlinkOn is false, the cursor is enabled, the
            // view has focus and a cell is still empty. It is a vertical line at the middle of
            // cell textLength, running from a quarter to three quarters of realHeight.
            canvas.save();
            final int x = realWidth / 2 + textLength * (realWidth + verCodeMargin);
            final int startY = realHeight / 4;
            final int stopY = startY;
            canvas.drawLine(x, startY, x, realHeight - stopY, cursorPaint);
            canvas.restore();
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Without an exact width the view takes the full display width. cellWidth shares out the
        // width left after the gaps and drops any remainder, and without an exact height the cells
        // are square.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            final DisplayMetrics metrics = new DisplayMetrics();
            final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }
        cellWidth = (width - verCodeMargin * (figureCount - 1)) / figureCount;

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            height = cellWidth;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSelectionChanged(final int selStart, final int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret is moved to the end so that typing always appends; range selections
        // are left alone.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
        // The listener gets the live Editable on every change, including the pass caused by
        // cutting back extra characters.
        textLength = getText().length();
        postInvalidate();
        if (null != listener) {
            listener.onCodeChanged(getText());
        }
    }

    /**
     * 底部横号线的高度
     *
     * @param px 像素
     */
    public void setBottomLineHeight(final int px) {
        bottomLineHeight = px;
        postInvalidate();
    }

    /**
     * 底部正常态下的颜色
     *
     * @param resColor 颜色id
     */
    public void setBottomNormalColor(final int resColor) {
        bottomNormalColor = resolveColor(resColor);
        postInvalidate();
    }

    /**
     * 底部选中状态颜色
     *
     * @param resColor 颜色id
     */
    public void setBottomSelectedColor(final int resColor) {
        bottomSelectedColor = resolveColor(resColor);
        postInvalidate();
    }

    @Override
    public final void setCursorVisible(final boolean visible) {
        super.setCursorVisible(visible);
    }

    /**
     * 设置验证码长度
     *
     * @param number 验证码个数
     */
    public void setFigures(final int number) {
        figureCount = number;
        postInvalidate();
    }

    /**
     * 设置验证码变化的监听
     *
     * @param listener 回调接口
     */
    public void setOnVerificationCodeChangedListener(final OnVerificationCodeChangedListener listener) {
        // Passing null stops notifications.
        this.listener = listener;
    }

    /**
     * 选中状态时背景色
     *
     * @param resColor 颜色id
     */
    public void setSelectedBackgroundColor(final int resColor) {
        selectedBackgroundColor = resolveColor(resColor);
        postInvalidate();
    }

    /**
     * 设置验证码单元格的间距
     *
     * @param px 像素
     */
    public void setVerCodeMargin(final int px) {
        verCodeMargin = px;
        postInvalidate();
    }

}
