/*
 * Shows books as a single-column list section in a vlayout DelegateAdapter, with each row giving
 * cover, name, intro and subclass name. Data handling matches the grid adapter: setBooks swaps in
 * the caller's list and refreshes the whole section, and count, ids and binding all read that
 * list.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evbetor.app.R;
import com.elritix.domain.model.Book;
import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ListBookAdapter extends BaseBookAdapter {

    private List<Book> books = new ArrayList<>();

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        linearLayoutHelper.setPaddingLeft(DensityUtil.dpToPx(16));
        linearLayoutHelper.setPaddingRight(DensityUtil.dpToPx(16));
        linearLayoutHelper.setPaddingBottom(DensityUtil.dpToPx(8));
        return linearLayoutHelper;
    }

    @Override
    public final void setBooks(List<Book> books) {
        // The caller's list is kept by reference, not copied; a null list would make getItemCount
        // throw.
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        Book book = books.get(position);
        return book.id;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 2 keeps these rows apart from the grid's type 1 cells, since both inflate
        // different layouts into the same BookHolder class.
        return 2;
    }

    @Override
    public void onBindViewHolder(BookHolder h, int position) {
        Context context = h.itemView.getContext();
        Book book = books.get(position);
        assert h.name != null;
        h.name.setText(book.name);
        assert h.cover != null;
        ((GlideRequests) Glide.with(context))
                .load(book.cover.url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().error(R.drawable.default_cover))
                .into(h.cover);
        // The grid never sets these fields; only the list row shows the intro and the subclass
        // name.
        assert h.desc != null;
        h.desc.setText(book.intro);
        assert h.category != null;
        h.category.setText(book.subclassName);
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_item_book_2, parent, false);
        view.setClickable(true);
        return new BookHolder(view);
    }
}
