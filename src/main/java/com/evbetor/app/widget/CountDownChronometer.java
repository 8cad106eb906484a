/*
 * A text view that counts down to an absolute target time in milliseconds and shows the whole
 * seconds left with an s suffix. It ticks only while it is both started and in a visible window.
 * start, stop, setStarted and the window callbacks each recompute that condition in updateTicking,
 * which posts or removes a one-second handler message. Every tick recomputes the remaining time
 * from the wall clock, calls onTick and reschedules itself until the target passes; then onFinish
 * fires and ticking ends.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import java.util.Date;

@RemoteViews.RemoteView
public class CountDownChronometer extends AppCompatTextView {
    /**
     * True while a tick message is scheduled or being handled; updateTicking keeps it equal to
     * attached && started.
     */
    private boolean running;
    private boolean started;
    private CountDownChronometer.OnChronometerTickListener tickListener;
    /**
     * The target moment in the same milliseconds as System.currentTimeMillis, which it is compared
     * against.
     */
    private long time;
    /**
     * The whole seconds left as last shown; 0 once the target has passed.
     */
    private long elapsedSeconds;
    private boolean attached;
    private Handler tickHandler = new Handler() {
        @Override
        public final void handleMessage(Message m) {
            if (CountDownChronometer.this.running) {
                CountDownChronometer.this.updateTime(System.currentTimeMillis());
                CountDownChronometer.this.notifyTick();
                // updateTime clears started when the target passes, so that tick is the last one
                // and it marks the view as not running.
                if (CountDownChronometer.this.started) {
                    sendMessageDelayed(Message.obtain(this, 2), 1000);
                } else {
                    CountDownChronometer.this.running = false;
                }
            }

        }
    };

    public CountDownChronometer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, (byte) 0);
    }

    private CountDownChronometer(Context context, AttributeSet attributeSet, byte b) {
        super(context, attributeSet, 0);
    }

    private static String formatTime(long seconds) {
        // The Date round trip returns its argument unchanged, so the result is the number followed
        // by s; for example, 42 gives 42s.
        return String.valueOf(new Date(seconds).getTime()) + "s";
    }

    private synchronized void updateTime(long now) {

        final long time = this.time - now;
        // Once past the target, the display shows 0s, started is cleared and onFinish fires. The
        // handler then stops rescheduling.
        if (time < 0) {
            elapsedSeconds = 0;
            started = false;
            setText(formatTime(elapsedSeconds));
            if (tickListener != null) {
                tickListener.onFinish(this);
            }
        } else {
            // Integer division truncates, so 10,999 ms left shows 10s.
            elapsedSeconds = time / 1000;
            setText(formatTime(elapsedSeconds));

        }

    }

    private void updateTicking() {
        boolean tickingNeeded = (attached && started);
        // Acts only when the condition changes, so calling start twice does not post a second
        // message chain.
        if (tickingNeeded != running) {
            if (tickingNeeded) {
                updateTime(System.currentTimeMillis());
                notifyTick();
                Handler handler = tickHandler;
                // The first update happens at once, and later ones come one second apart through
                // the handler.
                handler.sendMessageDelayed(Message.obtain(handler, 2), 1000);
            } else {
                tickHandler.removeMessages(2);
            }
            running = tickingNeeded;
        }
    }

    public final void start() {
        started = true;
        updateTicking();
    }

    public final void stop() {
        started = false;
        updateTicking();
    }

    final void notifyTick() {
        CountDownChronometer.OnChronometerTickListener tickListener = this.tickListener;
        if (null != tickListener) {
            tickListener.onTick(this);
        }

    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return tickListener;
    }

    public long getTime() {
        return elapsedSeconds;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateTicking();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE. Any other visibility pauses ticking, and becoming visible again
        // resumes it if the view is started.
        attached = visibility == 0;
        updateTicking();
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        tickListener = listener;
    }

    public void setStarted(boolean started) {
        this.started = started;
        updateTicking();
    }

    public void setTime(long time) {
        this.time = time;
        // The display updates at once even when not ticking, and a target already in the past
        // shows 0s and fires onFinish.
        updateTime(System.currentTimeMillis());
    }

    public interface OnChronometerTickListener {
        void onTick(CountDownChronometer chronometer);

        void onFinish(CountDownChronometer chronometer);
    }


}
