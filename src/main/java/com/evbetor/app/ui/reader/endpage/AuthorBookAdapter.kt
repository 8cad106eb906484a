/*
 * Binds Book items to rows through BaseQuickAdapter, which calls convert for each bound row and
 * getItemId to turn an adapter position into the book's own id.
 */
package com.evbetor.app.ui.reader.endpage

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.R
import com.elritix.domain.model.Book
import elritix.io.component.graphic.ImageLoader

/**
 * Adapter over books in the end page's author-book rows (store_item_book_1); each row shows the
 * book name and its vertical cover.
 */
class AuthorBookAdapter protected constructor() : BaseQuickAdapter<Book, BaseViewHolder>(R.layout.store_item_book_1) {
    private val context: Context? = null

    public override fun convert(helper: BaseViewHolder, item: Book) {
        helper.setText(R.id.store_item_book_name, item.name)
        // The context field holds null, so images always load with the row view's own context; the
        // request is resized to 300x400 before the cross-fade.
        ImageLoader.with(context ?: helper.itemView.context).load(item.cover?.vert).override(300, 400).transition(DrawableTransitionOptions.withCrossFade()).into(helper.getView<ImageView>(R.id.store_item_book_cover))
    }

    override fun getItemId(position: Int): Long {
        // Adapter positions include header views, so subtracting headerLayoutCount gives the data
        // index; with one header, position 1 reads mData[0].
        return mData[position - headerLayoutCount].id.toLong()
    }
}
