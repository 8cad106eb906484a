/*
 * Hosts the phone-binding flow. It sets the toolbar as the action bar with Up enabled, places
 * BindPhoneFragment in the container on first creation, and reports pause and resume to the
 * analytics agent.
 */
package com.evbetor.app.ui.accountcenter.bindphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.umeng.analytics.MobclickAgent
import kotterknife.bindView
import net.xssc.app.R

class BindPhoneActivity : AppCompatActivity() {

    companion object Launcher {
        /**
         * Starts with no extras, so the screen needs no arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
        }
    }

    private val mToolbar: Toolbar by bindView(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.evbetor.app.R.layout.activity_bind_phone)
        setSupportActionBar(mToolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // Uses add, not replace, and runs only on a fresh onCreate, not on recreation with a saved
        // state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(com.evbetor.app.R.id.container, BindPhoneFragment(), BindPhoneFragment::class.java.simpleName)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Respond to the action bar's Up/Home button
        when (item?.itemId) {
            android.R.id.home -> {
                // Up is treated as Back, so it first pops a fragment pushed onto the back stack,
                // such as the second binding step, and finishes the activity only when the stack
                // is empty.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The agent's onPause and onResume calls are kept paired with the matching lifecycle
        // callbacks.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }


}
