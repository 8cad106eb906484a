/*
 * Wraps toBalance as an Rx Function, just as BalanceMapper does, for loadWallet to pass to map.
 */
package com.elritix.data

import com.elritix.data.mapper.toBalance
import com.elritix.data.network.model.BalanceModel
import com.elritix.domain.model.Balance
import io.reactivex.functions.Function

object BalanceSummaryMapper : Function<BalanceModel, Balance> {

    override fun apply(t: BalanceModel) = t.toBalance()

}
