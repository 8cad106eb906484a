/*
 * Fills each end-page choice row from a Selected item, sizing the cover view to the item's aspect
 * ratio before the center-cropped image cross-fades in. getItemId supplies the bookId that the end
 * page's click handler opens in the reader.
 */
package com.evbetor.app.ui.reader.endpage

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.R
import com.evbetor.app.widget.RatioImageView
import com.elritix.domain.model.Selected
import elritix.io.component.graphic.ImageLoader

class ChoiceAdapter(private val context: Context) : BaseQuickAdapter<Selected, BaseViewHolder>(R.layout.item_choice_end_page) {

    public override fun convert(helper: BaseViewHolder, item: Selected) {
        // readNum is inserted through %s before a fixed suffix, so any value type prints through
        // its string form.
        helper.setText(R.id.item_choice_name, item.title)
                .setText(R.id.item_choice_intro, item.desc)
                .setText(R.id.item_choice_count, String.format("%s人追读", item.readNum))
        val view = helper.getView<RatioImageView>(R.id.item_choice_cover)
        // The ratio is height over width, e.g. 400/300 gives 1.333. A zero width makes the float
        // division give Infinity, or NaN when height is also 0, rather than throwing.
        view.setRatio(item.height.toFloat() / item.width)
        ImageLoader.with(context).load(item.cover).apply(RequestOptions.bitmapTransform(CenterCrop())).transition(DrawableTransitionOptions.withCrossFade()).into(view)
    }

    override fun getItemId(position: Int): Long {
        // Builds a debug label that is never used.
        StringBuilder("id:").append(mData[position - headerLayoutCount].bookId.toLong())
        // The header offset matches AuthorBookAdapter: with no headers, position 2 returns
        // mData[2].bookId.
        return mData[position - headerLayoutCount].bookId.toLong()
    }
}
