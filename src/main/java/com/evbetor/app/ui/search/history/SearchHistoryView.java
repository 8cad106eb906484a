/*
 * A list row that shows one search keyword next to a delete control; the row's layout is inflated
 * into the row itself, and taps on the delete view are passed on to whatever listener the owner
 * has set.
 */
package com.evbetor.app.ui.search.history;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbetor.app.R;

public final class SearchHistoryView extends LinearLayout {
    private View.OnClickListener deleteListener;
    private View deleteView;
    private TextView keywordView;

    public SearchHistoryView(Context context) {
        // The public constructor goes through two private ones, and only the last calls the
        // superclass, with no attributes and default style 0.
        this(context, (byte) 0);
    }

    private SearchHistoryView(Context context, byte b) {
        this(context, (char) 0);
    }

    private SearchHistoryView(Context context, char c) {
        super(context, null, 0);
        inflate(context, R.layout.item_search_history, this);
        this.keywordView = (TextView) findViewById(R.id.search_history_keyword);
        this.deleteView = findViewById(R.id.search_history_delete);
        this.deleteView.setOnClickListener(view -> onDeleteClicked(view));
    }

    /**
     * The field is read once, so a click with no listener set is simply ignored.
     */
    private void onDeleteClicked(View view) {
        View.OnClickListener onClickListener = this.deleteListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    public final void setKeyword(String str) {
        this.keywordView.setText(str);
    }

    public final void setOnDeleteClickListener(View.OnClickListener onClickListener) {
        this.deleteListener = onClickListener;
    }
}
