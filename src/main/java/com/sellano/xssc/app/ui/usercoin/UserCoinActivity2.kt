/*
 * Reuses the coin log screen for the income log. Only the title, the source of rows and the amount
 * text differ; paging and rendering come from the parent.
 */
package com.sellano.xssc.app.ui.usercoin

import android.content.Context
import android.content.Intent
import com.evbetor.app.injection.RepositoryProvider
import com.elritix.domain.model.WalletDetail
import java.text.DecimalFormat

/**
 * 收入明细: the user's cash income log (user.incomeList); amounts are in fen.
 */
class UserCoinActivity2 : UserCoinActivity() {

    override val pageTitle = "收入明细"

    override fun loadLogs(offset: Int) = RepositoryProvider.getOrderRepository().loadIncomeLogs(offset)

    /**
     * cashNum is a string in fen, so "1234" shows as 12.34元. A value that does not parse as an Int
     * shows as 0.00元.
     */
    override fun amountOf(item: WalletDetail) =
        "${DecimalFormat("0.00").format((item.cashNum.toIntOrNull() ?: 0) / 100.0)}元"

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserCoinActivity2::class.java))
        }
    }
}
