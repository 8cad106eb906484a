/*
 * Cancelable dialog inflated and bound in its constructor. Its close view dismisses it, and its
 * image view starts the login screen through LoginActivity.start.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.ui.authorization.LoginActivity;

public class RedGiftLoginDialog extends Dialog {

    @BindView(R.id.dialog_red_gift_button_negative)
    View mNegative;

    @BindView(R.id.dialog_red_gift_img)
    View mPostive;

    private View contentView;

    public RedGiftLoginDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);

        setCancelable(true);

        contentView = getLayoutInflater().inflate(R.layout.dialog_red_gift_login, null);
        // Binding to the inflated view rather than the window lets the fields be set before
        // onCreate attaches it.
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        mNegative.setOnClickListener(this::onCloseClick);
        mPostive.setOnClickListener(this::onLoginClick);
    }

    private void onLoginClick(View view) {
        // This click does not dismiss the dialog, so it is still showing unless it is closed
        // separately.
        LoginActivity.start(this.getContext());
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
