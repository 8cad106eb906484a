package com.sellano.xssc.app.ui.exchangecash

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
import com.sellano.xssc.app.ui.exchangecash.exchangecashlog.ExchangeCashLogActivity
import com.sellano.xssc.app.ui.exchangecash.exchangecashlogdetail.ExchangeCashLogDetailActivity
import com.sellano.xssc.app.ui.uservip.idleUntil
import com.sellano.xssc.app.ui.uservip.loginKnownUser
import com.sellano.xssc.app.ui.uservip.tapRow
import net.xssc.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

@RunWith(ServerRunner::class)
class ExchangeCashTest {

    @Test
    fun withdrawalLowersTheBalanceAndShowsInTheLogAndDetail() {
        loginKnownUser()
        val cash = ExchangeCashPresenter(RepositoryProvider.getUserRepository(), RepositoryProvider.getSettingRepository())
        cash.loadBalance()
        idleUntil { cash.balanceSubject.value != null }
        val before = cash.balanceSubject.value!!.cashRemain
        // The withdrawal the cash screen's confirm dialog sends: 10 yuan.
        cash.walletRepository.loadPayment(10).subscribe(cash::setupMessage, cash::onError)
        idleUntil { cash.messageSubject.value != null }
        assertEquals(200, cash.messageSubject.value!!.code)
        cash.loadBalance()
        idleUntil { cash.balanceSubject.value!!.cashRemain == before - 1000 }

        val log = Robolectric.buildActivity(ExchangeCashLogActivity::class.java).setup().visible().get()
        val list = log.findViewById<RecyclerView>(R.id.withdraw_log_list_view)
        idleUntil { list.childCount > 0 }
        assertEquals("提现        10.00元", list.getChildAt(0).findViewById<TextView>(R.id.withdraw_log_title).text.toString())
        tapRow(list, 0)
        val detailIntent = shadowOf(log).nextStartedActivity
        assertEquals(ExchangeCashLogDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ExchangeCashLogDetailActivity::class.java, detailIntent).setup().get()
        idleUntil { detail.findViewById<TextView>(R.id.withdraw_detail_price).text.toString() == "¥ 10.00" }
        assertEquals("微信", detail.findViewById<TextView>(R.id.withdraw_detail_channel).text.toString())
    }
}
