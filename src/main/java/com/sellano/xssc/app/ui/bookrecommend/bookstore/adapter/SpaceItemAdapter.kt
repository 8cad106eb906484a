/*
 * Shows a list of books as a vlayout grid section. The first three books are cover cells sharing
 * one row, and each later book is a full-width text entry with name, intro and status. setBooks
 * replaces the list and redraws it. getItemViewType and BookMixedSpanLookup both split the list at
 * index 3, and onBindViewHolder loads images only for the cover cells.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.GridLayoutHelper as g
import com.alibaba.android.vlayout.LayoutHelper as c
import com.bumptech.glide.request.RequestOptions
import com.evbetor.app.ui.bookstore.adapter.BookHolder
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.DensityUtil
import net.xssc.app.R

class SpaceItemAdapter : BaseBookAdapter() {
    private var books: List<Book> = listOf()

    /**
     * Builds a three-span grid with 16dp side padding and 34dp between rows. Auto-expand is off,
     * so a first row holding fewer than three books keeps one-span cells.
     */
    override fun onCreateLayoutHelper(): c {
        val gridLayoutHelper = g(3).apply {
            setSpanSizeLookup(SpaceItemAdapter.BookMixedSpanLookup(this))
            setPaddingLeft(DensityUtil.dpToPx(16))
            setPaddingRight(DensityUtil.dpToPx(16))
            setVGap(DensityUtil.dpToPx(34))
        }
        gridLayoutHelper.setIgnoreExtra(true)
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
     * Indices 0–2 are type 1 and later indices are type 3; this cutoff must match the 3 in
     * BookMixedSpanLookup. With 5 books, this gives a row of three covers and then two full-width
     * text rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < 3) {
            1
        } else {
            3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 3 inflates the text layout, and any other type inflates the cover layout.
        val layout = when (viewType) {
            3 -> R.layout.store_item_book_3_xssc
            else -> R.layout.store_item_book_1_xssc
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

            // Type 3 shows the trimmed intro and the status, with no image; status 1 gives one
            // label and any other value gives the other.
            if (itemViewType == 3) {
                desc?.text = book.intro.trim()
                status?.text = if (book.status == 1) "连载" else "完结"
            } else {
                // Cover cells load only the image, showing a placeholder while loading and the
                // default cover on error. The cover layout must contain a cover view, because it
                // is forced non-null.
                ImageLoader.with(context)
                    .load(book.cover?.vert)
                    .apply(
                        RequestOptions().placeholder(R.drawable.img_placeholder_cover).error(R.drawable.default_cover)
                    )
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(cover!!)
            }
        }
    }

    // The first three items take one span each, the rest fill the whole row
    class BookMixedSpanLookup(private val helper: g) : g.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Subtracting startPosition gives the index inside this section, matching
            // getItemViewType's local numbering.
            return if (position - startPosition < 3) 1 else helper.spanCount
        }
    }
}
