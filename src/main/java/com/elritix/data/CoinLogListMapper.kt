/*
 * Converts each wallet entry with toWalletDetails and keeps the list order; loadCoinLogs uses it,
 * and an empty page stays empty.
 */
package com.elritix.data

import com.elritix.data.mapper.toWalletDetails
import com.elritix.data.network.model.WalletDetailsModel
import com.elritix.domain.model.WalletDetail
import io.reactivex.functions.Function

object CoinLogListMapper : Function<List<WalletDetailsModel>, List<WalletDetail>> {
    override fun apply(t: List<WalletDetailsModel>) = t.map { it.toWalletDetails() }
}
