/*
 * Looks up the splash screen's ad viewport and normal viewport under a root view for
 * SplashActivity and clears them on unbind; the one-argument constructor starts the lookup from
 * the window's decor view.
 */
package com.evbetor.app.ui.splash;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity splashActivity) {
        this(splashActivity, splashActivity.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        this.target = splashActivity;
        splashActivity.mAdViewport = Utils.findRequiredView(view, R.id.splash_ad_viewport, "field 'mAdViewport'");
        // The normal viewport must be a ViewGroup, since findRequiredViewAsType rejects any other
        // view type.
        splashActivity.mNormalViewport = Utils.findRequiredViewAsType(view, R.id.splash_normal_viewport, "field 'mNormalViewport'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SplashActivity splashActivity = this.target;
        if (splashActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once target is null, a repeated unbind throws.
        this.target = null;
        splashActivity.mAdViewport = null;
        splashActivity.mNormalViewport = null;
    }
}
