/*
 * Covers the VIP purchase, Alipay's result mapping, the VIP log and the coin exchange against the
 * runner's server. The payment tests listen on the local PAY_RESULT broadcast and collect each
 * status extra, with 9 when it is missing. Each payment activity is then built from the intent the
 * VIP screen started, since Robolectric records that intent but does not launch it. The exchange
 * test signs in the known user and reads the balance before and after through the account
 * repository.
 */
package com.sellano.xssc.app.ui.uservip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alipay.sdk.app.PayTask
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.widget.StateView
import com.evbetor.thirdparty.alipay.AlipayActivity
import com.sellano.xssc.app.ui.uservip.userviplog.UserVIPLogActivity
import io.reactivex.schedulers.Schedulers
import net.xssc.app.R
import net.xssc.app.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class UserVipTest {

    @Test
    fun purchaseAnsweredUnpaidLeavesTheUserNonVip() {
        registerNewUser("13900000001")
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Int>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results.add(intent.getIntExtra("status", 9))
            }
        }, IntentFilter("elritix.intent.action.PAY_RESULT"))
        val vip = Robolectric.buildActivity(UserVIPActivity::class.java).setup().get()
        // This waits until the adapter holds four rows, meaning the plans have loaded, before the
        // buy button is pressed.
        idleUntil { vip.findViewById<RecyclerView>(R.id.user_vip_list).adapter!!.itemCount == 4 }
        var started: Intent? = null
        for ((choice, payScreen) in listOf(R.id.dialog_pay_ali to AlipayActivity::class.java,
                R.id.dialog_pay_wechat to WXPayEntryActivity::class.java)) {
            vip.findViewById<View>(R.id.user_vip_buy_confirm).performClick()
            // Each pass reopens the pay dialog and picks one method, Alipay first and then WeChat,
            // which fixes the order of the collected results.
            ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
            // The server's order goes to the payment screen, which answers through PAY_RESULT.
            idleUntil { started = shadowOf(vip).nextStartedActivity; started != null }
            assertEquals(payScreen.name, started!!.component!!.className)
            // WeChat Pay gets the server's order (charge.weixin) as its prepay id.
            if (payScreen == WXPayEntryActivity::class.java) assertTrue((started!!.getSerializableExtra("pay") as com.elritix.domain.model.WechatPayDetail).prepayid.startsWith("XS"))
            val pay = Robolectric.buildActivity(payScreen, started).setup().get()
            // The results list is checked only after both payment screens have finished.
            idleUntil { pay.isFinishing }
        }
        // Alipay's stand-in answers cancelled (0); without a WeChat app the request is not sent (-1).
        assertEquals(listOf(0, -1), results)
        // An unpaid answer must not make the user VIP on the server either.
        assertFalse(RepositoryProvider.getAccountRepository().loadUser().subscribeOn(Schedulers.io()).blockingGet().vipState)
    }

    @Test
    fun alipayCountsOnlyResultStatus9000AsPaid() {
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Int>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results.add(intent.getIntExtra("status", 9))
            }
        }, IntentFilter("elritix.intent.action.PAY_RESULT"))
        // Status 9000 should broadcast 1 and 8000 should broadcast 0, so only 9000 counts as paid,
        // and the expected [1, 0] follows the loop order.
        for (status in listOf("9000", "8000")) {
            // The set answer covers only the next payV2 call, so it is set again before each
            // screen.
            PayTask.setNextResultForTest(mapOf("resultStatus" to status, "memo" to ""))
            val pay = Robolectric.buildActivity(AlipayActivity::class.java,
                    Intent(app, AlipayActivity::class.java).putExtra("order", "out_trade_no=1")).setup().get()
            idleUntil { pay.isFinishing }
        }
        assertEquals(listOf(1, 0), results)
    }

    @Test
    fun vipLogAsksTheServerForPurchases() {
        registerNewUser("13900000002")
        val log = Robolectric.buildActivity(UserVIPLogActivity::class.java).setup().get()
        val status = log.findViewById<StateView>(R.id.user_vip_log_list_status)
        // A new user has no purchases, so the list settles on its empty hint once the server's
        // answer has arrived.
        idleUntil { status.getHintView().text == "暂无VIP充值记录" }
    }

    @Test
    fun exchangeWithEnoughCoinsGrantsVipDaysAndTooFewIsRefused() {
        loginKnownUser()
        val users = RepositoryProvider.getAccountRepository()
        val before = users.loadCoins().blockingGet().goldRemain
        val screen = Robolectric.buildActivity(VipExchangeActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.vip_exchange_list)
        // This waits for three laid-out rows, since tapRow hits children at their on-screen
        // centre.
        idleUntil { list.childCount == 3 }
        Thread.sleep(300)
        tapRow(list, 0)
        idleUntil { ShadowToast.getTextOfLatestToast() == "兑换成功" }
        // Row 0 is the 30-day option, priced at 300000 coins as the refusal below states. The
        // balance must drop by exactly that amount, for example from 500000 to 200000.
        assertEquals(before - 300000, users.loadCoins().blockingGet().goldRemain)
        assertTrue(users.loadUser().subscribeOn(Schedulers.io()).blockingGet().vipState)
        // The screen still holds the old balance, so the server refuses the second exchange.
        tapRow(list, 0)
        idleUntil { ShadowToast.getTextOfLatestToast() == "金币不足，兑换30天VIP需要300000金币" }
        // 90 days is more than the balance the screen holds: refused before asking.
        tapRow(list, 1)
        // This is asserted straight after the tap, with no idleUntil, so the refusal must come
        // without a server round trip.
        assertEquals("金币不足，无法兑换", ShadowToast.getTextOfLatestToast())
    }
}
