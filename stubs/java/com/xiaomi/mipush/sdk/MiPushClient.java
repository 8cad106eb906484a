// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), a hosted service: no push server is reached
// and nothing is registered or subscribed, so no push message or command result ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appKey) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
