// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), a hosted service: the result of a push
// command such as register.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
