/*
 * Binds each RankBook to one ranking row. The intro, name and a status label go into text views,
 * and the vertical cover image is loaded into the cover view. getItemId exposes the book id, which
 * the list fragment reads when a row is tapped.
 */
package com.sellano.xssc.app.ui.ranking

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elritix.domain.model.RankBook
import net.xssc.app.R
import elritix.io.component.graphic.ImageLoader

class RankingListAdapter :BaseQuickAdapter<RankBook, BaseViewHolder>(R.layout.item_ranking_book_xssc){
    override fun convert(holder: BaseViewHolder, item: RankBook) {
        holder.setText(R.id.ranking_item_book_desc, item.intro.trim())
                .setText(R.id.ranking_item_book_name, item.name)
                .setText(R.id.ranking_item_book_status, if (item.status == 1) "连载" else "完结")
        val picture = holder.getView<ImageView>(R.id.ranking_item_book_cover)
        ImageLoader.with(picture.context)
                .load(item.bookCover?.vert)
                .placeholder(R.drawable.img_placeholder_cover)
                .error(R.drawable.default_cover)
                .into(picture)
    }

    override fun getItemId(position: Int): Long {
        // When getItem yields null or bookId is null, the id is 0 rather than an exception.
        return getItem(position)?.bookId?.toLong()?:0
    }
}
