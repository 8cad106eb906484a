/*
 * Two-button confirmation dialog configured through public fields and setters before it is shown.
 * onCreate sets the layout, binds the views, attaches the click handlers and copies hintText,
 * positiveText and negativeText into the views. Each click dismisses the dialog and then reports
 * to clickListener, with which set to 1 for the positive view and 0 for the negative one.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;

public class ExitDialog extends Dialog {

    @BindView(R.id.dialog_exit_hint)
    TextView mExitHint;

    @BindView(R.id.exit_ok)
    TextView mPositiveView;

    @BindView(R.id.exit_cancel)
    TextView mNegativeView;

    public CharSequence hintText;
    public CharSequence positiveText;
    public CharSequence negativeText;

    public DialogInterface.OnClickListener clickListener;

    public ExitDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        ButterKnife.bind(this);

        mPositiveView.setOnClickListener(this::onPositiveClick);
        mNegativeView.setOnClickListener(this::onNegativeClick);

        // The texts are read only here, so setters called after the dialog has been created do not
        // change what is displayed.
        mExitHint.setText(hintText);
        mPositiveView.setText(positiveText);
        mNegativeView.setText(negativeText);
    }

    private void onNegativeClick(View view) {
        dismiss();
        // clickListener is called without a null check, so it must be set before either view can
        // be clicked.
        clickListener.onClick(this, 0);
    }

    private void onPositiveClick(View view) {
        dismiss();
        clickListener.onClick(this, 1);
    }

    public final ExitDialog setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public final void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public final ExitDialog setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }
}
