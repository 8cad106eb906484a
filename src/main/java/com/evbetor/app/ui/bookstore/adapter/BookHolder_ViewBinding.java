/*
 * Looks up each of the eight BookHolder views by id in the inflated item and assigns them to the
 * holder's fields. Every lookup is optional, so a field is left null when the layout has no view
 * with that id instead of failing at construction. This is what lets one holder class serve
 * layouts that contain different sets of views.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evbetor.app.R;

public class BookHolder_ViewBinding implements Unbinder {

    private BookHolder holder;

    public BookHolder_ViewBinding(BookHolder holder, View source) {
        this.holder = holder;
        holder.cover = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_cover, "field 'cover'",
                ImageView.class);
        holder.name = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_name, "field 'name'",
                TextView.class);
        holder.tag = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_tag, "field 'tag'",
                TextView.class);
        holder.status = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_status, "field 'status'",
                TextView.class);
        holder.desc = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_desc, "field 'desc'",
                TextView.class);
        holder.category = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_category, "field 'category'",
                TextView.class);
        holder.words = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_book_words, "field 'words'",
                TextView.class);
        holder.title = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_title_name, "field 'title'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // Only this binding's reference to the holder is dropped; the holder's view fields keep
        // their values, and a second call does not throw.
        holder = null;
    }
}
