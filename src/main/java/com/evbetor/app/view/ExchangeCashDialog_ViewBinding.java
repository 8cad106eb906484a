/*
 * Looks up the five annotated views of an ExchangeCashDialog under a root view and assigns them to
 * its fields, and unbind nulls them again. A second unbind throws because the target is cleared
 * first.
 */
package com.evbetor.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class ExchangeCashDialog_ViewBinding implements Unbinder {
  private ExchangeCashDialog target;

  public ExchangeCashDialog_ViewBinding(ExchangeCashDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeCashDialog_ViewBinding(ExchangeCashDialog target, View source) {
    this.target = target;

    target.mPostiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_common_button_positive, "field 'mPostiveButton'", TextView.class);
    target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.dialog_common_tip_text, "field 'mTipTextView'", TextView.class);
    target.mSubTipTextView = Utils.findRequiredViewAsType(source, R.id.dialog_common_tip_sub_text, "field 'mSubTipTextView'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_common_title, "field 'mTitle'", TextView.class);
    // The negative view is fetched without a type check because its field is declared as a plain
    // View.
    target.mNegative = Utils.findRequiredView(source, R.id.dialog_common_button_negative, "field 'mNegative'");
  }

  @Override
  public void unbind() {
    ExchangeCashDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes any repeated unbind fail at the
    // check above.
    this.target = null;

    target.mPostiveButton = null;
    target.mTipTextView = null;
    target.mSubTipTextView = null;
    target.mTitle = null;
    target.mNegative = null;
  }
}
