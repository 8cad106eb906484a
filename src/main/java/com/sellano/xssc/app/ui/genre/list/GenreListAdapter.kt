/*
 * Binds SearchBook results to book rows, showing text fields, an optional label badge and a cover
 * image. Each row's id is taken from its book.
 */
package com.sellano.xssc.app.ui.genre.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.util.WordCountFormatter
import com.elritix.domain.model.SearchBook
import net.xssc.app.R
import java.util.regex.Pattern
import elritix.io.component.graphic.ImageLoader

class GenreListAdapter : BaseQuickAdapter<SearchBook, BaseViewHolder>(R.layout.item_genre_book_xssc) {

    val bookCount: Int
        get() = data.size

    override fun getItemId(position: Int): Long {
        // Returns the book's id, or 0 when getItem finds no item at the position.
        val item = getItem(position)
        return item?.id?.toLong() ?: 0
    }

    override fun convert(helper: BaseViewHolder, item: SearchBook) {
        helper
            .setText(R.id.genre_item_book_desc, item.intro.trim())
            .setText(R.id.genre_item_book_name, item.name)
            .setText(R.id.genre_item_book_words, String.format("%s字", WordCountFormatter.format(item.wordCount)))
        val label = helper.getView<TextView>(R.id.genre_item_book_label)
        // Label views are recycled, so the invalid case must set GONE explicitly, or a previous
        // book's label would stay visible.
        if (isValidLabel(item.label)) {
            label.text = item.label
            label.visibility = View.VISIBLE
        } else {
            label.visibility = View.GONE
        }
        val ctx = helper.getView<ImageView>(R.id.genre_item_book_cover).context
        ImageLoader.with(ctx)
            .load(item.cover?.vert)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.img_placeholder_cover)
                    .error(R.drawable.default_cover)
            )
            .into(helper.getView<ImageView>(R.id.genre_item_book_cover))
    }

    companion object {

        private val PATTERN = Pattern.compile("[0-9]*")

        // a label is shown only if it is not blank and not purely numeric
        private fun isValidLabel(label: String?): Boolean {
            // matches() requires the whole string to be digits, so "12" is hidden and "12a" is
            // shown. An empty string would also match [0-9]*, but the null and empty checks reject
            // it earlier, and isBlank rejects a label of only spaces.
            return !(label == null || label.isEmpty() || label.isBlank()) && !PATTERN.matcher(label).matches()
        }
    }
}
