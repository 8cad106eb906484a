/*
 * Non-cancellable permission dialog configured before it is shown through setPermissions,
 * positiveText, showCancel and clickListener. onCreate reads this state once: it reveals the
 * permission group and a row for each recognized permission, labels the submit view, and shows or
 * removes the cancel view. Submit and cancel both dismiss the dialog and then report which as 1 or
 * 2 to clickListener.
 */
package com.evbetor.app.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionAfterRefuseDialog extends Dialog {

    @BindView(R.id.permission_submit)
    TextView mPositiveView;

    @BindView(R.id.permission_cancel)
    View mCancel;

    @BindView(R.id.dialog_permission_11)
    View mPermisson1;

    @BindView(R.id.dialog_permission_12)
    View mPermisson2;

    @BindView(R.id.dialog_permission_group)
    View mPermissionGroup;

    public DialogInterface.OnClickListener clickListener;
    public String positiveText;
    public boolean showCancel = false;
    private List<String> permissions = new ArrayList<>();

    public PermissionAfterRefuseDialog(Context context) {
        super(context);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_premission_after_refuse);

        ButterKnife.bind(this);

        mPositiveView.setOnClickListener(this::onSubmitClick);
        mCancel.setOnClickListener(this::onCancelClick);

        mPositiveView.setText(positiveText);

        // An empty list leaves the group at its layout visibility. Any entry shows the group:
        // WRITE_EXTERNAL_STORAGE reveals mPermisson2, READ_PHONE_STATE reveals mPermisson1, and
        // other strings add no row.
        for (String permission : permissions) {
            mPermissionGroup.setVisibility(View.VISIBLE);
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                mPermisson2.setVisibility(View.VISIBLE);
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                mPermisson1.setVisibility(View.VISIBLE);
            }
        }

        mCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    private void onCancelClick(View view) {
        dismiss();
        clickListener.onClick(this, 2);
    }

    private void onSubmitClick(View view) {
        dismiss();
        clickListener.onClick(this, 1);
    }

    public final void setPermissions(List<String> permissions) {
        // Copies the caller's entries into the dialog's own list, so later changes to the passed
        // list are not seen. It must run before the first show to affect the rows.
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }
}
