/*
 * Hosts the nickname-editing screen: onCreate sets up the toolbar as action bar with an up arrow
 * and title, then places a new NickNameFragment in the container, which does the actual editing.
 * Pause and resume are forwarded to MobclickAgent for analytics.
 */
package com.evbetor.app.ui.accountcenter.nickname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.evbetor.app.R
import com.umeng.analytics.MobclickAgent

class NickNameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nick_name)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            show()
            title = "修改昵称"
        }

        // Replace rather than add, so a fragment restored by the system after recreation is
        // swapped for a fresh one instead of being stacked under it.
        supportFragmentManager.beginTransaction().replace(R.id.container, NickNameFragment()).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up arrow is routed to onBackPressed, so it behaves like the system back
            // key.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object LAUNCHER {
        fun start(context: Context) = context.startActivity(Intent(context, NickNameActivity::class.java))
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
