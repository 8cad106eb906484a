/*
 * Wires an AuthorizationFragment to its layout with ButterKnife. The constructor finds each
 * required view under source, casts it into the fragment's field, and attaches debounced click
 * handlers that forward to the fragment's onPasswordToggle, onChronometer and onSubmit. The three
 * clickable views are also kept in fields of this binding. unbind drops the target reference and
 * may be called only once.
 */
package com.evbetor.app.ui.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evbetor.app.R;
import com.evbetor.app.widget.CountDownChronometer;

public class AuthorizationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a second call.
   */
  private AuthorizationFragment target;

  private View chronometerView;

  private View passwordToggleView;

  private View submitView;

  /**
   * Every lookup here is required: if an id is absent from source, the call throws with the quoted
   * field name in its message, so the layout must contain all of these views.
   */
  public AuthorizationFragment_ViewBinding(final AuthorizationFragment target, View source) {
    this.target = target;

    View view;
    target.mCode = Utils.findRequiredViewAsType(source, R.id.authorization_code, "field 'mCode'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.authorization_nickname, "field 'mNickname'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.authorization_password, "field 'mPassword'", EditText.class);
    target.mPasswordArea = Utils.findRequiredView(source, R.id.authorization_password_area, "field 'mPasswordArea'");
    // A view that is both a field and a click target is first found as a plain View and then cast,
    // so a failed lookup can name both the field and the method.
    view = Utils.findRequiredView(source, R.id.authorization_password_toggle, "field 'mPasswordToggle' and method 'onPasswordToggle'");
    target.mPasswordToggle = Utils.castView(view, R.id.authorization_password_toggle, "field 'mPasswordToggle'", ImageView.class);
    passwordToggleView = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onPasswordToggle(p0);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.authorization_phone, "field 'mPhone'", EditText.class);
    target.mRegisterArea = Utils.findRequiredView(source, R.id.authorization_register_area, "field 'mRegisterArea'");
    view = Utils.findRequiredView(source, R.id.countDownChronometer, "field 'mChronometer' and method 'onChronometer'");
    target.mChronometer = Utils.castView(view, R.id.countDownChronometer, "field 'mChronometer'", CountDownChronometer.class);
    chronometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onChronometer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = Utils.castView(view, R.id.authorization_submit, "field 'mSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    target.mGetPassword = Utils.findRequiredView(source, R.id.authorization_get_password, "field 'mGetPassword'");
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
