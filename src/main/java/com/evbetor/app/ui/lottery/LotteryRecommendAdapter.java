/*
 * Binds Book items into a list that starts empty, using layout store_item_book_1. Each row gets
 * the book's name and its vertical cover, loaded through Glide with a default cover placeholder
 * while it loads.
 */
package com.evbetor.app.ui.lottery;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.Book;

import java.util.ArrayList;

import elritix.io.component.graphic.GlideRequests;

public class LotteryRecommendAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    LotteryRecommendAdapter() {
        super(R.layout.store_item_book_1, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, Book item) {
        helper.setText(R.id.store_item_book_name, item.getName());
        ((GlideRequests) Glide.with(mContext)).load(item.getCover().getVert()).apply(new RequestOptions().placeholder(R.drawable.default_cover))
                .into((ImageView) helper.getView(R.id.store_item_book_cover));
    }


    /**
     * Returns the book id rather than the position, so a row keeps the same id when items move.
     */
    @Override
    public long getItemId(int position) {
        return mData.get(position).getId();
    }
}
