/*
 * Fills AboutActivity's three view fields from a root view and clears them again on unbind; the
 * one-argument constructor uses the activity window's decor view as that root.
 */
package com.evbetor.app.ui.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.xssc.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity aboutActivity) {
        this(aboutActivity, aboutActivity.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
        this.target = aboutActivity;
        // Each lookup throws an exception naming the field when the id is absent or, for typed
        // lookups, when the view is of the wrong type.
        aboutActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        aboutActivity.mVersion = Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.about_version, "field 'mVersion'", TextView.class);
        aboutActivity.mLogo = Utils.findRequiredView(view, com.evbetor.app.R.id.about_logo, "field 'mLogo'");
    }

    @Override
    public void unbind() {
        AboutActivity aboutActivity = this.target;
        if (aboutActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is cleared first, a second unbind hits the exception above.
        this.target = null;
        aboutActivity.mToolbar = null;
        aboutActivity.mVersion = null;
        aboutActivity.mLogo = null;
    }
}
