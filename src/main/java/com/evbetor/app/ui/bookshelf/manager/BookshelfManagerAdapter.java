/*
 * Lists shelf books with a checkbox each and tracks which book ids are selected. Every bind path
 * goes through bindBookItem, which fills the text fields, sets the checkbox from selectedIds and
 * loads the cover. The cover gets a watermark when the book was updated after it was last read.
 * selectAll and clearSelection change selectedIds and then redraw the whole list, getSelectedCount
 * reports its size, and item ids are book ids.
 */
package com.evbetor.app.ui.bookshelf.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.BookAndExtension;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.WatermarkDrawable;

final class BookshelfManagerAdapter
        extends BaseQuickAdapter<BookAndExtension, BaseViewHolder> {

    /**
     * Holds book ids, not positions, so a selection stays with its book when the order changes.
     * Because it is a set, calling selectAll twice leaves the count unchanged.
     */
    Set<Integer> selectedIds = new ArraySet<>();

    BookshelfManagerAdapter() {
        super(R.layout.book_list_item_4, new ArrayList<>());
    }

    private static Integer getBookId(BookAndExtension item) {
        return item.getBook().getId();
    }

    @Override
    public final void convert(BaseViewHolder holder, BookAndExtension item) {
        bindBookItem(holder, item);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position,
                                       List<Object> payloads) {
        // Payloads are not inspected; every call rebinds the whole row, so the checkbox always
        // reflects selectedIds.
        bindBookItem(viewHolder, getItem(position));
    }

    private void bindBookItem(BaseViewHolder holder, BookAndExtension item) {
        // Progress falls back to a fixed label when no chapter title has been read. The
        // latest-chapter line stays blank when the book has no last chapter title. Otherwise each
        // line shows its title after a fixed prefix.
        holder.setVisible(R.id.book_item_checkbox, true)
                .setText(R.id.book_item_author, item.getBook().getAuthorName())
                .setText(R.id.book_item_progress,
                        TextUtils.isEmpty(item.getExtension().getChapterTitle()) ? "未读"
                                : String.format("已读到: %s", item.getExtension().getChapterTitle()))
                .setText(R.id.book_item_chapter,
                        TextUtils.isEmpty(item.getBook().getLastChapterTitle()) ? ""
                                : String.format("最新: %s", item.getBook().getLastChapterTitle()))
                .setChecked(R.id.book_item_checkbox, selectedIds.contains(item.getBook().getId()))
                .setText(R.id.book_item_name, item.getBook().getName());

        ((GlideRequests) Glide.with(mContext)).asBitmap()
                .load(item.getBook().getCover().getVert())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover))
                .into(new BitmapImageViewTarget(holder.getView(R.id.book_item_cover)) {
            @Override
            protected void setResource(Bitmap resource) {
                ImageView view = holder.getView(R.id.book_item_cover);

                // A badged cover is used when updateTime is newer than readTime.
                if (resource != null
                        && item.getBook().getUpdateTime() > item.getExtension().getReadTime()) {
                    // Example: updateTime 200 and readTime 150 give the watermarked drawable;
                    // equal times or a null bitmap go to setImageBitmap.
                    Drawable update = new WatermarkDrawable(holder.convertView.getResources(), resource);
                    view.setImageDrawable(update);
                } else {
                    view.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public final long getItemId(int position) {
        // Returns the book id, so the same book keeps the same item id across data changes.
        return mData.get(position).getBook().getId();
    }

    private void addSelectedIds(List<Integer> data) {
        selectedIds.addAll(data);
    }

    final int getSelectedCount() {
        return selectedIds.size();
    }

    final void selectAll() {
        // fromIterable without a scheduler runs synchronously, so every id is added before
        // notifyDataSetChanged redraws the checkboxes. An empty list adds nothing.
        Observable.fromIterable(getData())
                .map(BookshelfManagerAdapter::getBookId)
                .toList()
                .subscribe(this::addSelectedIds);
        notifyDataSetChanged();
    }

    final void clearSelection() {
        selectedIds.clear();
        // A redraw is needed because rows read the checkbox state from selectedIds only when they
        // are bound.
        notifyDataSetChanged();
    }

}
