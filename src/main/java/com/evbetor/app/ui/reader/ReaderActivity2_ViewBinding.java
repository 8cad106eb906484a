/*
 * Connects the view fields of ReaderActivity2 to views looked up by id under a source view, and
 * clears them again on unbind. The short constructor searches the activity's decor view, so the
 * content view must be set first. If an id is missing, each lookup fails with an exception that
 * names the field. The typed lookups also check the view's class. unbind nulls every field once
 * and rejects a second call.
 */
package com.evbetor.app.ui.reader;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.ui.reader.reader.AdContainer;
import com.evbetor.app.ui.reader.reader.BookPageView2;
import com.evbetor.app.ui.reader.reader.PageControllerView2;
import com.evbetor.app.ui.reader.widget.CoinView;
import com.evbetor.app.widget.StatusLayout;

import net.xssc.app.R;

public class ReaderActivity2_ViewBinding implements Unbinder {
  private ReaderActivity2 target;

  @UiThread
  public ReaderActivity2_ViewBinding(ReaderActivity2 target) {
    // Looking up from the decor view covers the whole window content, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderActivity2_ViewBinding(ReaderActivity2 target, View source) {
    // The activity is kept here so unbind can clear the same activity it bound.
    this.target = target;

    // This id resolves against net.xssc.app.R from the import, while every other id below names
    // com.evbetor.app.R explicitly.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Untyped lookup: the field receives the found View with no class check.
    target.mShareView = Utils.findRequiredView(source, com.evbetor.app.R.id.ic_menu_share, "field 'mShareView'");
    target.mReportView = Utils.findRequiredView(source, com.evbetor.app.R.id.ic_menu_report, "field 'mReportView'");
    target.mReaderView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_layout, "field 'mReaderView'", DrawerLayout.class);
    target.mControllerView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_controller, "field 'mControllerView'", PageControllerView2.class);
    target.mPageView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_page_view, "field 'mPageView'", BookPageView2.class);
    target.mIndexView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_index, "field 'mIndexView'", ListView.class);
    target.mIndexArea = Utils.findRequiredView(source, com.evbetor.app.R.id.reader_index_view, "field 'mIndexArea'");
    target.mProgressIndicator = Utils.findRequiredView(source, com.evbetor.app.R.id.reader_loading_indicator, "field 'mProgressIndicator'");
    target.mStatusLayout = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_status_layout, "field 'mStatusLayout'", StatusLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_title, "field 'mTitle'", TextView.class);
    target.mExpressAdContainer = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_ad_express_view, "field 'mExpressAdContainer'", AdContainer.class);
    // The ViewStub itself is bound here, not any layout it inflates later.
    target.mGuideStubView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_guider, "field 'mGuideStubView'", ViewStub.class);
    target.mCoinView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_coin_view, "field 'mCoinView'", CoinView.class);
    target.mCoinValueView = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_coin_value_view, "field 'mCoinValueView'", TextView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, com.evbetor.app.R.id.reader_ad_banner_view, "field 'mAdContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReaderActivity2 target = this.target;
    // A second unbind throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the activity.
    this.target = null;

    // Nulling every field leaves the activity with no references to these views after unbinding.
    target.mToolbar = null;
    target.mShareView = null;
    target.mReportView = null;
    target.mReaderView = null;
    target.mControllerView = null;
    target.mPageView = null;
    target.mIndexView = null;
    target.mIndexArea = null;
    target.mProgressIndicator = null;
    target.mStatusLayout = null;
    target.mTitle = null;
    target.mExpressAdContainer = null;
    target.mGuideStubView = null;
    target.mCoinView = null;
    target.mCoinValueView = null;
    target.mAdContainer = null;
  }
}
