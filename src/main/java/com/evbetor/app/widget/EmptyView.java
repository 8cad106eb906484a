/*
 * A placeholder frame that shows one of four states for a content area. The states are a loading
 * indicator, an empty message or an error message with a common image, and an empty message with a
 * caller-given image and an action button. showStatus changes the views only when the status
 * changes. The action button forwards clicks to the listener set through setRetryListener.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbetor.app.R;

public final class EmptyView extends FrameLayout {
    private ImageView imageView;
    private ContentLoadingView loadingView;
    private TextView textView;
    private TextView actionButton;
    /**
     * Null until the first showStatus call, so that call always applies.
     */
    private Status status;
    private View.OnClickListener retryListener;

    public EmptyView(final Context context) {
        super(context, null, 0);
        inflate(context, R.layout.widget_layout_empty_view, this);
        imageView = (ImageView) findViewById(R.id.empty_view_image);
        loadingView = (ContentLoadingView) findViewById(R.id.empty_view_loading);
        textView = (TextView) findViewById(R.id.empty_view_text);
        actionButton = (TextView) findViewById(R.id.empty_view_button);
    }

    public EmptyView(final Context context, byte b) {
        // Both extra constructors end in the single-argument one; the byte and char arguments only
        // pick an overload.
        this(context, '\0');
    }

    private EmptyView(final Context context, char c) {
        this(context);
    }

    private void onRetryClicked(View view) {
        if (retryListener != null) {
            retryListener.onClick(view);
        }
    }

    public final void showStatus(Status status, int drawableResId, String message, String actionString) {
        // A repeat call with the same status returns here even if the message or image differ, so
        // new text for the current state is not shown.
        if (this.status == status) {
            return;
        }
        this.status = status;

        switch (status) {
            case LOADING:
                imageView.setVisibility(View.GONE);
                loadingView.show();
                actionButton.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                return;
            case EMPTY:
                imageView.setVisibility(View.VISIBLE);
                loadingView.hide();
                // EMPTY and ERROR ignore drawableResId and actionString; only EMPTY_RETRY uses
                // them.
                imageView.setImageResource(R.drawable.ic_empty_common);
                actionButton.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
                return;
            case ERROR:
                imageView.setVisibility(View.VISIBLE);
                loadingView.hide();
                imageView.setImageResource(R.drawable.ic_empty_common);
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
                actionButton.setVisibility(GONE);
                return;
            case EMPTY_RETRY:
                imageView.setVisibility(View.VISIBLE);
                loadingView.hide();
                imageView.setImageResource(drawableResId);
                actionButton.setText(actionString);
                actionButton.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
        }


    }


    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Starts in LOADING when inflated from XML, so a later showStatus(LOADING, ...) call does
        // nothing.
        showStatus(Status.LOADING, 0, "", "");
    }

    public final void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
        // A null listener leaves the button's click handler in place, but onRetryClicked then
        // ignores the clicks.
        if (retryListener != null) {
            EmptyView emptyView = this;
            actionButton.setOnClickListener(v -> emptyView.onRetryClicked(v));
        }
    }

    public enum Status {
        LOADING, ERROR, EMPTY, EMPTY_RETRY
    }
}
