/*
 * Binds the four share buttons of a ShareDialog from a view tree and clears them again. The
 * single-argument constructor uses the dialog window's decor view as that tree.
 */
package com.evbetor.app.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    public ShareDialog_ViewBinding(ShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field name in its message when an id is absent
        // from the layout.
        target.mWX = Utils.findRequiredView(source, R.id.share_wx, "field 'mWX'");
        target.mFriend = Utils.findRequiredView(source, R.id.share_friend, "field 'mFriend'");
        target.mQQ = Utils.findRequiredView(source, R.id.share_qq, "field 'mQQ'");
        target.mQzone = Utils.findRequiredView(source, R.id.share_qzone, "field 'mQzone'");
    }

    @Override
    public void unbind() {
        ShareDialog target = this.target;
        // A second unbind throws, because the first unbind nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWX = null;
        target.mFriend = null;
        target.mQQ = null;
        target.mQzone = null;
    }
}
