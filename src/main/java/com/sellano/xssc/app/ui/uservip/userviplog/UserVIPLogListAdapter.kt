/*
 * Binds each recharge record to a list row showing channel and product, the modification time, and
 * the fee in yuan.
 */
package com.sellano.xssc.app.ui.uservip.userviplog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.util.DateUtils2
import com.elritix.domain.model.PurchaseDetail
import net.xssc.app.R

/**
 * Vip充值记录 列表Adapter
 */
class UserVIPLogListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_user_vip_log_xssc) {

  override fun convert(holder: BaseViewHolder, item: Any) {
    // Items are declared as Any, so a non-PurchaseDetail item makes this cast throw.
    val detail = item as PurchaseDetail
    holder.setText(R.id.user_vip_log_title,
        detail.channelName + "     " + detail.productName)
        .setText(R.id.user_vip_log_time,
        DateUtils2.formatDateTime(detail.orderModify.toLong() * 1000L))
        .setText(R.id.user_vip_log_price,
            String.format("%s元", detail.orderFee.toString()))
  }

  override fun getItemId(position: Int): Long {
    // Ids equal row positions, so they change whenever rows shift.
    return position.toLong()
  }
}
