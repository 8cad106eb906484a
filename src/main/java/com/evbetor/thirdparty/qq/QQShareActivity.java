/*
 * A short-lived activity that shares a title, description, link and thumbnail to QQ or Qzone
 * through the Tencent SDK. Callers start it with startShare or startQzoneShare, which put those
 * values in intent extras. onCreate checks the installed client, builds the SDK parameter bundle
 * and starts the share. ShareListener finishes the activity on any outcome and schedules a share
 * report job only on completion, while onActivityResult forwards the SDK's request codes so the
 * listener is called.
 */
package com.evbetor.thirdparty.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evbetor.app.data.job.JobScheduleHelper;
import com.evbetor.app.util.ToastUtils;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QzoneShare;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.SystemUtils;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import net.xssc.app.R;

public class QQShareActivity extends AppCompatActivity {

  /**
   * Created in onCreate with the app id; supplies the token and the QQ share call.
   */
  private Tencent tencent;

  private IUiListener uiListener;

  public static void startShare(Context context, String title, String desc, String url,
      String thumb) {
    Intent intent = new Intent(context, QQShareActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("desc", desc);
    intent.putExtra("url", url);
    intent.putExtra("thumb", thumb);
    context.startActivity(intent);
  }

  public static void startQzoneShare(Context context, String title, String desc, String url,
      String thumb) {
    Intent intent = new Intent(context, QQShareActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("desc", desc);
    intent.putExtra("url", url);
    intent.putExtra("thumb", thumb);
    // The qzone flag selects the Qzone branch in onCreate; startShare leaves it unset so it reads
    // as false.
    intent.putExtra("qzone", true);
    context.startActivity(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // These request codes are handed to the SDK, which reports to uiListener; any other result
    // closes the activity.
    switch (requestCode) {
      case 11101:
      case 10103:
      case 10104:
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        break;
      default:
        finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tencent = Tencent.createInstance("101524130", getApplicationContext());
    uiListener = new ShareListener();

    // The client check passes if any holds: a tablet with the HD package present, QQ at version
    // 4.1 or later, or TIM at 1.1 or later.
    boolean installed = Util.isTablet(this) && SystemUtils.getAppVersionName(this, "com.tencent.minihd.qq") != null;
    installed = installed || SystemUtils.compareQQVersion(this, "4.1") >= 0;
    installed = installed || SystemUtils.compareVersion(SystemUtils.getAppVersionName(this, "com.tencent.tim"), "1.1") >= 0;

    // 只有客户端可用时才检查登录态
    boolean sessionValid = false;
    if (installed) {
      QQToken qqAuth = tencent.getQQToken();
      SLog.i("openSDK_LOG.QQAuth",
          "isSessionValid(), result = " + (qqAuth.isSessionValid() ? "true" : "false"));
      sessionValid = qqAuth.isSessionValid();
    }

    if (!installed || sessionValid) {
      ToastUtils.show(this, "没有检测到QQ客户端或QQ版本不支持，请下载最新版QQ");
      setResult(RESULT_CANCELED);
      finish();
      return;
    }

    Bundle params = new Bundle();

    String thumb = getIntent().getStringExtra("thumb");
    if (getIntent().getBooleanExtra("qzone", false)) {
      // Qzone sharing needs QQ 5.9.5 or newer or any TIM install; otherwise no share call is made.
      boolean supported =
          SystemUtils.compareQQVersion(this, "5.9.5") >= 0 || SystemUtils.getAppVersionName(this, "com.tencent.tim") != null;
      if (supported) {
        params.putInt("req_type", 1);
        params.putString("title", getIntent().getStringExtra("title"));
        params.putString("summary", getIntent().getStringExtra("desc"));
        params.putString("targetUrl", getIntent().getStringExtra("url"));
        ArrayList<String> thumbList = new ArrayList<>();
        thumbList.add(thumb);
        // Qzone takes imageUrl as a list, while the QQ branch passes a single string.
        params.putStringArrayList("imageUrl", thumbList);
        params.putString("appName", getString(R.string.app_name));

        SLog.d("openSDK_LOG.Tencent", "shareToQzone()");
        new QzoneShare(this, tencent.getQQToken()).shareToQzone(this, params, uiListener);
      }
    } else {
      params.putInt("req_type", 1);
      params.putString("title", getIntent().getStringExtra("title"));
      params.putString("summary", getIntent().getStringExtra("desc"));
      params.putString("targetUrl", getIntent().getStringExtra("url"));
      params.putString("imageUrl", thumb);
      params.putString("appName", getString(R.string.app_name));

      tencent.shareToQQ(this, params, uiListener);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  /**
   * Each of the three callbacks finishes the activity, so it lives only for one share attempt.
   */
  final class ShareListener implements IUiListener {

    @Override
    public final void onCancel() {
      finish();
    }

    @Override
    public final void onError(UiError uiError) {
      finish();
    }

    @Override
    public final void onComplete(Object response) {
      JobScheduleHelper.scheduleReportShareTask();
      finish();
    }
  }
}
