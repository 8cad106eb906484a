/*
 * Binds each ExchangeCashLog into a list row that shows the amount, the time and a status label.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.util.DateUtils2
import com.elritix.domain.model.ExchangeCashLog
import java.text.DecimalFormat
import net.xssc.app.R

class ExchangeCashLogListAdapter :
        BaseQuickAdapter<ExchangeCashLog, BaseViewHolder>(R.layout.item_exchange_cash_log_xssc) {

    override fun convert(helper: BaseViewHolder, item: ExchangeCashLog) {
        // cash is divided by 100.0 and formatted with "0.00", so 12345 shows as 123.45. timeline
        // is multiplied by 1000L before formatting.
        helper
                .setText(R.id.withdraw_log_title, String.format("提现        %s元",
                        DecimalFormat("0.00").format(item.cash / 100.0)))
                .setText(R.id.withdraw_log_time, DateUtils2.formatDateTime(item.timeline * 1000L))
        val orderStatus = helper.getView<TextView>(R.id.withdraw_log_status)
        // Status codes 0 to 5 each set a label. Any other code leaves the view's existing text,
        // which may come from a recycled row.
        when (item.status) {
            0 -> orderStatus.text = "已申请"
            1 -> orderStatus.text = "审核通过"
            2 -> orderStatus.text = "审核不通过"
            3 -> orderStatus.text = "发放中"
            4 -> orderStatus.text = "拒绝发放"
            5 -> orderStatus.text = "已发放"
            else -> {
            }
        }
    }
}
