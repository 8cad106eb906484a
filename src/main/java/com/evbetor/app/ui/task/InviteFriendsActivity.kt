/*
 * Shows the signed-in user's invite code and poster and starts sharing it. The first user from
 * observeUser fills the screen and records userId. The invite button opens ShareHandleActivity
 * only once the poster file exists; otherwise it starts CreateInviteFileService and asks the user
 * to retry. The companion's posterOf and showPoster are shared with ShareHandleActivity.
 */
package com.evbetor.app.ui.task

import com.evbetor.app.receiver.CreateInviteFileService
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.InviteCodeUtil
import com.evbetor.app.util.ToastUtils
import com.elritix.domain.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import net.xssc.app.R
import java.io.File

/**
 * 邀请好友: the user's invite code and poster. The poster is drawn by CreateInviteFileService into
 * externalCacheDir/<code>.jpg; once it is there, the share screen opens.
 */
class InviteFriendsActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    /**
     * Zero means no user has been loaded yet, and onResume checks it before redrawing the poster.
     */
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invite_share_act)
        findViewById<Toolbar>(R.id.toolbar).run {
            title = "邀请好友"
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            setNavigationOnClickListener { finish() }
        }
        // This screen uses only one action button, so the second button from the shared layout is
        // hidden.
        findViewById<View>(R.id.invite_action_2).visibility = View.GONE
        // firstElement takes just the first emitted user, so later account changes do not rebind
        // the screen.
        disposables.add(RepositoryProvider.getAccountRepository().observeUser().firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setupUser))
    }

    private fun setupUser(user: UserInfo) {
        userId = user.id
        findViewById<TextView>(R.id.invite_code).text = InviteCodeUtil.encode(user.id)
        showPoster(this, findViewById(R.id.invite_poster), user.id)
        findViewById<TextView>(R.id.invite_action).run {
            text = "邀请好友"
            setOnClickListener {
                // The file check runs on each click, because the poster may have been written by
                // the service after the screen opened.
                if (posterOf(this@InviteFriendsActivity, user.id).exists()) {
                    ShareHandleActivity.start(this@InviteFriendsActivity, user.id)
                } else {
                    startService(Intent(this@InviteFriendsActivity, CreateInviteFileService::class.java))
                    ToastUtils.show(this@InviteFriendsActivity, "正在生成邀请海报，请稍后再试")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the poster on return, since the service may have written it while this screen
        // was in the background.
        if (userId != 0) showPoster(this, findViewById(R.id.invite_poster), userId)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteFriendsActivity::class.java))
        }

        /**
         * The poster's file name is the user's invite code plus ".jpg", stored in the app's
         * external cache dir.
         */
        fun posterOf(context: Context, userId: Int) = File(context.externalCacheDir, "${InviteCodeUtil.encode(userId)}.jpg")

        fun showPoster(context: Context, view: ImageView, userId: Int) {
            val poster = posterOf(context, userId)
            // A missing poster leaves the ImageView unchanged.
            if (poster.exists()) view.setImageBitmap(BitmapFactory.decodeFile(poster.path))
        }
    }
}
