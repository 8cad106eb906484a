/*
 * Shows books as one single-column section. The first book gets a detailed layout with cover,
 * reader count and word count, and each later book gets a text layout with name, intro and status.
 * setBooks replaces the list and redraws it, and getItemViewType returns type 2 for index 0 and
 * type 3 after that. onBindViewHolder fills the shared text fields for every row and adds the
 * extra fields only for type 2.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.LinearLayoutHelper as i
import com.alibaba.android.vlayout.LayoutHelper as c
import com.bumptech.glide.request.RequestOptions
import com.evbetor.app.ui.bookstore.adapter.BookHolder
import com.evbetor.app.util.WordCountFormatter
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.DensityUtil
import net.xssc.app.R

class GridBookAdapter : BaseBookAdapter() {
    private var books: List<Book> = listOf()

    /**
     * A linear helper places one item per row with 18dp side padding, so no span lookup is needed.
     */
    override fun onCreateLayoutHelper(): c {
        val gridLayoutHelper = i().apply {
            setPaddingLeft(DensityUtil.dpToPx(18))
            setPaddingRight(DensityUtil.dpToPx(18))
        }
        return gridLayoutHelper
    }

    /**
     * Keeps the given list by reference and redraws every row.
     */
    override fun setBooks(books: List<Book>) {
        this.books = books
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return books.size
    }

    override fun getItemId(position: Int): Long {
        return books[position].id.toLong()
    }

    /**
     * Index 0 is type 2 and inflates layout 2; every later index is type 3 and inflates layout 3.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            2
        } else {
            3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            3 -> R.layout.store_item_book_3_xssc
            else -> R.layout.store_item_book_2_xssc
        }
        return BookHolder(
            LayoutInflater.from(parent.context).inflate(layout, parent, false).apply {
                isClickable = true
            })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BookHolder).apply {
            val context = itemView.context
            val book = books[position]
            name?.text = book.name
            // Name, trimmed intro and status are set for both types, and a view the layout lacks
            // is skipped. Status 1 gives one label and any other value gives the other.
            desc?.text = book.intro.trim()
            status?.text = if (book.status == 1) "连载" else "完结"

            if (itemViewType == 2) {
                // The cover loads only when the layout has a cover view, showing a placeholder
                // while loading and the default cover on error.
                cover?.let {
                    ImageLoader.with(context)
                        .load(book.cover?.vert)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .apply(
                            RequestOptions().placeholder(R.drawable.img_placeholder_cover).error(R.drawable.default_cover)
                        )
                        .into(it)
                }
                // The read count goes in unformatted before the reader suffix, while the word
                // count passes through WordCountFormatter.
                category?.text = String.format("%s人在读", book.readNumber)
                words?.text = String.format("%s字", WordCountFormatter.formatCount(book.wordCount))
            }
        }
    }
}
