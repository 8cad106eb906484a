package com.evbetor.app.ui.search;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.resource.b.c;
import com.bumptech.glide.request.g;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.Book;
import com.elritix.domain.model.Recommend;

import java.util.ArrayList;

import elritix.io.component.graphic.GlideRequests;

/**
 * Grid of recommended books; recommendResult is set by the fragment before each data change.
 */
public class SearchRecommendAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    Recommend recommendResult;

    public SearchRecommendAdapter() {
        super(R.layout.book_grid_item, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, Book item) {
        Context context = helper.itemView.getContext();

        ImageView coverImageView = helper.getView(R.id.book_item_cover);
        ((GlideRequests) e_2.c(context))
                .b(item.cover.url)
                .b(new g()
                        .c()
                        .a(R.drawable.img_placeholder_cover)
                        .b(R.drawable.default_cover))
                .b(c.b())
                .a(coverImageView);

        helper.setText(R.id.book_item_name, item.name);
    }

    /**
     * Stable id is the book id, which the click handler opens in the detail page.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }
}
