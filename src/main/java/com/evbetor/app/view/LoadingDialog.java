/*
 * A cancelable, centered loading dialog with a fullscreen loading theme. A caller may store a
 * message before showing it, and each show() writes that message, or a fixed fallback text, into
 * the layout's text view.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evbetor.app.R;

public final class LoadingDialog extends Dialog {
    public CharSequence message;
    private TextView textView;

    public LoadingDialog(Context context) {
        // The byte argument only selects the private constructor. The Dialog constructor has
        // already created the window, so its gravity can be set here.
        this(context, (byte) 0);
        getWindow().setGravity(Gravity.CENTER);
    }

    private LoadingDialog(Context context, byte b) {
        super(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen);
        setCancelable(true);
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        textView = (TextView) findViewById(R.id.dialog_loading_text);
    }

    @Override
    public final void show() {
        // super.show() runs first because the first show triggers onCreate, which is where
        // textView is found; setting text before it would reach a null view.
        super.show();
        CharSequence message = this.message;
        if (message != null) {
            textView.setText(message);
        } else {
            textView.setText("加载中…");
        }
    }
}
