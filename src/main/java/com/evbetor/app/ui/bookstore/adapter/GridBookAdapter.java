/*
 * Shows books as a three-column grid section inside a vlayout DelegateAdapter, with each cell
 * displaying a cover and a name. The caller hands over a list through setBooks, which replaces the
 * held list and redraws the whole section. Item count, ids and binding all read that one list.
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

public class GridBookAdapter extends BaseBookAdapter {

    private List<Book> books = new ArrayList<>();

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
        gridLayoutHelper.setPaddingLeft(DensityUtil.dpToPx(16));
        gridLayoutHelper.setPaddingRight(DensityUtil.dpToPx(16));
        gridLayoutHelper.setPaddingBottom(DensityUtil.dpToPx(8));
        gridLayoutHelper.setVGap(DensityUtil.dpToPx(22));
        // Auto-expand lets the cells of a short last row stretch to fill the width, e.g. two books
        // in the last row share all three columns.
        gridLayoutHelper.setAutoExpand(true);
        gridLayoutHelper.setIgnoreExtra(false);
        return gridLayoutHelper;
    }

    @Override
    public final void setBooks(List<Book> books) {
        // The caller's list is kept by reference, not copied, so later changes to it show up on
        // the next bind. A null list would make getItemCount throw.
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the book itself, so it follows the book rather than its position in
        // the list.
        Book book = books.get(position);
        return book.id;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses view type 1, while the list adapter returns 2, because both inflate
        // different layouts into the same BookHolder class.
        return 1;
    }

    @Override
    public void onBindViewHolder(BookHolder h, int position) {
        Context context = h.itemView.getContext();
        Book book = books.get(position);
        // Java asserts are normally disabled on Android, so these checks do not stop a null view
        // that the optional binding left unset.
        assert h.name != null;
        h.name.setText(book.name);
        // The cover loads asynchronously with a cross-fade; if the load fails, the default cover
        // drawable is shown instead.
        assert h.cover != null;
        ((GlideRequests) Glide.with(context))
                .load(book.cover.url)
                .apply(new RequestOptions().error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(h.cover);
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_item_book_1, parent, false);
        view.setClickable(true);
        return new BookHolder(view);
    }
}
