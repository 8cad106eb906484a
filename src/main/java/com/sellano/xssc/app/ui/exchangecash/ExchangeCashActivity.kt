/*
 * Hosts the exchange-cash screen. start launches it, onCreate inflates its layout and places a new
 * ExchangeCashFragment in the content area, and the pause and resume hooks report the "with_draw"
 * page to Umeng analytics.
 */
package com.sellano.xssc.app.ui.exchangecash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class ExchangeCashActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExchangeCashActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exchange_cash_act_xssc)
        // This replace also runs when the activity is recreated, so any fragment restored into
        // android.R.id.content is swapped for a new instance.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ExchangeCashFragment.newInstance())
                .commit()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("with_draw")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("with_draw")
    }
}
