/*
 * Assigns TitleHolder's name, chronometer and hint views from the row's root, and nulls all three
 * on unbind. Name and chronometer are class-checked, while the hint can be any View. Lookups throw
 * on a missing id.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.ui.bookstore.widget.LimitChronometer;

import net.xssc.app.R;

public class TitleHolder_ViewBinding implements Unbinder {
  private TitleHolder target;

  public TitleHolder_ViewBinding(TitleHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.store_item_title_name, "field 'name'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.store_item_title_chronometer, "field 'chronometer'", LimitChronometer.class);
    target.hint = Utils.findRequiredView(source, R.id.store_item_title_hint, "field 'hint'");
  }

  @Override
  public void unbind() {
    TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the check above rather than nulling
    // fields again.
    this.target = null;

    target.name = null;
    target.chronometer = null;
    target.hint = null;
  }
}
