/*
 * Renders a mixed list of three entry kinds: book rows and banner rows share one layout, and the
 * refresh marker has its own. Each entry's getItemType value selects a layout registered in init,
 * and convert fills the view according to the holder's view type, casting the entity to the class
 * that returns that type. Banner rows hide the read-count group, and refresh rows bind nothing.
 */
package com.evbetor.app.ui.bookrecommend.boutique

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evbetor.app.R
import com.elritix.domain.model.Selected
import elritix.io.component.graphic.GlideApp
import elritix.io.component.widget.AspectRatioLayout

class BoutiqueAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    /**
     * These view type numbers must match getItemType in BookItem (0), RefreshItem (1) and
     * BannerItem (2), or convert would cast an entity to the wrong class.
     */
    init {
        addItemType(0, R.layout.item_boutique)
        addItemType(2, R.layout.item_boutique)
        addItemType(1, R.layout.item_boutique_refresh)
    }

    /**
     * Counts every entry, so any banner and refresh marker are included.
     */
    val dataSize: Int
        get() = data.size

    /**
     * Removes only the first RefreshItem found and then stops; the break also matters because
     * remove shifts the list and would leave size stale. With no marker, nothing changes.
     */
    fun removeRefreshItem() {
        val size = data.size
        for (i in 0 until size) {
            if (data[i] is RefreshItem) {
                remove(i)
                break
            }
        }
    }

    override fun convert(helper: BaseViewHolder, entity: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> {
                val book = (entity as BookItem).recommends
                helper.setText(R.id.item_boutique_name, book.title)
                        .setText(R.id.item_boutique_intro, book.desc)
                        .setText(R.id.item_boutique_count, String.format("%s追读", book.readNum))
                // The cover area takes the book's width and height as its ratio, and Glide loads
                // at that same size, so the image fills the slot without distortion.
                helper.getView<AspectRatioLayout>(R.id.item_boutique_layout)
                        .setAspectRatio(book.width, book.height)
                GlideApp.with(helper.itemView.context)
                        .url(book.cover)
                        .override(book.width, book.height)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(helper.getView<ImageView>(R.id.item_boutique_cover))
            }
            // The refresh marker's layout is static, so there is nothing to bind.
            1 -> {
            }
            2 -> {
                val bannerItem = entity as BannerItem
                val book = bannerItem.recommends
                helper.setText(R.id.item_boutique_name, book.title)
                        .setText(R.id.item_boutique_intro, book.desc)
                // Holders are pooled by view type, so hiding the count group for banners never
                // reaches type 0 book rows, which do not reset it.
                helper.setGone(R.id.item_boutique_count_group, false)
                helper.getView<AspectRatioLayout>(R.id.item_boutique_layout)
                        .setAspectRatio(book.width, book.height)
                GlideApp.with(helper.itemView.context)
                        .url(book.cover)
                        .override(book.width, book.height)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(helper.getView<ImageView>(R.id.item_boutique_cover))
            }
        }
    }

    /**
     * Wraps a recommendation entry that is shown as a normal book row.
     */
    class BookItem(val recommends: Selected) : MultiItemEntity {
        override fun getItemType(): Int {
            return 0
        }
    }

    /**
     * Wraps the ad entry that is shown as a banner; it uses the book layout but without the read
     * count.
     */
    class BannerItem(val recommends: Selected) : MultiItemEntity {

        override fun getItemType(): Int {
            return 2
        }
    }

    /**
     * Carries no data; the click handler uses it to trigger a refresh.
     */
    class RefreshItem : MultiItemEntity {
        override fun getItemType(): Int {
            return 1
        }
    }

    companion object
}
