/*
 * Bottom sheet asking whether to continue from the last read position. It shows a hint with the
 * chapter_id argument highlighted and offers a jump button and a cancel button. Views are bound in
 * onCreateView, and onViewCreated wires the click handlers and builds the hint.
 */
package com.evbetor.app.ui.reader.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.ui.reader.ReaderActivity2;
import com.umeng.analytics.MobclickAgent;

public class ReaderProgressFragment extends BottomSheetDialogFragment {

  @BindView(R.id.reader_progress_hint) TextView mProgressHint;
  @BindView(R.id.reader_progress_negative) View mNegativeButton;
  @BindView(R.id.reader_progress_positive) View mPositiveButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_reader_progress, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mNegativeButton.setOnClickListener(this::onCancelClick);
    mPositiveButton.setOnClickListener(this::onJumpClick);

    // getArguments must be non-null here; a missing chapter_id becomes an empty string.
    String title = String.format("检测到您上次读到%s, 是否跳转继续阅读?", getArguments().getString("chapter_id", ""));
    SpannableString spannableString = new SpannableString(title);
    // The fixed text has 8 characters before the inserted value and 11 after it, so this range
    // covers exactly the value. For example, chapter_id "12" gives length 21 and range 8 to 10.
    spannableString.setSpan(new ForegroundColorSpan(0xffffce90), 8, spannableString.length() - 11,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    mProgressHint.setText(spannableString);
  }

  /**
   * The cast requires the host activity to be ReaderActivity2.
   */
  private void onJumpClick(View view) {
    // Both buttons log their own analytics event and then close the dialog; jump first opens the
    // saved progress.
    MobclickAgent.onEvent(getContext(), "read_progress_dialog_jump");
    ((ReaderActivity2) getActivity()).jumpToProgress();
    dismiss();
  }

  private void onCancelClick(View view) {
    MobclickAgent.onEvent(getContext(), "read_progress_dialog_cancel");
    dismiss();
  }
}
