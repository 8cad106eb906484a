// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a billing service: no payment can be
// made here, so every payment answers unpaid ("6001", cancelled by the user). Only a test may
// set the answer of the next payment, through setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call, after which it answers unpaid again. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * orderInfo is ignored in this stub; the Alipay SDK pays the order it describes.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
