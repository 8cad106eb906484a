/*
 * Builds one domain ExchangeCashLog per network entry by copying the same ten fields unchanged,
 * keeping list order; loadCashLogs maps each page, requested with size 20, through it, and an
 * empty page gives an empty list.
 */
package com.elritix.data

import com.elritix.data.network.model.ExchangeCashLogModel
import com.elritix.domain.model.ExchangeCashLog
import io.reactivex.functions.Function

object ExchangeCashLogListMapper : Function<List<ExchangeCashLogModel>, List<ExchangeCashLog>> {
    override fun apply(t: List<ExchangeCashLogModel>) =
        t.map {
            ExchangeCashLog(
                id = it.id,
                userId = it.userId,
                channel = it.channel,
                cash = it.cash,
                timeline = it.timeline,
                completeTime = it.completeTime,
                status = it.status,
                statusText = it.statusText,
                typeText = it.typeText,
                channelText = it.channelText
            )
        }
}
