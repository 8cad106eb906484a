/*
 * Shows a section of books as a three-column vlayout grid. The section's first book takes a
 * full-width row with a larger layout, and every later book fills one column. Both the span lookup
 * and getItemViewType single out the first position, so the wide cell gets store_item_book_2 with
 * intro, category and word count, while the others get store_item_book_1 with only name and cover.
 * setBooks replaces the list and redraws every item.
 */
package com.evbetor.app.ui.bookstore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evbetor.app.R
import com.evbetor.app.util.WordCountFormatter
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.DensityUtil

class BookGridAdapter : BaseBookAdapter() {

    private var books: List<Book> = emptyList()

    // The first item of the section spans the whole row.
    class GridSpanSizeLookup(private val gridHelper: GridLayoutHelper) : GridLayoutHelper.SpanSizeLookup() {

        // startPosition is where this section begins in the whole layout. For a section starting
        // at 10, position 10 gives offset 0 and spans all 3 columns, while 11 and 12 take one
        // column each.
        override fun getSpanSize(position: Int): Int =
            if (position - startPosition != 0) 1 else gridHelper.spanCount

    }

    /**
     * Adds 16dp side padding, 22dp between rows and 8dp below the section.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val gridHelper = GridLayoutHelper(3)
        gridHelper.setSpanSizeLookup(GridSpanSizeLookup(gridHelper))
        gridHelper.setPaddingLeft(DensityUtil.dpToPx(16))
        gridHelper.setPaddingRight(DensityUtil.dpToPx(16))
        gridHelper.setPaddingBottom(DensityUtil.dpToPx(8))
        gridHelper.setVGap(DensityUtil.dpToPx(22))
        gridHelper.setAutoExpand(false)
        return gridHelper
    }

    override fun setBooks(books: List<Book>) {
        this.books = books
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int) = books[position].id

    override fun getItemCount() = books.size

    /**
     * Position 0 maps to type 2 and every other position to 1; onCreateViewHolder treats any type
     * other than 1 as the wide layout.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 2 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookHolder {
        val layoutId = if (viewType == 1) {
            R.layout.store_item_book_1
        } else {
            R.layout.store_item_book_2
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        view.isClickable = true
        return BookHolder(view)
    }

    override fun onBindViewHolder(holder: BookHolder, position: Int) {
        val context = holder.itemView.context
        val book = books[position]
        holder.name?.text = book.name
        val options = RequestOptions()
            .error(R.drawable.default_cover)
        // The non-null assertion requires both layouts to supply a cover view; a failed load shows
        // default_cover instead.
        ImageLoader.with(context)
            .load(book.cover?.vert)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)
            .into(holder.cover!!)

        // Only the wide cell fills intro, category and word count, because the narrow layout binds
        // just name and cover.
        if (holder.itemViewType == 2) {
            holder.desc?.text = book.intro
            holder.category?.text = book.subclassName
            // Formats the count through WordCountFormatter and appends 字 as a suffix.
            holder.words?.text = String.format("%s字", WordCountFormatter.format(book.wordCount))
        }
    }

}
