/*
 * Shows UserVIPFragment as the whole content of this activity and reports its visible time to
 * Umeng analytics as the page "user_vip"; start is how other screens open it.
 */
package com.sellano.xssc.app.ui.uservip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent

class UserVIPActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, UserVIPFragment.newInstance())
            .commit()
    }

    override fun onPause() {
        super.onPause()
        // The page end is reported before the session pause, the reverse of onResume, so each page
        // start and end pair sits inside a resume and pause pair.
        MobclickAgent.onPageEnd("user_vip")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("user_vip")
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, UserVIPActivity::class.java))
        }
    }
}
