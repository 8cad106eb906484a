/*
 * Runs an Alipay payment for an order string passed in its intent, reports the outcome through a
 * local broadcast, then finishes. start launches it with the order. onCreate runs the blocking
 * PayTask call on an I/O thread and delivers the result map to the main thread. There the result
 * code becomes a status extra (1 success, 0 any other result, -1 error) plus a message.
 */
package com.evbetor.thirdparty.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evbetor.app.util.CodeTypeUtils;
import com.evbetor.app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

public class AlipayActivity extends AppCompatActivity {

  /**
   * Maps Alipay resultStatus codes to user-facing messages. An unlisted code gives null, so with
   * an empty memo the message extra is null.
   */
  private static Map<String, String> statusMessages = new HashMap<>(8);

  static {
    statusMessages.put("9000", "订单支付成功");
    statusMessages.put("8000", "正在处理中,请稍后查询余额状态");
    statusMessages.put("4000", "订单支付失败");
    statusMessages.put("5000", "重复请求");
    statusMessages.put("6001", "已取消支付");
    statusMessages.put("6002", "网络连接出错");
    statusMessages.put("6004", "正在处理中,请稍后查询余额状态");
  }

  private String orderInfo;

  public static void start(Context context, String orderInfo) {
    Intent intent = new Intent(context, AlipayActivity.class);
    intent.putExtra("order", orderInfo);
    context.startActivity(intent);
  }

  private void pay(ObservableEmitter<Map<String, String>> emitter) {
    com.orhanobut.logger.Logger.d((Object) orderInfo);
    PayTask alipay = new PayTask(this);
    // Blocking call, which is why pay is subscribed on the io scheduler.
    Map<String, String> result = alipay.payV2(orderInfo, true);
    emitter.onNext(result);
    emitter.onComplete();
  }

  private void onPayError(Throwable e) {
    ToastUtils.show(getApplicationContext(), "支付失败");
    com.orhanobut.logger.Logger.e(e.getMessage());
    // Errors use the same action as results, with status -1, so one receiver handles both.
    Intent intent = new Intent("elritix.intent.action.PAY_RESULT");
    intent.putExtra("status", -1);
    intent.putExtra("message", "支付失败");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    finish();
  }

  private void onPayResult(Map<String, String> result) {
    PayResult payResult = new PayResult(result);

    String message = statusMessages.get(payResult.resultStatus);
    Intent intent = new Intent("elritix.intent.action.PAY_RESULT");
    // Only 9000 counts as success. Every other code, including the in-progress codes 8000 and
    // 6004, is sent with status 0, and the SDK memo is preferred over the mapped message.
    if (CodeTypeUtils.isEqual("9000", payResult.resultStatus)) {
      intent.putExtra("status", 1);
      intent.putExtra("message", "支付成功");
    } else {
      intent.putExtra("status", 0);
      intent.putExtra("message", !TextUtils.isEmpty(payResult.memo) ? payResult.memo : message);
    }
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    orderInfo = getIntent().getStringExtra("order");
    Observable.create(this::pay)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onPayResult, this::onPayError);
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // Only the stored order is refreshed; the payment starts only in onCreate, so a new intent
    // does not begin another one.
    orderInfo = getIntent().getStringExtra("order");
  }
}
