/*
 * Hosts UserEditFragment on a screen with a titled action bar that has an up arrow, and reports
 * pause and resume to the analytics agent.
 */
package com.sellano.xssc.app.ui.accountcenter.useredit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class UserEditActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, UserEditActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_xssc)
        // The toolbar id comes from com.evbetor.app.R while the layout comes from net.xssc.app.R.
        setSupportActionBar(findViewById<Toolbar>(com.evbetor.app.R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)  //显示返回箭头
            show()
            title = "编辑个人信息"
        }
        // Runs on every creation, including after recreation, so the container always ends up
        // holding a newly built fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, UserEditFragment())
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The up arrow acts like Back; the item is still passed to super, and super's result
            // is returned.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the onResume call below for the analytics agent's page tracking.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
