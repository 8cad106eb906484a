/*
 * Shows the withdrawal log. onCreate inflates the layout, installs its toolbar as the action bar
 * with an up arrow and a title, and puts an ExchangeCashLogFragment into R.id.container. An up
 * press falls back to onBackPressed, and pause and resume report the "withdraw_log" page to Umeng
 * analytics.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlog

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class ExchangeCashLogActivity : AppCompatActivity() {

  companion object {
    fun start(context: android.content.Context) {
      context.startActivity(android.content.Intent(context, ExchangeCashLogActivity::class.java))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.exchange_cash_log_act_xssc)

    // The toolbar id comes from com.evbetor.app.R, not this module's R, so the layout must use that
    // id.
    setSupportActionBar(findViewById<Toolbar>(com.evbetor.app.R.id.toolbar))
    val actionBar = supportActionBar
    // supportActionBar is null when no action bar was installed, and then all of this
    // configuration is skipped.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true)
      actionBar.show()
      actionBar.title = "提现记录"
    }

    supportFragmentManager
      .beginTransaction()
      .replace(R.id.container, ExchangeCashLogFragment())
      .commit()
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The up arrow triggers a back press, and the method still defers to super and returns its
    // result.
    if (item?.itemId == android.R.id.home) {
      onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    MobclickAgent.onPageEnd("withdraw_log")
    MobclickAgent.onPause(this)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.onResume(this)
    MobclickAgent.onPageStart("withdraw_log")
  }
}
