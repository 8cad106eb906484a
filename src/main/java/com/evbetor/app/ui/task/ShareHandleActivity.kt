/*
 * Sends the invite poster of the user named by the "user_id" extra to WeChat, either as a chat
 * message or as a timeline post. onCreate shows the code and the poster through
 * InviteFriendsActivity's helpers and wires two buttons that differ only in the scene passed to
 * share. share decodes the poster file and sends it through the WeChat OpenSDK API, which is
 * created lazily on the application context.
 */
package com.evbetor.app.ui.task

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.evbetor.app.util.InviteCodeUtil
import com.evbetor.app.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.xssc.app.R

/**
 * Shares the invite poster of the user given by "user_id" to a WeChat chat or the timeline.
 */
class ShareHandleActivity : AppCompatActivity() {

    /**
     * The API object is created only when share first runs, and the application context avoids
     * holding this activity.
     */
    private val mApi by lazy { WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invite_share_act)
        // A missing extra falls back to user id 0, whose code and poster file are then used.
        val userId = intent.getIntExtra("user_id", 0)
        findViewById<Toolbar>(R.id.toolbar).run {
            title = "分享邀请"
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            setNavigationOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.invite_code).text = InviteCodeUtil.encode(userId)
        InviteFriendsActivity.showPoster(this, findViewById(R.id.invite_poster), userId)
        findViewById<TextView>(R.id.invite_action).run {
            text = "分享给微信好友"
            setOnClickListener { share(userId, SendMessageToWX.Req.WXSceneSession) }
        }
        findViewById<TextView>(R.id.invite_action_2).run {
            text = "分享到朋友圈"
            setOnClickListener { share(userId, SendMessageToWX.Req.WXSceneTimeline) }
        }
    }

    private fun share(userId: Int, scene: Int) {
        val poster = InviteFriendsActivity.posterOf(this, userId)
        // Either no WeChat app or no poster file ends the share with the same toast and sends
        // nothing.
        if (!mApi.isWXAppInstalled || !poster.exists()) {
            ToastUtils.show(this, "请先安装微信")
            return
        }
        // The poster is decoded into a bitmap and carried as an image object in the media message.
        val message = WXMediaMessage(WXImageObject(BitmapFactory.decodeFile(poster.path)))
        val req = SendMessageToWX.Req()
        // The timestamp suffix gives each request a transaction id that WeChat echoes back in its
        // response.
        req.transaction = "invite" + System.currentTimeMillis()
        req.message = message
        // The scene chooses the target: WXSceneSession sends to a chat, WXSceneTimeline posts to
        // the timeline.
        req.scene = scene
        mApi.sendReq(req)
    }

    companion object {
        fun start(context: Context, userId: Int) {
            // Passes the user id under "user_id", the key that onCreate reads back.
            context.startActivity(Intent(context, ShareHandleActivity::class.java).putExtra("user_id", userId))
        }
    }
}
