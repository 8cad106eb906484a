/*
 * Adapter that shows the user's books either as list rows or as grid cells, picking the layout
 * from displayMode. Books are held in mData as the adapter's own copy of the list. The view type
 * of every row equals displayMode, which onCreateDefViewHolder reads to inflate the matching
 * layout and bindBook reads to fill it. onBindViewHolder maps an adapter position back to an mData
 * index by subtracting the header count, while convert covers the base adapter's own bind path
 * with the same bindBook.
 */
package com.evbetor.app.ui.bookshelf.shelf;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.BookAndExtension;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.graphic.GlideRequests;

public class ShelfAdapter extends BaseQuickAdapter {
    // 显示模式：1 为列表，其余为网格
    private int displayMode = 2;

    public ShelfAdapter() {
        super(new ArrayList());
    }

    @Override
    public void setNewData(List data) {
        // Copies the given list so later changes by the caller do not alter what is shown; null
        // becomes an empty list.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The book's id serves as the stable item id for the row.
        BookAndExtension item = (BookAndExtension) mData.get(position);
        return item.book.id;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (displayMode == 1) {
            layout = R.layout.book_list_item;
        } else {
            layout = R.layout.book_grid_item;
        }
        return createBaseViewHolder(parent, layout);
    }

    @Override
    public int getDefItemViewType(int position) {
        // Every row shares the current displayMode as its view type, so the holder layout always
        // follows the mode.
        return displayMode;
    }

    private BookAndExtension getItemAt(int position) {
        // Subtracts header views so the index counts from the first book; e.g. with one header,
        // adapter position 3 reads mData index 2.
        return (BookAndExtension) mData.get(position - getHeaderLayoutCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseViewHolder vh = (BaseViewHolder) holder;
        // View types 0 to 2 are bound as books; any other type is left unbound by this method.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2:
                bindBook(vh, getItemAt(position));
                break;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindBook(helper, (BookAndExtension) item);
    }

    private void bindBook(BaseViewHolder vh, BookAndExtension book) {
        // Grid mode shows the name, hides the checkbox, loads the cover and shows the last read
        // chapter, or 未读 when none is recorded.
        if (displayMode == 2) {
            vh.setText(R.id.book_item_name, book.book.name)
                    .setGone(R.id.book_item_checkbox, false);
            ImageView targetView = vh.getView(R.id.book_item_cover);

            ((GlideRequests) Glide.with(mContext)).load(book.book.cover.url)
                    .apply(new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(targetView);

            vh.setText(R.id.book_item_chapter, TextUtils.isEmpty(book.extension.readChapter) ? "未读" : String.format("已读: %s", book.extension.readChapter));
        } else {
            // List mode shows the latest chapter instead, or an empty string when the book has
            // none.
            vh.setText(R.id.book_item_name, book.book.name).setText(R.id.book_item_chapter, TextUtils.isEmpty(book.book.latestChapter) ? "" : String.format("最新: %s", book.book.latestChapter));
            ImageView targetView = vh.getView(R.id.book_item_cover);

            ((GlideRequests) Glide.with(mContext)).load(book.book.cover.url)
                    .apply(new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(targetView);

        }
    }
}
