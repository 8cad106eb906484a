/*
 * Reusable popup for the coin-to-cash exchange flow. The constructor inflates the layout and binds
 * its views, onCreate installs it and wires the negative view to dismiss, and each show method
 * rewrites the title, tip, sub-tip and positive button before calling show. Because binding
 * happens in the constructor, the show methods can set text before the first show, and each later
 * call overwrites whatever an earlier one left.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;

public class ExchangeCashDialog extends Dialog {

    @BindView(R.id.dialog_common_button_negative)
    View mNegative;

    @BindView(R.id.dialog_common_button_positive)
    TextView mPostiveButton;

    @BindView(R.id.dialog_common_tip_text)
    TextView mTipTextView;

    @BindView(R.id.dialog_common_tip_sub_text)
    TextView mSubTipTextView;

    @BindView(R.id.dialog_common_title)
    TextView mTitle;

    private View contentView;

    public ExchangeCashDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);

        setCancelable(true);

        contentView = getLayoutInflater().inflate(R.layout.dialog_withdraw, null);
        // Binding against contentView rather than the window is what lets the show methods reach
        // the views before onCreate has run.
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        mNegative.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public final void showExchangeSuccess() {
        mTitle.setText("兑换成功");
        mTipTextView.setText("恭喜您兑换成功");
        // The sub-tip is hidden but keeps its space, because an INVISIBLE view, unlike a GONE one,
        // still takes part in layout.
        mSubTipTextView.setVisibility(View.INVISIBLE);
        mSubTipTextView.setText("");
        mPostiveButton.setText("确认");
        mPostiveButton.setOnClickListener(this::onConfirmClick);
        show();
    }

    public final void showBindWechatPrompt(View.OnClickListener listener) {
        mTitle.setText("您未绑定微信");
        mTipTextView.setText("绑定后将提现至微信");
        mSubTipTextView.setVisibility(View.INVISIBLE);
        mSubTipTextView.setText("");
        mPostiveButton.setText("立即绑定");
        // The caller's listener decides what the button does, and this dialog does not dismiss
        // itself on that click.
        mPostiveButton.setOnClickListener(listener);
        show();
    }

    public final void showExchangeConfirm(String amount, View.OnClickListener listener) {
        mTitle.setText("金币兑换");
        // For example, amount "12.50" makes the span below run from index 4 to 9, covering exactly
        // the five amount characters.
        String tipText = String.format("将兑换 %s 元零钱到您的账户", amount);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tipText);
        // colour the amount, which starts right after the 4-character prefix
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6142")), 4, 4 + amount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTipTextView.setText(spannableString);
        mSubTipTextView.setVisibility(View.INVISIBLE);
        mSubTipTextView.setText("");
        mPostiveButton.setText("确认兑换");
        mPostiveButton.setOnClickListener(listener);
        show();
    }
}
