/*
 * Binds bookshelf entries, each a book paired with its reading state, into one grid item layout.
 * For every position the type is mViewType, and onBindViewHolder() sends types 0 to 2 to
 * bindBookItem(). That method fills the name, the last-read chapter, an update badge and the cover
 * image. Positions are shifted by the header count before indexing the data list.
 */
package com.sellano.xssc.app.ui.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elritix.domain.model.Book;
import com.elritix.domain.model.BookAndExtension;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;
import elritix.io.component.graphic.GlideRequests;

public class BookShelfAdapter extends BaseQuickAdapter {
    /**
     * Returned for every position by getDefItemViewType().
     */
    private int mViewType = 2;

    public BookShelfAdapter() {
        super(new ArrayList());
    }

    /**
     * Subtracts header rows from the adapter position; with one header, position 1 reads element 0
     * of the data list.
     */
    private BookAndExtension getBookItem(int position) {
        return (BookAndExtension) mData.get(position - getHeaderLayoutCount());
    }

    private void bindBookItem(BaseViewHolder holder, BookAndExtension data) {
        Book item = data.getBook();
        // An empty chapter title selects the unread label; otherwise the title follows the read-to
        // prefix.
        String lastRead = data.getExtension().getChapterTitle();

        holder
                .setText(R.id.book_item_name, item.getName())
                .setText(R.id.book_item_chapter, lastRead.isEmpty() ? "未读" : "读到:" + lastRead)
                .setGone(R.id.book_item_update, item.getUpdateTime() > item.getLatestChapterUpdate())
                .setGone(R.id.book_item_checkbox, false);

        ImageView image = holder.getView(R.id.book_item_cover);
        // A book without a cover yields a null URL rather than a dereference, and Glide handles
        // that case.
        String coverUrl = item.getCover() != null ? item.getCover().getVert() : null;

        ((GlideRequests) Glide.with(mContext))
                .load(coverUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover)
                )
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(image);
    }

    @Override
    public void convert(BaseViewHolder holder, Object data) {
        bindBookItem(holder, (BookAndExtension) data);
    }

    @Override
    public int getDefItemViewType(int position) {
        return mViewType;
    }

    @Override
    public Object getItem(int position) {
        return getBookItem(position);
    }

    @Override
    public long getItemId(int position) {
        return ((BookAndExtension) mData.get(position)).getBook().getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads are ignored, so partial updates rebind the whole item.
        final BaseViewHolder holderCast = (BaseViewHolder) holder;

        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2:
                bindBookItem(holderCast, getBookItem(position));
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, R.layout.book_grid_item);
    }

    @Override
    public void setNewData(List data) {
        // Copies the given list into a new list, and null becomes an empty list.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }
}
