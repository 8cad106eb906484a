/*
 * Hosts BindAccountFragment under a toolbar titled for account binding. The companion start() puts
 * a list of already bound account names into the launch intent. onCreate copies them into the
 * fragment's arguments under the same "bind_message" key. Resume and pause are reported to
 * MobclickAgent for analytics.
 */
package com.evbetor.app.ui.accountcenter.bindaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.evbetor.app.R
import com.umeng.analytics.MobclickAgent

import kotterknife.bindView

class BindAccountActivity : AppCompatActivity() {

    private val mToolbar: Toolbar by bindView(R.id.toolbar)

    private var bindMessages: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)

        // The extra is absent when the activity is launched without start(). bindMessages then
        // stays null, the fragment gets no arguments, and the fragment loads the bindings itself.
        val stringArray = intent.getStringArrayExtra("bind_message")
        if (stringArray != null) {
            bindMessages = stringArray.toList()
        }

        setSupportActionBar(mToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = "帐号绑定"
        }

        val bindAccountFragment = BindAccountFragment()

        // The property is copied to a local val so the smart cast to non-null holds inside the
        // block.
        val messages = bindMessages
        if (messages != null) {
            val bundle = Bundle().apply {
                putStringArray("bind_message", messages.toTypedArray())
            }
            bindAccountFragment.arguments = bundle
        }

        // replace drops any fragment already in the container, including one the system restored,
        // so only this new instance is shown.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, bindAccountFragment)
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow acts like back, and the call still falls through to super for the return
        // value.
        if (item?.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    companion object {

        /**
         * An empty list still gives an empty, non-null array. The fragment then skips its own load
         * and shows no account as bound.
         */
        fun start(context: Context, accounts: List<String>) {
            val intent = Intent(context, BindAccountActivity::class.java).apply {
                putExtra("bind_message",
                        accounts.toTypedArray())
            }
            context.startActivity(intent)
        }
    }
}
