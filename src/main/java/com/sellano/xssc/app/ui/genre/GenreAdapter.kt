/*
 * Binds each Genre to a grid cell from item_genre, loading its cover asynchronously from imageUrl
 * and showing its name as the title.
 */
package com.sellano.xssc.app.ui.genre

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elritix.domain.model.Genre
import net.xssc.app.R
import elritix.io.component.graphic.ImageLoader

class GenreAdapter : BaseQuickAdapter<Genre, BaseViewHolder>(R.layout.item_genre) {

    override fun convert(helper: BaseViewHolder, item: Genre) {
        val ctx = helper.itemView.context
        // White is shown while the cover loads and if the load fails, and a decoded cover
        // cross-fades in over it; the request targets the cell's own image view, so a recycled
        // cell receives the new genre's cover.
        ImageLoader.with(ctx)
                .load(item.imageUrl)
                .apply(
                        RequestOptions()
                                .placeholder(R.color.white)
                                .error(R.color.white)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(helper.getView<ImageView>(R.id.item_genre_cover))
        helper.setText(R.id.item_genre_title, item.name)
    }
}
