/*
 * Shows a list of books as a four-column vlayout grid, with one BookHolder per book showing its
 * name and vertical cover. setBooks swaps in a new list and redraws every item. Item count, ids
 * and binding all read that same list, so an adapter position indexes straight into it.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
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

public class BookAdapter extends BaseBookAdapter {

  private List<Book> books = new ArrayList<>();

  private static final int BOOK_LAYOUT_1 = R.layout.store_item_book_1_xssc;

  @Override public final LayoutHelper onCreateLayoutHelper() {
    // Four columns with 16dp padding on the left and right and 8dp between rows. Auto-expand lets
    // a last row with fewer than four books stretch them across the width.
    GridLayoutHelper helper = new GridLayoutHelper(4);
    helper.setPaddingLeft(DensityUtil.dpToPx(16));
    helper.setPaddingRight(DensityUtil.dpToPx(16));
    helper.setVGap(DensityUtil.dpToPx(8));
    helper.setAutoExpand(true);
    helper.setIgnoreExtra(false);
    return helper;
  }

  @Override public final void setBooks(List<Book> books) {
    // The caller's list is stored as given, not copied, so later changes to it show on the next
    // layout pass. notifyDataSetChanged rebinds every item.
    this.books = books;
    notifyDataSetChanged();
  }

  public BookAdapter() {
    super();
  }

  @Override public int getItemCount() {
    return books.size();
  }

  @Override public long getItemId(int position) {
    // The item id is the book's own id, which lets RecyclerView follow a book across list swaps
    // when stable ids are enabled.
    return books.get(position).getId();
  }

  @Override public int getItemViewType(final int position) {
    // Every book uses the same view type, so any recycled holder can show any book.
    return 1;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns BookHolders.
    BookHolder bookHolder = (BookHolder) holder;
    Context context = bookHolder.itemView.getContext();
    Book book = books.get(position);
    assert bookHolder.name != null;
    bookHolder.name.setText(book.getName());
    // The cover loads asynchronously from the book's vertical image. A placeholder shows while it
    // loads and a default cover shows if the load fails, and the image cross-fades in when it
    // arrives.
    assert bookHolder.cover != null;
    ((GlideRequests) Glide.with(context)).load(book.getCover().getVert())
        .apply(new RequestOptions().placeholder(R.drawable.img_placeholder_cover)
                .error(R.drawable.default_cover))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(bookHolder.cover);
  }

  @Override public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View itemView = layoutInflater.inflate(BOOK_LAYOUT_1, parent, false);
    // Marked clickable so the item view receives touches as a whole.
    itemView.setClickable(true);
    BookHolder viewHolder = new BookHolder(itemView);
    return viewHolder;
  }
}
