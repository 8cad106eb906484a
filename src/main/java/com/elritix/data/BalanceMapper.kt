/*
 * Wraps the toBalance extension as an Rx Function, so loadCoins can map a network balance.
 */
package com.elritix.data

import com.elritix.data.mapper.toBalance
import com.elritix.data.network.model.BalanceModel
import com.elritix.domain.model.Balance
import io.reactivex.functions.Function

object BalanceMapper : Function<BalanceModel, Balance> {

    override fun apply(t: BalanceModel) = t.toBalance()

}
