/*
 * Looks up the settings screen's toolbar, option rows, push switch, update progress bar and value
 * labels under a root view, and stores each in the matching SettingActivity field; unbind clears
 * them. The one-argument constructor takes the root from the activity window's decor view. unbind
 * can succeed only once for each binder.
 */
package com.evbetor.app.ui.setting;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.xssc.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and its null state is what marks the bindings as
     * cleared.
     */
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity settingActivity) {
        this(settingActivity, settingActivity.getWindow().getDecorView());
    }

    /**
     * Every field is assigned straight into the activity, so those fields must be visible from
     * this class in the same package.
     */
    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        this.target = settingActivity;
        // Untyped lookups return a plain View, while typed ones also check the class, so a layout
        // change to one of these ids must keep the view type.
        settingActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        settingActivity.mAbout = Utils.findRequiredView(view, com.evbetor.app.R.id.setting_about, "field 'mAbout'");
        settingActivity.mFlipAnimation = Utils.findRequiredView(view, com.evbetor.app.R.id.setting_flip_animation, "field 'mFlipAnimation'");
        settingActivity.mFlipValue = Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.setting_flip_value, "field 'mFlipValue'", TextView.class);
        settingActivity.mClearImageCache = Utils.findRequiredView(view, com.evbetor.app.R.id.setting_clear_image_cache, "field 'mClearImageCache'");
        settingActivity.mClearBookCahce = Utils.findRequiredView(view, com.evbetor.app.R.id.setting_clear_book_cache, "field 'mClearBookCahce'");
        settingActivity.mUpdate = Utils.findRequiredView(view, com.evbetor.app.R.id.setting_update, "field 'mUpdate'");
        settingActivity.mReceivePush = Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.setting_receive_push, "field 'mReceivePush'", SwitchCompat.class);
        settingActivity.mCheckUpdateProgress = Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.setting_check_update_progress, "field 'mCheckUpdateProgress'", ProgressBar.class);
        settingActivity.mImageCacheSize = Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.setting_image_cache_size, "field 'mImageCacheSize'", TextView.class);
        settingActivity.mBookCacheSize = Utils.findRequiredViewAsType(view, com.evbetor.app.R.id.setting_book_cache_size, "field 'mBookCacheSize'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity settingActivity = this.target;
        if (settingActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second call throws instead of clearing again.
        this.target = null;
        // Setting each field to null lets the activity drop its references to the views.
        settingActivity.mToolbar = null;
        settingActivity.mAbout = null;
        settingActivity.mFlipAnimation = null;
        settingActivity.mFlipValue = null;
        settingActivity.mClearImageCache = null;
        settingActivity.mClearBookCahce = null;
        settingActivity.mUpdate = null;
        settingActivity.mReceivePush = null;
        settingActivity.mCheckUpdateProgress = null;
        settingActivity.mImageCacheSize = null;
        settingActivity.mBookCacheSize = null;
    }
}
