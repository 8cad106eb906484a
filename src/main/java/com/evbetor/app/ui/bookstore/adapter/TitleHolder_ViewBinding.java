/*
 * Binds the title text, the chronometer and the hint of a title holder by id. All three lookups
 * are required, so a layout missing any of them fails when the holder is created. The hint is
 * bound as a plain View because TitleAdapter only changes its visibility. unbind clears all three
 * fields and throws on a second call.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evbetor.app.R;
import com.evbetor.app.ui.bookstore.widget.LimitChronometer;

public class TitleHolder_ViewBinding implements Unbinder {

    private TitleHolder holder;

    public TitleHolder_ViewBinding(TitleHolder holder, View source) {
        this.holder = holder;
        holder.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.store_item_title_name, "field 'name'",
                TextView.class);
        holder.chronometer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.store_item_title_chronometer,
                "field 'chronometer'", LimitChronometer.class);
        holder.hint = butterknife.internal.Utils.findRequiredView(source, R.id.store_item_title_hint, "field 'hint'");
    }

    @Override
    public void unbind() {
        TitleHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.name = null;
        holder.chronometer = null;
        holder.hint = null;
    }
}
