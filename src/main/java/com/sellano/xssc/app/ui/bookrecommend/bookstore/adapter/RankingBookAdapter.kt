/*
 * Shows a list of books as a vlayout grid section. The first four books are cover-and-name cells
 * sharing one row, and each later book takes a full-width detailed row with intro, status and word
 * count. setBooks replaces the list and redraws it. getItemViewType and BookGridSpanLookup both
 * split the list at index 4, so the layout chosen for an item and the width it gets stay in step.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.GridLayoutHelper as g
import com.alibaba.android.vlayout.LayoutHelper as c
import com.bumptech.glide.request.RequestOptions
import com.evbetor.app.ui.bookstore.adapter.BookHolder
import com.evbetor.app.util.WordCountFormatter
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.DensityUtil
import net.xssc.app.R

class RankingBookAdapter : BaseBookAdapter() {
    private var books: List<Book> = listOf()

    /**
     * Builds a four-span grid with 16dp side padding, 8dp between rows and 8dp bottom padding.
     * Auto-expand is off, so fewer than four books leave narrow cells rather than stretched ones.
     */
    override fun onCreateLayoutHelper(): c {
        val gridLayoutHelper = g(4).apply {
            setSpanSizeLookup(RankingBookAdapter.BookGridSpanLookup(this))
            setPaddingLeft(DensityUtil.dpToPx(16))
            setPaddingRight(DensityUtil.dpToPx(16))
            setVGap(DensityUtil.dpToPx(8))
            setPaddingBottom(DensityUtil.dpToPx(8))
        }
        gridLayoutHelper.setAutoExpand(false)
        return gridLayoutHelper
    }

    /**
     * Keeps the given list by reference and redraws every item.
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
     * Indices 0–3 are type 1 and later indices are type 2; this cutoff must match the 4 in
     * BookGridSpanLookup. With 6 books, this gives one row of four cells and then two full-width
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < 4) {
            1
        } else {
            2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            1 -> R.layout.store_item_book_1_xssc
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
            // Every item loads the vertical cover, and the default cover shows on error. Both
            // layouts need a cover view, because it is forced non-null here.
            ImageLoader.with(context)
                .load(book.cover?.vert)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions().error(R.drawable.default_cover))
                .into(cover!!)
            // Only the full-width rows get the intro, status and formatted word count. Status 1
            // gives one label and any other value gives the other.
            if (itemViewType == 2) {
                desc?.text = book.intro
                status?.text = if (book.status == 1) "连载" else "完结"
                words?.text = String.format("%s字", WordCountFormatter.formatCount(book.wordCount))
            }
        }
    }

    // The first four items take one span each, the rest fill the whole row
    class BookGridSpanLookup(private val helper: g) : g.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Subtracting startPosition turns the page-wide position into this section's index, so
            // the test lines up with getItemViewType's local numbering.
            return if (position - startPosition < 4) 1 else helper.spanCount
        }
    }
}
