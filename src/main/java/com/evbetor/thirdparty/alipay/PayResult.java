package com.evbetor.thirdparty.alipay;

import java.util.Map;

/**
 * The fields of an Alipay payV2 answer that AlipayActivity reads.
 */
public class PayResult {
  public String resultStatus;
  public String memo;

  /**
   * A null map leaves both fields null, and so does any missing key.
   */
  public PayResult(Map<String, String> rawResult) {
    if (rawResult != null) {
      resultStatus = rawResult.get("resultStatus");
      memo = rawResult.get("memo");
    }
  }
}
