/*
 * Holds a store section's title row: the name text, a LimitChronometer and a hint view, all bound
 * by ButterKnife. getLayoutId gives the layout to inflate, so its ids match the bound fields.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.ui.bookstore.widget.LimitChronometer;

import net.xssc.app.R;

public class TitleHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.store_item_title_name)
  TextView name;
  @BindView(R.id.store_item_title_chronometer)
  LimitChronometer chronometer;
  @BindView(R.id.store_item_title_hint)
  View hint;

  TitleHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // The bold is faked by the view's own paint and is applied once when the holder is created.
    name.getPaint().setFakeBoldText(true);
  }

  static int getLayoutId() {
    return R.layout.store_item_title_xssc;
  }
}
