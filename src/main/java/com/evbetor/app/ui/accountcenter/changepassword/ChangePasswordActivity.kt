/*
 * Hosts the change-password flow under a toolbar and picks its first fragment from the optional
 * "number" intent extra. With no number it shows ChangePasswordFragment, which looks the phone up
 * first; with one it goes straight to BindPhoneFragment2 in change_password mode.
 */
package com.evbetor.app.ui.accountcenter.changepassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneFragment
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneFragment2
import com.umeng.analytics.MobclickAgent
import kotterknife.bindView
import net.xssc.app.R

class ChangePasswordActivity : AppCompatActivity() {

    private val mToolbar: Toolbar by bindView(R.id.toolbar)

    private var number = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.evbetor.app.R.layout.activity_change_password)
        // A missing extra becomes the empty string, so the emptiness check below covers both null
        // and empty.
        number = intent.getStringExtra("number") ?: ""

        setSupportActionBar(mToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
        }
        // Fragments are added only on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            if (TextUtils.isEmpty(number)) {
                add(com.evbetor.app.R.id.container, ChangePasswordFragment(), ChangePasswordFragment::class.java.simpleName)
            } else {
                add(com.evbetor.app.R.id.container, BindPhoneFragment2.newInstance(number, false, false, "change_password"), BindPhoneFragment::class.java.simpleName)
            }
        }.commit()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The up arrow acts like the back key, popping a back-stack fragment first or else
            // finishing.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        /**
         * Passes no number extra, so this entry always opens on ChangePasswordFragment.
         */
        fun start(context: Context) = context.startActivity(Intent(context, ChangePasswordActivity::class.java))
    }

}
