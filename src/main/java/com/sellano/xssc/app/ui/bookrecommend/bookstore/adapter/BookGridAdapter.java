/*
 * Supplies books to a vlayout DelegateAdapter as a three-column grid of cells that each show a
 * cover and a title. The host passes the list through setBooks, which swaps it in and rebinds
 * everything. onCreateViewHolder inflates the grid cell layout, and onBindViewHolder fills in the
 * title and loads the cover with Glide.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evbetor.app.ui.bookstore.adapter.BookHolder;
import com.elritix.domain.model.Book;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.utils.DensityUtil;

public class BookGridAdapter extends BaseBookAdapter {

    /**
     * Starts empty so getItemCount returns 0 until setBooks is first called.
     */
    private List<Book> books = new ArrayList<>();

    @Override public final com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Each row holds three cells, so seven books fill two full rows plus one cell in a third
        // row.
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);

        gridHelper.setPaddingLeft(DensityUtil.dpToPx(16));
        gridHelper.setPaddingRight(DensityUtil.dpToPx(16));
        gridHelper.setVGap(DensityUtil.dpToPx(27));
        gridHelper.setAutoExpand(true);
        gridHelper.setIgnoreExtra(false);
        return gridHelper;
    }

    /**
     * Keeps the caller's list itself, not a copy, so any later change the caller makes to it needs
     * another setBooks or notify call to show. A null list would make getItemCount throw.
     */
    @Override public final void setBooks(List<Book> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return books.size();
    }

    /**
     * Uses the book's id as the item id, which matters only when stable ids are turned on for this
     * adapter.
     */
    @Override public long getItemId(int position) {
        return books.get(position).getId();
    }

    /**
     * Every cell has the same type. BookMixedAdapter uses the same value 1 for the same grid cell
     * layout.
     */
    @Override public int getItemViewType(int position) {
        return 1;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookHolder bookHolder = (BookHolder) holder;
        final Context context = bookHolder.itemView.getContext();
        Book book = books.get(position);
        assert bookHolder.name != null;
        bookHolder.name.setText(book.getName());
        // The image comes from book.getCover().getVert(). The placeholder shows while it loads,
        // the default cover replaces it if loading fails, and the image cross-fades in when it
        // arrives.
        assert bookHolder.cover != null;
        ((GlideRequests) Glide.with(context))
                .load(book.getCover().getVert())
                .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(bookHolder.cover);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item_book_1_xssc, parent, false);
        // Makes the whole inflated cell take touch events as one item.
        v.setClickable(true);
        return new BookHolder(v);
    }
}
