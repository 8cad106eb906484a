/*
 * Plays two roles. When started with a pay detail, it copies the order fields into a WeChat PayReq
 * and sends it. When opened by WeChat without that extra, it hands the intent to the SDK, which
 * delivers the pay answer to onResp. Each result goes out as a local PAY_RESULT broadcast with a
 * status and a message, and sending it finishes the activity.
 */
package net.xssc.app.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.elritix.domain.model.WechatPayDetail;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat Pay order to the WeChat app and broadcasts its answer as PAY_RESULT.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

  private IWXAPI api;

  public static void start(Context context, WechatPayDetail detail) {
    // The detail travels as a Serializable intent extra and is read back in onCreate.
    context.startActivity(new Intent(context, WXPayEntryActivity.class).putExtra("pay", detail));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    WechatPayDetail detail = (WechatPayDetail) getIntent().getSerializableExtra("pay");
    // No detail means WeChat opened this activity to deliver the pay answer.
    if (detail == null) {
      api.handleIntent(getIntent(), this);
      return;
    }
    PayReq req = new PayReq();
    req.appId = detail.getAppid();
    req.partnerId = detail.getPartnerid();
    req.prepayId = detail.getPrepayid();
    req.packageValue = detail.getPackageField();
    req.nonceStr = detail.getNoncestr();
    req.timeStamp = detail.getTimestamp();
    req.sign = detail.getSign();
    // sendReq returns false when the request cannot be handed to WeChat. Status -1 marks that
    // nothing was sent, as distinct from 0 for a payment that came back with a non-zero code.
    if (!api.sendReq(req)) {
      sendResult(-1, "支付失败");
    }
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // Needed when the activity is already running and WeChat delivers its answer as a new intent.
    api.handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq req) {
  }

  @Override public void onResp(BaseResp resp) {
    // Only pay answers are broadcast. errCode 0 maps to status 1 and any other code to 0.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      sendResult(resp.errCode == 0 ? 1 : 0, resp.errCode == 0 ? "支付成功" : "支付失败");
    }
  }

  private void sendResult(int status, String message) {
    Intent intent = new Intent("elritix.intent.action.PAY_RESULT");
    intent.putExtra("status", status);
    intent.putExtra("message", message);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    // Finishing here closes the screen after every result, whether from a failed send or from
    // WeChat's answer.
    finish();
  }
}
