/*
 * Adapts a list of BookAndExtension entries to book_list_item_3 rows, showing each book's name,
 * author, vertical cover and, as progress, the chapter title held in its extension.
 */
package com.evbetor.app.ui.readlog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.Book;
import com.elritix.domain.model.BookAndExtension;

import java.util.List;

import elritix.io.component.graphic.GlideRequests;

public class ReadLogAdapter extends BaseQuickAdapter<BookAndExtension, BaseViewHolder> {

    ReadLogAdapter(List<BookAndExtension> bookList) {
        super(R.layout.book_list_item_3, bookList);
    }

    @Override
    public void convert(BaseViewHolder helper, BookAndExtension item) {
        Book book = item.getBook();

        // The progress slot shows the chapter title text rather than a number. The cover is then
        // loaded by Glide with a cross-fade and falls back to default_cover when loading fails.
        helper.setText(R.id.book_item_name, book.getName())
                .setText(R.id.book_item_author_name, book.getAuthorName())
                .setText(R.id.book_item_progress, item.getExtension().getChapterTitle());

        ((GlideRequests) Glide.with(mContext))
                .load(book.getCover().getVert())
                .apply(new RequestOptions().error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.book_item_cover));
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the book at that position, so a row's id follows its book and not its
        // place in the list.
        return getData().get(position).getBook().getId();
    }
}
