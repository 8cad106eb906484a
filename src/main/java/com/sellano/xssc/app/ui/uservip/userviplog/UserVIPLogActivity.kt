/*
 * Hosts the VIP recharge log screen. On creation it installs the toolbar as the action bar with a
 * back arrow and title, then places UserVIPLogFragment in the container. The home arrow is handled
 * as a back press. Page-analytics start and end calls are paired with onResume and onPause.
 */
package com.sellano.xssc.app.ui.uservip.userviplog

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

/**
 * 用户VIP充值记录
 */
class UserVIPLogActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.user_vip_log_act_xssc)
    findViewById<Toolbar>(com.evbetor.app.R.id.toolbar).run {
      setSupportActionBar(this)
    }
    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
      show()
      title = "VIP充值记录"
    }
    supportFragmentManager.beginTransaction()
        .replace(R.id.container, UserVIPLogFragment()).commit()
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when(item?.itemId) {
      android.R.id.home -> {
        // Back is triggered, but the result of the superclass call is still returned rather than
        // true.
        onBackPressed()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    // The page is ended before onPause, mirroring onResume, where the page starts after onResume.
    MobclickAgent.onPageEnd("user_vip_log")
    MobclickAgent.onPause(this)
  }

  override fun onResume() {
    super.onResume()
    MobclickAgent.onResume(this)
    MobclickAgent.onPageStart("user_vip_log")
  }

  companion object
}
