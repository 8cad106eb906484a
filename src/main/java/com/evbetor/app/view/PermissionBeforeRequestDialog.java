/*
 * Non-cancellable single-button dialog, so neither a back press nor an outside touch closes it. In
 * the shown code it closes only through the submit view, which dismisses the dialog and then
 * reports which as 1 to clickListener.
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

public class PermissionBeforeRequestDialog extends Dialog {

    @BindView(R.id.permission_submit)
    TextView mPositiveView;

    public DialogInterface.OnClickListener clickListener;

    public PermissionBeforeRequestDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_premission_before_request);

        ButterKnife.bind(this);

        mPositiveView.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        dismiss();
        // clickListener is called unchecked, so it must be assigned before the dialog is shown.
        clickListener.onClick(this, 1);
    }
}
