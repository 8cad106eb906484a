/*
 * Binds VIP product items into rows and highlights one of them as the selected product. The
 * highlighted row is tracked by position in mSelectItemPosition, which setNewData resets to the
 * first item and getSelectedItem reads back. Colors are only applied in convert, so a change to
 * the selection from outside shows only after the rows are bound again, for example through
 * notifyDataSetChanged.
 */
package com.sellano.xssc.app.ui.uservip

import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.xssc.app.R

class UserVIPProductAdapter : BaseQuickAdapter<VipPayViewModel.ProductItem, BaseViewHolder>(R.layout.item_user_vip_product) {

    var mSelectItemPosition = 0

    /**
     * Needs a non-empty list: with no products, index 0 is out of range and the lookup throws.
     */
    fun getSelectedItem() = data[mSelectItemPosition]

    override fun convert(helper: BaseViewHolder, item: VipPayViewModel.ProductItem) {
        // The hint and original price views are visible only when their text is non-empty, so an
        // item with an empty originalPrice shows just its price.
        helper.setText(R.id.product_name, item.title)
                .setText(R.id.product_price, item.price)
                .setGone(R.id.item_product_hint, item.hint.isNotEmpty())
                .setText(R.id.item_product_hint, item.hint)
                .setGone(R.id.product_original_price, item.originalPrice.isNotEmpty())
                .setText(R.id.product_original_price, item.originalPrice)

        val textView = helper.getView<TextView>(R.id.product_original_price)
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Both branches set the background and all four text colors, because a recycled holder
        // would otherwise keep the look of the row it last showed.
        if (helper.adapterPosition == mSelectItemPosition) {
            helper.setBackgroundRes(R.id.product_group, R.drawable.bg_user_vip_product_selected)
                    .setTextColor(R.id.product_name, Color.WHITE)
                    .setTextColor(R.id.product_price, Color.WHITE)
                    .setTextColor(R.id.product_price_currency, Color.WHITE)
                    .setTextColor(R.id.product_original_price, Color.WHITE)
        } else {
            helper.setBackgroundRes(R.id.product_group, R.drawable.bg_user_vip_product)
                    .setTextColor(R.id.product_name, Color.parseColor("#232323"))
                    .setTextColor(R.id.product_price, Color.parseColor("#C3A271"))
                    .setTextColor(R.id.product_price_currency, Color.parseColor("#C3A271"))
                    .setTextColor(R.id.product_original_price, Color.parseColor("#232323"))
        }
    }

    /**
     * The old index may not exist in the new list, so the selection falls back to the first item.
     */
    override fun setNewData(data: MutableList<VipPayViewModel.ProductItem>?) {
        super.setNewData(data)
        mSelectItemPosition = 0
    }
}
