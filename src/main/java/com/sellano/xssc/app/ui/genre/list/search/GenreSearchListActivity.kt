/*
 * Hosts GenreSearchListFragment as the whole screen content with a fixed title string, and reports
 * pause and resume to the Umeng analytics agent.
 */
package com.sellano.xssc.app.ui.genre.list.search

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class GenreSearchListActivity : AppCompatActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.genre_list_act_xssc)
        // Runs on every creation; replace rather than add keeps a fragment restored after
        // re-creation from stacking under the new one.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, GenreSearchListFragment.newInstance("完本"))
                .commit()
    }

    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    public override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
