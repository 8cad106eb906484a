/*
 * Copies all ten fields of a network cash log detail one to one into the domain type, with no
 * conversion or defaults; loadCashLogDetail maps its single response through this.
 */
package com.elritix.data

import com.elritix.data.network.model.ExchangeCashLogDetailModel
import com.elritix.domain.model.ExchangeCashLogDetail
import io.reactivex.functions.Function

object ExchangeCashLogDetailMapper : Function<ExchangeCashLogDetailModel, ExchangeCashLogDetail> {
    override fun apply(t: ExchangeCashLogDetailModel) =
        ExchangeCashLogDetail(
            id = t.id,
            userId = t.userId,
            channel = t.channel,
            cash = t.cash,
            timeline = t.timeline,
            completeTime = t.completeTime,
            status = t.status,
            statusText = t.statusText,
            typeText = t.typeText,
            channelText = t.channelText
        )
}
