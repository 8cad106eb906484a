// Stand-in for GDT ads (com.qq.e), a hosted ad service: the reason an ad did not load.
// No ad is ever requested here.
package com.qq.e.comm.util;

/**
 * Carries no code or message here, unlike the SDK's AdError with getErrorCode and getErrorMsg.
 */
public class AdError {
}
