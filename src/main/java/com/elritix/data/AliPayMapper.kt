/*
 * Maps an Alipay response to its order string by passing the order field through a domain Order.
 */
package com.elritix.data

import com.elritix.data.network.model.AliPayModel
import com.elritix.domain.model.Order
import io.reactivex.functions.Function

internal object AliPayMapper : Function<AliPayModel, String> {
    override fun apply(t: AliPayModel): String {
        return Order(t.order).order
    }
}
