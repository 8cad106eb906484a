/*
 * Supplies books to a vlayout DelegateAdapter as a single column of wide rows. Each row shows the
 * cover, title, intro, a formatted word count and a status label. setBooks swaps in the caller's
 * list and rebinds every row. In onBindViewHolder only the cover is asserted; each text view is
 * filled only when the layout provides it.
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
import com.evbetor.app.util.WordCountFormatter;
import com.elritix.domain.model.Book;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.utils.DensityUtil;

public class BookListAdapter extends BaseBookAdapter {

    private List<Book> books = new ArrayList<>();

    @Override public final com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Places one row per line with 16dp side padding and no gap between rows.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        linearHelper.setPaddingLeft(DensityUtil.dpToPx(16));
        linearHelper.setPaddingRight(DensityUtil.dpToPx(16));
        return linearHelper;
    }

    /**
     * Holds the caller's list by reference, as BookGridAdapter does, so later changes need another
     * setBooks or a notify call. A null list would make getItemCount throw.
     */
    @Override public final void setBooks(List<Book> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return books.size();
    }

    /**
     * Uses the book's id as the item id, which matters only when stable ids are enabled.
     */
    @Override public long getItemId(int position) {
        return books.get(position).getId();
    }

    @Override public int getItemViewType(int position) {
        // Type 2 is also the value BookMixedAdapter uses for rows built from the same
        // store_item_book_2_xssc layout.
        return 2;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookHolder bookHolder = (BookHolder) holder;
        final Context context = bookHolder.itemView.getContext();
        Book book = books.get(position);
        // The null checks let a layout leave out the name, intro, word count or status view and
        // still bind without error.
        if (bookHolder.name != null) {
            bookHolder.name.setText(book.getName());
        }
        assert bookHolder.cover != null;
        ((GlideRequests) Glide.with(context))
                .load(book.getCover().getVert())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover))
                .into(bookHolder.cover);
        if (bookHolder.desc != null) {
            bookHolder.desc.setText(book.getIntro());
        }
        if (bookHolder.words != null) {
            // WordCountFormatter turns the raw count into display text, and a fixed one-character
            // suffix is added after it.
            bookHolder.words.setText(String.format("%s\u5b57", WordCountFormatter.format(book.getWordCount())));
        }
        if (bookHolder.status != null) {
            // A status of 1 picks the first label. Any other value, including 0 or an unknown
            // code, picks the second.
            bookHolder.status.setText(book.getStatus() == 1 ? "\u8fde\u8f7d" : "\u5b8c\u7ed3");
        }
    }

    /**
     * Always inflates the list row layout whatever viewType is passed, since getItemViewType only
     * ever returns 2.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item_book_2_xssc, parent, false);
        v.setClickable(true);
        return new BookHolder(v);
    }
}
