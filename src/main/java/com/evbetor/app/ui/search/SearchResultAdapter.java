/*
 * Renders search results as rows, each with a cover loaded by Glide plus the title, intro,
 * subclass name, author and a status label of its SearchBook.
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
import com.elritix.domain.model.SearchBook;

import java.util.ArrayList;

import elritix.io.component.graphic.GlideRequests;

public class SearchResultAdapter extends BaseQuickAdapter<SearchBook, BaseViewHolder> {
    SearchResultAdapter() {
        super(R.layout.item_search_result, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, SearchBook item) {
        Context context = helper.itemView.getContext();
        // The cover request center-crops into the view, shows a placeholder until the image loads
        // and default_cover if loading fails, then cross-fades in.
        ImageView coverImageView = helper.getView(R.id.item_search_result_cover);

        ((GlideRequests) Glide.with(context))
                .load(item.getCover().getVert())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_placeholder_cover)
                        .error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(coverImageView);

        // Status 1 selects the first label, and any other value, such as 0 or an unknown code,
        // selects the second. A row therefore always shows one of exactly two labels.
        helper.setText(R.id.item_search_result_title, item.getName())
                .setText(R.id.item_search_result_desc, item.getIntro())
                .setText(R.id.item_search_result_category, item.getSubclassName())
                .setText(R.id.item_search_result_author, item.getAuthorName())
                .setText(R.id.item_search_result_status, item.getStatus() == 1 ? "连载作品" : "完结作品");
    }
}
