/*
 * Binds the icon and name views of one navigation entry to its holder. Both lookups are required,
 * so a layout without either id fails when the holder is created instead of leaving a null field.
 * unbind clears the holder's fields and this binding's reference, and throws if it is called a
 * second time.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evbetor.app.R;

public class NavigatorAdapter$NavigatorHolder_ViewBinding implements Unbinder {

    private NavigatorAdapter.NavigatorHolder holder;

    public NavigatorAdapter$NavigatorHolder_ViewBinding(NavigatorAdapter.NavigatorHolder holder,
                                                        View source) {
        this.holder = holder;
        holder.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.store_item_navigation_icon, "field 'icon'",
                ImageView.class);
        holder.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.store_item_navigation_name, "field 'name'",
                TextView.class);
    }

    @Override
    public void unbind() {
        NavigatorAdapter.NavigatorHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.icon = null;
        holder.name = null;
    }
}
