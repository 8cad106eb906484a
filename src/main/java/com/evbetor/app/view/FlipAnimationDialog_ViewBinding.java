/*
 * Assigns the three checkable animation items of a FlipAnimationDialog from a root view, typed as
 * CheckedTextView, and nulls them on unbind, which may be called only once.
 */
package com.evbetor.app.view;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class FlipAnimationDialog_ViewBinding implements Unbinder {
  private FlipAnimationDialog target;

  public FlipAnimationDialog_ViewBinding(FlipAnimationDialog target) {
    // The one-argument form searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FlipAnimationDialog_ViewBinding(FlipAnimationDialog target, View source) {
    this.target = target;

    // A missing id, or a view that is not a CheckedTextView, makes the lookup throw with the field
    // name in its message.
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.flip_animation_overlay, "field 'mOverlay'", CheckedTextView.class);
    target.mTranslation = Utils.findRequiredViewAsType(source, R.id.flip_animation_translation, "field 'mTranslation'", CheckedTextView.class);
    target.mTranslationVertical = Utils.findRequiredViewAsType(source, R.id.flip_animation_translation_vertical, "field 'mTranslationVertical'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    FlipAnimationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlay = null;
    target.mTranslation = null;
    target.mTranslationVertical = null;
  }
}
