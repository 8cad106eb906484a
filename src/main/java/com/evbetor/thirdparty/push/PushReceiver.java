/*
 * Handles push SDK callbacks for the app. A clicked notification is routed by treating its content
 * as a deep-link path and its extras as a Bundle for DeepLinkRouter. A registration result
 * subscribes to topics, schedules a job for the push id and sets the recommend topic from the
 * user's preference.
 */
package com.evbetor.thirdparty.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evbetor.app.data.AppPreferences;
import com.evbetor.app.data.job.JobScheduleHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

/**
 * 接收处理小米push服务推送过来的消息。
 */

public class PushReceiver extends PushMessageReceiver {

  private static final String TAG = "PushReceiver";

  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    super.onCommandResult(context, message);

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("onCommandResult: ");
    stringBuilder.append(message.toString());
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    super.onNotificationMessageArrived(context, message);

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("onNotificationMessageArrived: ");
    stringBuilder.append(message.toString());
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    // Extras are copied as strings into a Bundle, from which navigate reads book_id or url.
    Map<String, String> params = message.getExtra();
    String deepLinkUrl = message.getContent();

    // A null content skips routing; paths outside the allowed set are rejected inside navigate.
    if (deepLinkUrl != null) {
      Bundle bundle = new Bundle();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        bundle.putString(entry.getKey(), entry.getValue());
      }

      DeepLinkRouter.navigate(context, deepLinkUrl, bundle);
    }
  }

  @Override
  public void onReceiveMessage(Context context, MiPushMessage message) {
    super.onReceiveMessage(context, message);
  }

  @Override
  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("onReceivePassThroughMessage: ");
    stringBuilder.append(message.toString());

    if (TextUtils.isEmpty(message.getTopic())) {
      if (!TextUtils.isEmpty(message.getAlias())) {

      }
    }
  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    // The update and bookshelf topics are subscribed on every registration result, while recommend
    // follows the receive-push preference below.
    com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "update", null);
    com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "bookshelf", null);

    JobScheduleHelper.scheduleRegisterPushId();

    if (AppPreferences.INSTANCE.getReceivePush()) {
      com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "recommend", null);
    } else {
      com.xiaomi.mipush.sdk.MiPushClient.unsubscribe(context, "recommend", null);
    }
  }
}
