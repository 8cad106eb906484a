/*
 * Binds ranking books to rows of one item layout: each row shows the category, the formatted word
 * count, the trimmed intro and the name as text, and loads the cover image with a default
 * placeholder. Item ids come from the book id.
 */
package com.evbetor.app.ui.ranking

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.R
import com.evbetor.app.util.WordCountFormatter
import com.elritix.domain.model.RankBook
import elritix.io.component.graphic.ImageLoader

class RankingListAdapter : BaseQuickAdapter<RankBook, BaseViewHolder>(R.layout.item_ranking_book) {

    override fun convert(holder: BaseViewHolder, item: RankBook) {
        holder.setText(R.id.ranking_item_book_category, item.category)
            .setText(R.id.ranking_item_book_words, String.format("%s字", WordCountFormatter.format(item.wordCount)))
            .setText(R.id.ranking_item_book_desc, (item.intro as CharSequence).trim().toString())
            .setText(R.id.ranking_item_book_name, item.name)

        val bookCover = holder.getView<ImageView>(R.id.ranking_item_book_cover)
        ImageLoader.with(bookCover.context)
            .load(item.bookCover)
            .placeholder(R.drawable.default_cover)
            .into(bookCover)
    }

    override fun getItemId(position: Int): Long {
        // Yields 0 when getItem gives null for the position, so callers that convert the id get 0
        // rather than a crash.
        return getItem(position)?.bookId ?: 0
    }
}
