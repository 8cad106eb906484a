/*
 * A share sheet anchored to the bottom of the screen, with four targets. Two targets send a web
 * page link through the WeChat API, and two pass the same title, description, link and image URL
 * to QQShareActivity. Each button's clicks go through a one-second throttle and are handled on the
 * main thread. The WeChat path first checks that the app is installed, then loads the image as a
 * thumbnail in the background and sends the request when the bitmap arrives. Every path dismisses
 * the dialog except a failed thumbnail load, which only shows a toast.
 */
package com.evbetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.widget2.BitmapLoader;
import com.evbetor.app.util.ToastUtils;
import com.evbetor.thirdparty.qq.QQShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ShareDialog extends Dialog {
    /**
     * Must be set before any WeChat button is clicked, because both WeChat handlers call it
     * directly.
     */
    IWXAPI api;
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;

    @BindView(R.id.share_wx) View mWX;
    @BindView(R.id.share_friend) View mFriend;
    @BindView(R.id.share_qq) View mQQ;
    @BindView(R.id.share_qzone) View mQzone;

    /**
     * Holds the four click subscriptions and every thumbnail load started by shareWebpage.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    protected ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Binding must follow setContentView so the four views exist before the click streams
        // below subscribe to them.
        ButterKnife.bind(this);
        // A full-width window with the height of its content, pinned to the bottom edge, gives the
        // sheet its layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // throttleFirst passes the first click and drops further clicks for one second. For
        // example, taps at 0 ms and 600 ms produce one share.
        Disposable wxSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(mWX).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareToWx);


        Disposable friendSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(mFriend).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareToWxFriend);


        Disposable qqSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(mQQ).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareToQq);

        Disposable qzoneSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(mQzone).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareToQzone);

        disposables.addAll(wxSubscription, friendSubscription, qqSubscription, qzoneSubscription);
    }

    private void shareToWx(Object o) {
        MobclickAgent.onEvent(getContext(),"share_dialog_wx");
        // When the app is missing, the user gets a toast and the dialog closes without sending
        // anything.
        if (api.isWXAppInstalled()) {
            shareWebpage(false);
        } else {
            ToastUtils.show(getContext().getApplicationContext(), "您未安装微信无法进行分享");
            dismiss();
        }
    }

    private void shareToWxFriend(Object o) {
        MobclickAgent.onEvent(getContext(),"share_dialog_wx_friend");
        if (api.isWXAppInstalled()) {
            // true selects the timeline scene in sendWxMessage; shareToWx passes false, which
            // selects a chat session.
            shareWebpage(true);
        } else {
            ToastUtils.show(getContext().getApplicationContext(), "您未安装微信无法进行分享");
            dismiss();
        }
    }


    private void shareToQq(Object o) {
        MobclickAgent.onEvent(getContext(),"share_dialog_qq");
        QQShareActivity.startShare(getContext(), shareTitle, shareDescription, shareUrl, shareImageUrl);
        // The dialog is dismissed right after the share activity is launched, without waiting for
        // its result.
        dismiss();
    }

    private void shareToQzone(Object o) {
        MobclickAgent.onEvent(getContext(),"share_dialog_qzone");
        QQShareActivity.startQzoneShare(getContext(), shareTitle, shareDescription, shareUrl, shareImageUrl);
        dismiss();
    }

    private void shareWebpage(boolean isTimelineCb) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        // The request is sent only when the thumbnail bitmap arrives, so the dialog stays open
        // while it loads. A load error shows a toast and leaves the dialog open.
        Disposable subscription = BitmapLoader.load(getContext(), shareImageUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> sendWxMessage(msg, isTimelineCb, bitmap), this::onShareError);
        disposables.add(subscription);
    }

    private void onShareError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(getContext().getApplicationContext(), "分享失败");
    }

    private void sendWxMessage(WXMediaMessage msg, boolean isTimelineCb, Bitmap bitmap) {
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.message = msg;

        api.sendReq(req);
        dismiss();
    }
}
