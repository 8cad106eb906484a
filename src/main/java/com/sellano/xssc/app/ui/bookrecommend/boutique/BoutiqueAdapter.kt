/*
 * Binds Selected items to boutique cards, each showing a title, a read count and a cover image.
 * The card's shape comes from the item's own width and height.
 */
package com.sellano.xssc.app.ui.bookrecommend.boutique

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elritix.domain.model.Selected
import net.xssc.app.R
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.widget.AspectRatioLayout

class BoutiqueAdapter : BaseQuickAdapter<Selected, BaseViewHolder>(R.layout.item_boutique_xssc) {
    
    /**
     * Counts only the adapter's data list.
     */
    fun getDataCount(): Int = data.size
    
    override fun convert(holder: BaseViewHolder, item: Selected) {
        holder.setText(R.id.item_boutique_title, item.title)
            .setText(R.id.item_boutique_count, String.format("%s追读", item.readNum))
        // The aspect ratio is set from item.width and item.height before the image loads, so the
        // card's size does not depend on the download.
        holder.getView<AspectRatioLayout>(R.id.item_boutique_layout)
            .setAspectRatio(item.width, item.height)
        val view = holder.getView<ImageView>(R.id.item_boutique_cover)
        val context = holder.itemView.context
        // The image is requested at the same width and height, and a plain color is shown while it
        // loads and if it fails.
        ImageLoader.with(context)
            .load(item.cover)
            .override(item.width, item.height)
            .placeholder(R.color.place_holder_color)
            .error(R.color.place_holder_color)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)
    }
}
