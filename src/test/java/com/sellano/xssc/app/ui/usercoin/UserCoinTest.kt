/*
 * Checks that the coin log (UserCoinActivity) and the income log (UserCoinActivity2) each list the
 * one entry the server records for a new user. Both rewards are created through the app's own
 * repositories before either screen opens, so each list is expected to hold exactly one row. Both
 * screens use UserCoinActivity.WalletLogAdapter and the same list and title ids.
 */
package com.sellano.xssc.app.ui.usercoin

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.InviteCodeUtil
import com.sellano.xssc.app.ui.uservip.idleUntil
import com.sellano.xssc.app.ui.uservip.registerNewUser
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class UserCoinTest {

    /**
     * It reads the first attached child view, not adapter position 0, so the list must be laid
     * out, which visible() on each screen provides.
     */
    private fun firstRow(list: RecyclerView, id: Int) = list.getChildAt(0).findViewById<TextView>(id).text.toString()

    @Test
    fun coinAndIncomeLogsShowTheServersEntries() {
        registerNewUser("13900000004")
        // A read reward (coins) and an invitation award (cash) for the new user.
        RepositoryProvider.getDownloadRepository().reportReadTime(1001).blockingAwait()
        RepositoryProvider.getOrderRepository().bindInviter(InviteCodeUtil.encode(10001)).blockingGet()

        val coins = Robolectric.buildActivity(UserCoinActivity::class.java).setup().visible().get()
        val coinList = coins.findViewById<RecyclerView>(R.id.user_coin_list)
        idleUntil { (coinList.adapter as UserCoinActivity.WalletLogAdapter).data.size == 1 }
        assertEquals("阅读奖励", firstRow(coinList, R.id.user_vip_log_title))

        val income = Robolectric.buildActivity(UserCoinActivity2::class.java).setup().visible().get()
        val incomeList = income.findViewById<RecyclerView>(R.id.user_coin_list)
        idleUntil { (incomeList.adapter as UserCoinActivity.WalletLogAdapter).data.size == 1 }
        assertEquals("绑定邀请码奖励", firstRow(incomeList, R.id.user_vip_log_title))
    }
}
