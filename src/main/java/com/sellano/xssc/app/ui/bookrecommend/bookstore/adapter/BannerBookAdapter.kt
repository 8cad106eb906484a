/*
 * Shows a list of books as one section of a vlayout page, with the first book as a full-width
 * featured entry and each later book as a cover-and-name cell, four to a row. setBooks replaces
 * the list and redraws it. getItemViewType picks the layout for each position, and
 * BookFeaturedSpanLookup gives the matching widths, so both must treat index 0 as the featured
 * book. onBindViewHolder then fills the extra fields only for the featured type.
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

class BannerBookAdapter : BaseBookAdapter() {
    private var books: List<Book> = listOf()

    /**
     * Builds a four-span grid with 16dp side padding, 8dp bottom padding and 8dp between rows.
     * Auto-expand is off, so a short last row keeps its one-span cells instead of stretching them.
     */
    override fun onCreateLayoutHelper(): c {
        val gridLayoutHelper = g(4).apply {
            setSpanSizeLookup(BannerBookAdapter.BookFeaturedSpanLookup(this))
            setPaddingLeft(DensityUtil.dpToPx(16))
            setPaddingRight(DensityUtil.dpToPx(16))
            setPaddingBottom(DensityUtil.dpToPx(8))
            setVGap(DensityUtil.dpToPx(8))
        }
        gridLayoutHelper.setAutoExpand(false)
        return gridLayoutHelper
    }

    /**
     * Keeps the given list by reference and redraws every item; an empty list shows nothing.
     */
    override fun setBooks(books: List<Book>) {
        this.books = books
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return books.size
    }

    /**
     * The book's id becomes the item id; the position must lie inside the current list.
     */
    override fun getItemId(position: Int): Long {
        return books[position].id.toLong()
    }

    /**
     * Type 2 marks the featured first book and type 1 every other book; onCreateViewHolder and
     * onBindViewHolder key off these same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            2
        } else {
            1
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
            // Every item loads the vertical cover, and a failed load shows the default cover. Each
            // layout must contain a cover view, because it is forced non-null here.
            ImageLoader.with(context)
                .load(book.cover?.vert)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions().error(R.drawable.default_cover))
                .into(cover!!)
            // Only the featured layout gets the intro, status and formatted word count. Status 1
            // gives one label and any other value gives the other.
            if (itemViewType == 2) {
                desc?.text = book.intro
                status?.text = if (book.status == 1) "连载" else "完结"
                words?.text = String.format("%s字", WordCountFormatter.formatCount(book.wordCount))
            }
        }
    }

    // The first item fills the whole row, the rest take one span each
    class BookFeaturedSpanLookup(private val helper: g) : g.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // startPosition is this section's first position in the whole page, so subtracting it
            // gives the index inside this adapter. With 9 books, index 0 spans all 4 columns, then
            // indices 1–4 and 5–8 form two rows of four.
            return if (position - startPosition == 0) {
                helper.spanCount
            } else {
                1
            }
        }
    }
}
