/*
 * ButterKnife binding that fills the end-page activity's view fields by looking up each resource
 * id in a view tree and casting the result to the field's type.
 */
package com.evbetor.app.ui.reader.endpage;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

import elritix.io.component.widget.GridFlowLayout;

public class EndPageActivity_ViewBinding implements Unbinder {
    private EndPageActivity target;

    public EndPageActivity_ViewBinding(EndPageActivity endPageActivity) {
        // Without an explicit root, lookups search the window's decor view, so the activity's
        // content view must already be set when this runs.
        this(endPageActivity, endPageActivity.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws, naming the field in its message, when the id is absent, so the
     * layout must contain every id below; fields bound with findRequiredView keep the plain View
     * type.
     */
    public EndPageActivity_ViewBinding(EndPageActivity endPageActivity, View view) {
        this.target = endPageActivity;
        endPageActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.end_page_toolbar, "field 'mToolbar'", Toolbar.class);
        endPageActivity.mAuthorBookList = Utils.findRequiredViewAsType(view, R.id.end_page_author_books, "field 'mAuthorBookList'", GridFlowLayout.class);
        endPageActivity.mChoiceList = Utils.findRequiredViewAsType(view, R.id.end_page_choice, "field 'mChoiceList'", RecyclerView.class);
        endPageActivity.mAuthorBookContainer = Utils.findRequiredView(view, R.id.end_page_author_book_container, "field 'mAuthorBookContainer'");
        endPageActivity.mTitleView = Utils.findRequiredViewAsType(view, R.id.end_page_title, "field 'mTitleView'", TextView.class);
        endPageActivity.mStatusView = Utils.findRequiredViewAsType(view, R.id.end_page_status, "field 'mStatusView'", TextView.class);
        endPageActivity.mCoverView = Utils.findRequiredViewAsType(view, R.id.end_page_cover, "field 'mCoverView'", ImageView.class);
        endPageActivity.mPriseView = Utils.findRequiredView(view, R.id.end_page_prise, "field 'mPriseView'");
        endPageActivity.mShareView = Utils.findRequiredView(view, R.id.end_page_share, "field 'mShareView'");
    }

    @Override
    public void unbind() {
        // Only the reference to the activity is dropped; the view fields assigned in the
        // constructor stay set on the activity.
        target = null;
    }
}
