package com.evbetor.app.ui.search;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.resource.b.c;
import com.bumptech.glide.request.g;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.elritix.domain.model.SearchBook;

import java.util.ArrayList;

import elritix.io.component.graphic.GlideRequests;

/**
 * Rows for search result books with cover, text fields and serial status.
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchBook, BaseViewHolder> {
    SearchResultAdapter() {
        super(R.layout.item_search_result, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, SearchBook item) {
        Context context = helper.itemView.getContext();
        ImageView coverImageView = helper.getView(R.id.item_search_result_cover);

        ((GlideRequests) e_2.c(context))
                .b(item.cover.url)
                .b(new g()
                        .c()
                        .a(R.drawable.img_placeholder_cover)
                        .b(R.drawable.default_cover))
                .b(c.b())
                .a(coverImageView);

        helper.setText(R.id.item_search_result_title, item.name)
                .setText(R.id.item_search_result_desc, item.intro)
                .setText(R.id.item_search_result_category, item.subclassName)
                .setText(R.id.item_search_result_author, item.authorName)
                .setText(R.id.item_search_result_status, item.status == 1 ? "连载作品" : "完结作品");
    }
}
