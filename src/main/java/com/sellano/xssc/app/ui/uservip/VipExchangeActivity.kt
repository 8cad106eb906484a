/*
 * Shows VipExchangeFragment as the whole content of the activity, and start opens it from any
 * Context; unlike UserVIPActivity, it reports nothing to analytics.
 */
package com.sellano.xssc.app.ui.uservip

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class VipExchangeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, VipExchangeFragment())
                .commit()
    }

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, VipExchangeActivity::class.java))
        }
    }
}
