/*
 * Builds an intent that opens WXEntryActivity with the boolean extra login set to true.
 */
package com.evbetor.thirdparty;

import android.content.Context;
import android.content.Intent;

import net.xssc.app.wxapi.WXEntryActivity;

public final class WXLoginIntent {

  public static Intent createLoginIntent(Context context) {
    return new Intent(context, WXEntryActivity.class).putExtra("login", true);
  }
}
