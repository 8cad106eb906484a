/*
 * Shows a section of books as a three-column vlayout grid. Its first three books sit side by side
 * as cover tiles, and the remaining books each take a full-width row. The span lookup and
 * getItemViewType use the same cutoff of three. Type 1 items get store_item_book_1 and load only a
 * cover, while type 3 items get store_item_book_3 with intro, badge and status. setBooks replaces
 * the list and redraws all items.
 */
package com.evbetor.app.ui.bookstore.adapter

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evbetor.app.R
import com.evbetor.app.ui.bookstore.widget.MonospaceBadgeSpan
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.DensityUtil

class BookMixedAdapter : BaseBookAdapter() {

    private var books: List<Book> = emptyList()

    // The first three items share a row; the rest span the whole row.
    class MixedSpanSizeLookup(private val gridHelper: GridLayoutHelper) : GridLayoutHelper.SpanSizeLookup() {

        // For a section starting at 20, positions 20 to 22 give offsets 0 to 2 and take one of the
        // 3 columns each, filling the first row; position 23 onward spans all 3.
        override fun getSpanSize(position: Int): Int =
            if (position - startPosition < 3) 1 else gridHelper.spanCount

    }

    /**
     * Adds 16dp side padding, 22dp between rows and 8dp below the section.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val gridHelper = GridLayoutHelper(3)
        gridHelper.setSpanSizeLookup(MixedSpanSizeLookup(gridHelper))
        gridHelper.setPaddingLeft(DensityUtil.dpToPx(16))
        gridHelper.setPaddingRight(DensityUtil.dpToPx(16))
        gridHelper.setVGap(DensityUtil.dpToPx(22))
        gridHelper.setPaddingBottom(DensityUtil.dpToPx(8))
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
     * Positions 0 to 2 map to the tile type 1 and every later position to the row type 3, matching
     * the span lookup's cutoff.
     */
    override fun getItemViewType(position: Int) = if (position < 3) 1 else 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookHolder {
        val layoutId = if (viewType == 1) {
            R.layout.store_item_book_1
        } else {
            R.layout.store_item_book_3
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        view.isClickable = true
        return BookHolder(view)
    }

    override fun onBindViewHolder(holder: BookHolder, position: Int) {
        val context = holder.itemView.context
        val book = books[position]
        holder.name?.text = book.name
        // Only tiles load covers, so the cover assertion never applies to the row layout.
        if (holder.itemViewType == 1) {
            val options = RequestOptions()
                .error(R.drawable.default_cover)
            ImageLoader.with(context)
                .load(book.cover?.vert)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(holder.cover!!)

        }
        // Rows fill intro, badge and status, and leave the cover of this layout untouched.
        if (holder.itemViewType == 3) {
            holder.desc?.text = book.intro
            // A non-empty label becomes a badge span over its full text, with 4dp horizontal and
            // 1dp vertical padding and tagColor() for both colour arguments; an empty label shows
            // the fixed text 言情.
            if (book.label.isNotEmpty()) {
                val text = SpannableString(book.label)
                val span = MonospaceBadgeSpan(tagColor(), tagColor())
                val paddingH = DensityUtil.dpToPx(4)
                val paddingV = DensityUtil.dpToPx(1)
                span.setPadding(paddingH, paddingV, paddingH, paddingV)
                text.setSpan(span, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.tag?.text = text
            } else {
                holder.tag?.text = "言情"
            }
            // Status 1 hides the status view and any other value shows it. Both properties are set
            // on every bind, so a recycled holder never keeps the previous book's state.
            holder.status?.visibility = if (book.status == 1) View.GONE else View.VISIBLE
            holder.status?.text = if (book.status == 1) "连载" else "完结"
        }
    }

}
