/*
 * Shows InvitationCodeFragment as the whole screen and reports it to analytics as the
 * "invitation_code" page while it is in the foreground.
 */
package com.sellano.xssc.app.ui.invitation.invitationcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import net.xssc.app.R

class InvitationCodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.invitation_code_act_xssc)

        // Replacing in android.R.id.content puts the fragment over the inflated layout's root.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, InvitationCodeFragment()).commit()
    }

    override fun onPause() {
        super.onPause()
        // The page end is reported before the pause, the reverse of onResume's order.
        MobclickAgent.onPageEnd("invitation_code")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("invitation_code")
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InvitationCodeActivity::class.java))
        }
    }
}
