/*
 * Shows recommended books as grid cells with a cover and a name. The fragment sets recommendResult
 * together with each new data list, so that its click handler can report which recommendation a
 * book came from.
 */
package com.evbetor.app.ui.search;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.Book;
import com.elritix.domain.model.Recommend;

import java.util.ArrayList;

import elritix.io.component.graphic.GlideRequests;

public class SearchRecommendAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    /**
     * Null until the fragment's first showRecommend call.
     */
    Recommend recommendResult;

    public SearchRecommendAdapter() {
        super(R.layout.book_grid_item, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, Book item) {
        Context context = helper.itemView.getContext();

        // Covers are center-cropped, show img_placeholder_cover while loading and default_cover on
        // failure, and fade in.
        ImageView coverImageView = helper.getView(R.id.book_item_cover);
        ((GlideRequests) Glide.with(context))
                .load(item.getCover().getVert())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(coverImageView);

        helper.setText(R.id.book_item_name, item.getName());
    }

    @Override
    public long getItemId(int position) {
        // The book id serves as the item id, which the hint fragment uses to open the detail
        // screen.
        return getItem(position).getId();
    }
}
