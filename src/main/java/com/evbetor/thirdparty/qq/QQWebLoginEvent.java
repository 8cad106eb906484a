/*
 * Result of the QQ web login posted on the event bus, carrying the login code on success or a
 * message on failure.
 */
package com.evbetor.thirdparty.qq;

/**
 * QQ的H5登录结果事件
 *
 */

public enum QQWebLoginEvent {
  SUCCESS, FAILED;

  private String code;

  public final String getCode() {
    return code;
  }

  public final QQWebLoginEvent setCode(String code) {
    this.code = code;
    return this;
  }
}
