/*
 * Hosts the user profile screen. It sets the toolbar as the action bar with an up arrow and a
 * fixed title, places a UserInfoFragment in the container view, and reports resume and pause to
 * the Umeng analytics agent.
 */
package com.evbetor.app.ui.accountcenter.userinfo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.evbetor.app.R
import com.umeng.analytics.MobclickAgent

class UserInfoActivity : AppCompatActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
            title = "用户资料"
        }

        // replace runs on every onCreate, so after recreation the fragment the manager restored is
        // swapped for a new instance instead of being reused.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, UserInfoFragment())
                .commit()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            // The up arrow acts like back, but the call still falls through to the superclass,
            // whose result is returned.
            item?.itemId == android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
