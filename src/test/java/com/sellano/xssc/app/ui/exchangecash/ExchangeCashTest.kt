/*
 * Checks the cash-withdrawal screen against the test server. One test withdraws and follows the
 * result into the withdrawal log and its detail screen. The other checks where the withdraw button
 * leads for a user with and without a bound account. Later screens are built from the intent the
 * previous screen started. Each wait goes through idleUntil until the asynchronously loaded text
 * or dialog appears.
 */
package com.sellano.xssc.app.ui.exchangecash

import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.evbetor.app.view.ExchangeCashDialog
import com.sellano.xssc.app.ui.exchangecash.exchangecashlog.ExchangeCashLogActivity
import com.sellano.xssc.app.ui.exchangecash.exchangecashlogdetail.ExchangeCashLogDetailActivity
import com.sellano.xssc.app.ui.uservip.idleUntil
import com.sellano.xssc.app.ui.uservip.loginKnownUser
import com.sellano.xssc.app.ui.uservip.tapRow
import elritix.io.component.widget.GridFlowLayout
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRunner
import java.time.Duration

@RunWith(ServerRunner::class)
class ExchangeCashTest {

    @Test
    fun withdrawalAfterAPauseLowersTheBalanceAndShowsInTheLogAndDetail() {
        loginKnownUser()
        val app = RuntimeEnvironment.getApplication()
        // Paused and resumed first, as when the user comes back from another screen.
        val screen = Robolectric.buildActivity(ExchangeCashActivity::class.java, android.content.Intent(app, ExchangeCashActivity::class.java)).setup().pause().resume().visible().get()
        val money = screen.findViewById<TextView>(R.id.exchange_cash_card_money)
        idleUntil { money.text.isNotEmpty() }
        // The balance text is parsed as a number so the expected balance can be computed.
        val before = money.text.toString().toFloat()
        // The user taps the 10 yuan item, then confirms in the dialog.
        val coins = screen.findViewById<GridFlowLayout>(R.id.coin_group)
        // The grid's first child is the 10 yuan item.
        val item = coins.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // The tap is sent as raw down and up events to the grid, 5 px inside the item's corner, so
        // the grid's own touch handling picks the item.
        coins.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, item.left + 5f, item.top + 5f, 0))
        coins.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, item.left + 5f, item.top + 5f, 0))
        // Half a second of virtual time lets the confirmation dialog open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val dialog = ShadowDialog.getLatestDialog() as ExchangeCashDialog
        dialog.findViewById<View>(R.id.dialog_common_button_positive).performClick()
        // The balance must drop by 10 and show two decimals: 25.5 becomes 15.50.
        idleUntil { money.text.toString() == "%.2f".format(before - 10) }
        assertEquals("兑换成功", dialog.findViewById<TextView>(R.id.dialog_common_title).text.toString())

        screen.findViewById<View>(R.id.exchange_cash_log).performClick()
        // The log screen is built from the intent the cash screen started.
        val log = Robolectric.buildActivity(ExchangeCashLogActivity::class.java, shadowOf(screen).nextStartedActivity).setup().visible().get()
        val list = log.findViewById<RecyclerView>(R.id.withdraw_log_list_view)
        idleUntil { list.childCount > 0 }
        assertEquals("提现        10.00元", list.getChildAt(0).findViewById<TextView>(R.id.withdraw_log_title).text.toString())
        // Tapping the first row must start the detail screen for that withdrawal.
        tapRow(list, 0)
        val detailIntent = shadowOf(log).nextStartedActivity
        assertEquals(ExchangeCashLogDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ExchangeCashLogDetailActivity::class.java, detailIntent).setup().get()
        idleUntil { detail.findViewById<TextView>(R.id.withdraw_detail_price).text.toString() == "¥ 10.00" }
        assertEquals("微信", detail.findViewById<TextView>(R.id.withdraw_detail_channel).text.toString())
        // Still pending, so no completion time shows.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.detail_status_complete_group).visibility)
    }

    @Test
    fun withdrawingAsksAnUnboundUserToBindWechat() {
        val app = RuntimeEnvironment.getApplication()
        // Builds a fresh screen on each call, so each one sees the user signed in at that moment.
        val open = { Robolectric.buildActivity(ExchangeCashActivity::class.java, android.content.Intent(app, ExchangeCashActivity::class.java)).setup().visible().get() }
        loginKnownUser()
        val bound = open()
        bound.findViewById<View>(R.id.exchange_money).performClick()
        idleUntil { shadowOf(bound).peekNextStartedActivity() != null }
        // The started intent is resolved through the package manager to the activity it reaches.
        assertEquals(com.evbetor.app.ui.common.ActWebActivity::class.java.name, app.packageManager.resolveActivity(shadowOf(bound).nextStartedActivity, 0).activityInfo.name)
        // A freshly registered user is the unbound case.
        com.sellano.xssc.app.ui.uservip.registerNewUser("13900000009")
        val unbound = open()
        unbound.findViewById<View>(R.id.exchange_money).performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? ExchangeCashDialog)?.isShowing == true &&
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_common_title).text.toString() == "您未绑定微信" }
        // No screen may start: null means nothing was recorded.
        assertEquals(null, shadowOf(unbound).nextStartedActivity)
    }
}
