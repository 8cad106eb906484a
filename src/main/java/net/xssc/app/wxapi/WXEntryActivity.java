package net.xssc.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.evbetor.app.data.job.JobScheduleHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback entry. Started with "login" it asks WeChat for an auth code; WeChat's answer
 * comes back here and goes out as the local broadcast WECHAT_LOGIN with "result" and "code".
 * A successful share's answer schedules the daily share report.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The login launch finishes at once; WeChat's answer arrives later as a new launch or
        // through onNewIntent.
        if (getIntent().getBooleanExtra("login", false)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            // Without WeChat the request is not sent, and the waiting screen gets a failure.
            if (!api.sendReq(req)) {
                sendResult(false, null);
            }
            finish();
            return;
        }
        // false means this is not a WeChat intent, so no callback will come and the activity
        // closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for any later read.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // On failure code is null, so receivers must check "result" first.
            sendResult(resp.errCode == BaseResp.ErrCode.ERR_OK, ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only successful non-auth answers schedule the report; failures just close the
            // activity.
            JobScheduleHelper.scheduleReportShareTask();
        }
        finish();
    }

    private void sendResult(boolean result, String code) {
        Intent intent = new Intent("WECHAT_LOGIN").putExtra("result", result).putExtra("code", code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
