/*
 * Wires the views of the reader progress dialog into ReaderProgressFragment's fields and clears
 * them again. The constructor looks up the hint text and both buttons in the given view. unbind()
 * nulls the same three fields so the fragment stops holding those views.
 */
package com.evbetor.app.ui.reader.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

/**
 * Binds the hint text and the two buttons of ReaderProgressFragment.
 */
public class ReaderProgressFragment_ViewBinding implements Unbinder {
  private ReaderProgressFragment target;

  public ReaderProgressFragment_ViewBinding(ReaderProgressFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the layout lacks that id, so a
    // renamed id shows up when the fragment binds.
    target.mProgressHint = Utils.findRequiredViewAsType(source, R.id.reader_progress_hint, "field 'mProgressHint'", TextView.class);
    target.mNegativeButton = Utils.findRequiredView(source, R.id.reader_progress_negative, "field 'mNegativeButton'");
    target.mPositiveButton = Utils.findRequiredView(source, R.id.reader_progress_positive, "field 'mPositiveButton'");
  }

  @Override
  public void unbind() {
    ReaderProgressFragment target = this.target;
    // A second unbind() throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressHint = null;
    target.mNegativeButton = null;
    target.mPositiveButton = null;
  }
}
