/*
 * Hosts the ranking screen: it sets its layout, then puts a RankingTabFragment in place of the
 * window content, and reports page start and end plus session time to Umeng analytics as the
 * activity resumes and pauses.
 */
package com.sellano.xssc.app.ui.ranking

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class RankingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ranking_act_xssc)

        // replace on android.R.id.content removes whatever fragment that container holds, so each
        // onCreate ends with exactly one fresh tab fragment there.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, RankingTabFragment())
                .commit()
    }

    companion object {
    }

    override fun onPause() {
        super.onPause()
        // Page end comes before the session pause, the reverse of onResume, so the page span sits
        // inside the session span.
        MobclickAgent.onPageEnd("ranking_list")//统计页面
        MobclickAgent.onPause(this)
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);//统计时长
        MobclickAgent.onPageStart("ranking_list")
    }
}
