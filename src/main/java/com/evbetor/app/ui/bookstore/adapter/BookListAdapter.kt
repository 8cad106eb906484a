/*
 * Shows a section of books as a single vertical list inside vlayout. The first book gets
 * store_item_book_2 with cover, category and word count, and each later book gets a compact
 * store_item_book_3 row with a badge and a status label. Both row kinds set name and intro. The
 * view type from getItemViewType decides which remaining fields onBindViewHolder fills, and only
 * the first row loads a cover image. setBooks replaces the list and redraws everything.
 */
package com.evbetor.app.ui.bookstore.adapter

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evbetor.app.R
import com.evbetor.app.ui.bookstore.widget.MonospaceBadgeSpan
import com.evbetor.app.util.WordCountFormatter
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.DensityUtil

class BookListAdapter : BaseBookAdapter() {

    private var books: List<Book> = emptyList()

    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = com.alibaba.android.vlayout.layout.LinearLayoutHelper()
        helper.setPaddingLeft(DensityUtil.dpToPx(16))
        helper.setPaddingRight(DensityUtil.dpToPx(16))
        helper.setPaddingBottom(DensityUtil.dpToPx(8))
        return helper
    }

    override fun setBooks(books: List<Book>) {
        this.books = books
        notifyDataSetChanged()
    }

    override fun getItemCount() = books.size

    override fun getItemId(position: Int) = books[position].id

    /**
     * Position 0 maps to type 2 and every other position to 3; onCreateViewHolder treats any type
     * other than 3 as the wide layout.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 2 else 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookHolder {
        val layoutId = if (viewType == 3) {
            R.layout.store_item_book_3
        } else {
            R.layout.store_item_book_2
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        view.isClickable = true
        return BookHolder(view)
    }

    override fun onBindViewHolder(viewHolder: BookHolder, position: Int) {
        val context = viewHolder.itemView.context
        val book = books[position]
        viewHolder.name?.text = book.name
        viewHolder.desc?.text = book.intro
        // The cover assertion applies only to the first row, so only store_item_book_2 must
        // provide a cover view.
        if (viewHolder.itemViewType == 2) {
            val options = RequestOptions()
                .error(R.drawable.default_cover)
            ImageLoader.with(context)
                .load(book.cover?.vert)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(viewHolder.cover!!)
            viewHolder.category?.text = book.subclassName
            // Formats the count through WordCountFormatter and appends 字 as a suffix.
            viewHolder.words?.text = String.format("%s字", WordCountFormatter.format(book.wordCount))
        } else {
            // A non-empty label becomes a badge span over its full text, with 4dp horizontal and
            // 1dp vertical padding and tagColor() passed for both colour arguments.
            if (book.label.isNotEmpty()) {
                val text = SpannableString(book.label)
                val span = MonospaceBadgeSpan(tagColor(), tagColor())
                val paddingH = DensityUtil.dpToPx(4)
                val paddingV = DensityUtil.dpToPx(1)
                span.setPadding(paddingH, paddingV, paddingH, paddingV)
                text.setSpan(span, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                viewHolder.tag?.text = text
            } else {
                // An empty label falls back to the fixed text 言情 rather than an empty tag.
                viewHolder.tag?.text = "言情"
            }
            // Status 1 hides the status view and any other value shows it. Holders are recycled,
            // so visibility and text are both set on every bind to clear what an earlier book
            // left.
            viewHolder.status?.visibility = if (book.status == 1) View.GONE else View.VISIBLE
            viewHolder.status?.text = if (book.status == 1) "连载" else "完结"
        }
    }

}
