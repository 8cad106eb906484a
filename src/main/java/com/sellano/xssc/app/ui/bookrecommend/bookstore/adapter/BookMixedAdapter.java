/*
 * Supplies books to a vlayout DelegateAdapter in a repeating pattern of seven: three full-width
 * list rows, then one row of four grid cells. getSpanSize and getItemViewType apply the same test,
 * position modulo 7 below 3. As a result, each full-width item gets list layout type 2 and each
 * one-column item gets grid layout type 1. onBindViewHolder reads the holder's type to decide
 * whether to fill the extra text fields. The books list is public and has no setter, so callers
 * fill it and call notify themselves.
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

public class BookMixedAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public List<Book> books = new ArrayList<>();

    @Override public final com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(4);

        // In every group of seven items the first three span the whole row
        gridHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
            // Subtracting getStartPosition turns the global position into one local to this
            // adapter. For example, with a start of 10, global 13 is local 3, and 3 % 7 = 3 gives
            // span 1. So globals 10 to 12 each take a whole four-column row, and 13 to 16 share
            // one row.
            @Override public final int getSpanSize(int position) {
                return (position - getStartPosition()) % 7 < 3 ? 4 : 1;
            }
        });
        gridHelper.setPaddingLeft(DensityUtil.dpToPx(16));
        gridHelper.setPaddingRight(DensityUtil.dpToPx(16));
        // Uses a smaller vertical gap than BookGridAdapter's 27dp, since list rows and grid rows
        // alternate here.
        gridHelper.setVGap(DensityUtil.dpToPx(8));
        gridHelper.setAutoExpand(true);
        gridHelper.setIgnoreExtra(false);
        return gridHelper;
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
        // The position here is already local, so this test matches getSpanSize. Position 9 gives 9
        // % 7 = 2, a full-width type-2 row, and position 10 gives 3, a grid cell of type 1.
        return (position % 7 < 3) ? 2 : 1;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BookHolder bookHolder = (BookHolder) holder;
        final Context context = bookHolder.itemView.getContext();
        Book book = books.get(position);
        assert bookHolder.name != null;
        bookHolder.name.setText(book.getName());
        assert bookHolder.cover != null;
        ((GlideRequests) Glide.with(context))
                .load(book.getCover().getVert())
                .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(bookHolder.cover);
        // Checks the holder's own type instead of recomputing it from the position. Type-1 cells
        // show only the cover and title, so their layout needs no intro, word count or status
        // view.
        if (bookHolder.getItemViewType() == 2) {
            assert bookHolder.desc != null;
            bookHolder.desc.setText(book.getIntro());
            assert bookHolder.words != null;
            // The formatted count gets the same fixed one-character suffix as in BookListAdapter.
            bookHolder.words.setText(String.format("%s\u5b57", WordCountFormatter.format(book.getWordCount())));
            assert bookHolder.status != null;
            // A status of 1 picks the first label, and every other value picks the second.
            bookHolder.status.setText(book.getStatus() == 1 ? "\u8fde\u8f7d" : "\u5b8c\u7ed3");
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the grid cell layout and every other type inflates the list row layout.
        // These are the same layouts BookGridAdapter and BookListAdapter use.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.store_item_book_1_xssc
                        : R.layout.store_item_book_2_xssc, parent, false);
        v.setClickable(true);
        return new BookHolder(v);
    }
}
