/*
 * Shows a countdown to an absolute end time, given in epoch seconds through setElapseTime, and
 * refreshes it once a second on the view's own message queue. Attaching to a window starts the
 * tick loop, but only if an end time is already set. Detaching cancels the loop. Each tick
 * reschedules itself until the remaining time reaches zero, and then the ended text is shown.
 * setStyled chooses whether the digit pairs are drawn as MonospaceBadgeSpan badges.
 */
package com.evbetor.app.ui.bookstore.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.Formatter;

public class LimitChronometer extends AppCompatTextView {
    private long elapseTime;
    private boolean styled = false;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public final void run() {
            // Remaining seconds, clamped at zero so that a past end time goes straight to the
            // ended branch.
            long offset = Math.max(elapseTime - System.currentTimeMillis() / 1000, 0);
            if (offset > 0) {
                int day = 0;
                // Example: 90061 seconds left gives day 1, then hour 1, minute 1 and 1 second,
                // shown as 01天01:01:01.
                if (offset >= 60 * 60 * 24) {
                    day = (int) (offset / (60 * 60 * 24));
                    offset -= day * (60 * 60 * 24);
                }
                long hour = 0;
                if (offset >= 60 * 60) {
                    hour = offset / (60 * 60);
                    offset -= hour * (60 * 60);
                }
                long minute = 0;
                if (offset >= 60) {
                    minute = offset / 60;
                    offset -= minute * 60;
                }
                StringBuilder builder = new StringBuilder(11);
                Formatter formatter = new Formatter(builder).format("%1$02d天%2$02d:%3$02d:%4$02d", day, hour, minute, offset);
                String result = formatter.toString();
                formatter.close();
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(result);
                // The span offsets cover the day, hour, minute and second digit pairs, and they
                // line up with them while each field is two digits wide.
                if (styled) {
                    stringBuilder.setSpan(new MonospaceBadgeSpan(Color.RED, Color.RED), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(new MonospaceBadgeSpan(Color.RED, Color.RED), 3, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(new MonospaceBadgeSpan(Color.RED, Color.RED), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(new MonospaceBadgeSpan(Color.RED, Color.RED), 9, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                setText(stringBuilder);
                // The tick is rescheduled only here, so the loop ends by itself once the countdown
                // runs out.
                postDelayed(this, 1000);
            } else {
                setText("已结束");
            }

        }
    };

    public LimitChronometer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (elapseTime != 0) {
            post(tickRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(tickRunnable);
    }

    /**
     * This does not start ticking; the value is read on the next attach and on each tick, so set
     * it before the view is attached.
     */
    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    /**
     * The badge spans are built only inside the tick, so a change shows up at the next one-second
     * refresh.
     */
    public void setStyled(boolean isLimitFree) {
        this.styled = isLimitFree;
        requestLayout();
        invalidate();
    }
}
