/*
 * Bottom sheet for choosing among three FlipAnimation values, shown as mutually exclusive checked
 * items. onCreate sizes the window to full width at the bottom, checks the item matching the
 * animation passed to the constructor, and wires the three items to handlers. Each handler checks
 * its own item and unchecks the other two. When clickListener is set, the handler reports the
 * choice as the enum ordinal and dismisses; with no listener the dialog only updates its checks
 * and stays open.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.evbetor.app.R;
import com.evbetor.app.common.config.FlipAnimation;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FlipAnimationDialog extends Dialog {
    @BindView(R.id.flip_animation_overlay)
    CheckedTextView mOverlay;

    @BindView(R.id.flip_animation_translation)
    CheckedTextView mTranslation;

    @BindView(R.id.flip_animation_translation_vertical)
    CheckedTextView mTranslationVertical;

    /**
     * Holds the current selection and decides which item is checked at first. No item is checked
     * if it matches none of the three values.
     */
    FlipAnimation animation;

    public DialogInterface.OnClickListener clickListener;

    public FlipAnimationDialog(Context context, FlipAnimation animation) {
        super(context, R.style.BottomDialog);
        this.animation = animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flip_animation);

        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // A touch outside the sheet cancels it without calling clickListener.
        setCanceledOnTouchOutside(true);

        if (animation == FlipAnimation.OVERLAY) {
            mOverlay.setChecked(true);
        } else if (animation == FlipAnimation.TRANSLATION) {
            mTranslation.setChecked(true);
        } else if (animation == FlipAnimation.TRANSLATION_VERTICAL) {
            mTranslationVertical.setChecked(true);
        }

        mOverlay.setOnClickListener(this::onOverlayClick);
        mTranslation.setOnClickListener(this::onTranslationClick);

        // This item is observed through an RxBinding click stream delivered on the main thread
        // rather than a plain listener, so its handler receives the emitted click object instead
        // of the view.
        RxView.clicks(mTranslationVertical)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTranslationVerticalClick);
    }

    private void onTranslationClick(View view) {
        mOverlay.setChecked(false);
        mTranslationVertical.setChecked(false);
        mTranslation.setChecked(true);
        animation = FlipAnimation.TRANSLATION;
        if (clickListener != null) {
            // The which value is the ordinal, so a receiver can map it back with
            // FlipAnimation.values()[which]. Reordering the enum constants changes these numbers.
            clickListener.onClick(this, FlipAnimation.TRANSLATION.ordinal());
            dismiss();
        }
    }

    private void onTranslationVerticalClick(Object click) {
        mOverlay.setChecked(false);
        mTranslation.setChecked(false);
        mTranslationVertical.setChecked(true);
        if (clickListener != null) {
            clickListener.onClick(this, FlipAnimation.TRANSLATION_VERTICAL.ordinal());
            dismiss();
        }
    }

    private void onOverlayClick(View view) {
        mOverlay.setChecked(true);
        mTranslation.setChecked(false);
        mTranslationVertical.setChecked(false);
        animation = FlipAnimation.OVERLAY;
        if (clickListener != null) {
            clickListener.onClick(this, FlipAnimation.OVERLAY.ordinal());
            dismiss();
        }
    }
}
