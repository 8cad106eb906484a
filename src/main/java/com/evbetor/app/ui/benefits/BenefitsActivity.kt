/*
 * Hosts the benefits screen. onCreate inflates the activity layout and places a new
 * BenefitsFragment into the window's content container, and the pause and resume hooks report the
 * "benefits_list" page and session to Umeng analytics.
 */
package com.evbetor.app.ui.benefits

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.evbetor.app.R
import com.umeng.analytics.MobclickAgent

class BenefitsActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_benefits)

        supportFragmentManager.beginTransaction().replace(android.R.id.content, BenefitsFragment.newInstance()).commit()
    }

    override fun onPause() {
        super.onPause()
        // The page end is reported before the session pause, the reverse of the order in onResume.
        MobclickAgent.onPageEnd("benefits_list")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("benefits_list")
    }
}
