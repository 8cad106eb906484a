/*
 * Hosts a cash log detail screen: it reads the int extra "detail_id" (0 when absent), shows a
 * fragment built from it in the window's content container, and reports the "with_draw" page to
 * Umeng analytics while in the foreground.
 */
package com.sellano.xssc.app.ui.exchangecash.exchangecashlogdetail

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class ExchangeCashLogDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exchange_cash_act_xssc)
        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content,
                ExchangeCashLogDetailFragment.newInstance(intent.getIntExtra("detail_id", 0))
            )
            .commit()
    }

    override fun onPause() {
        super.onPause()
        // Page end is reported before onPause, mirroring onResume, where onPageStart follows
        // onResume.
        MobclickAgent.onPageEnd("with_draw")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("with_draw")
    }

    companion object
}
