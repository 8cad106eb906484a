/*
 * Hint dialog whose layout is inflated once in the constructor and set as the content view in
 * onCreate, with four annotated view fields for two buttons, a tip image and tip text.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evbetor.app.R;

public class CommonHintDialog extends Dialog {

    @BindView(R.id.dialog_common_button_negative)
    TextView mNegativeButton;

    @BindView(R.id.dialog_common_button_positive)
    TextView mPostiveButton;

    @BindView(R.id.dialog_common_tip_img)
    ImageView mTipImageView;

    @BindView(R.id.dialog_common_tip_text)
    TextView mTipTextView;

    private View contentView;

    /**
     * The constructor is protected, so only this package or subclasses can create it. Inflating
     * with a null parent here means the view exists before the dialog is first shown.
     */
    protected CommonHintDialog(Context context) {
        super(context);
        contentView = getLayoutInflater().inflate(R.layout.dialog_common_hint, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is inflated in the constructor.
        setContentView(contentView);
    }

}
