/*
 * Text helpers for phone input: strip spaces or all whitespace, mask the middle of phone numbers
 * and format byte counts, each working on its argument alone.
 */
package com.evbetor.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号相关的工具类
 */
public final class PhoneMaskUtils {

    /**
     * 删除文字中的所有空格
     *
     * @param text 文字
     * @return 删除后的文字
     */
    public static String removeSpaces(CharSequence text) {
        return text.toString().replaceAll("[\\u3000|\\u0020]*", "");
    }

    /**
     * 手机号码字符串隐藏中间四位
     */
    public static String maskPhoneNumber(String raw) {
        // Each run of 11 digits is masked, e.g. 13812345678 becomes 138****5678; shorter digit
        // runs pass through unchanged.
        return raw.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * @param input 字符串
     * @return 删除所有空白符后的字符串
     */
    public static String removeWhitespace(String input) {
        if (null != input) {
            Matcher matcher = Pattern.compile("\\s*|\t|\r|\n").matcher(input);
            return matcher.replaceAll("");
        }
        return "";
    }

    public static String formatFileSize(long bytes) {
        // Only the largest nonzero unit is shown and it is truncated: 1572864 bytes is 1.5 MB but
        // prints "1MB", and under 1024 bytes prints "0KB".
        int gigabytes = (int) (bytes / (1024 * 1024 * 1024));
        int megabytes = (int) (bytes % (1024 * 1024 * 1024) / (1024 * 1024));
        int kilobytes = (int) (bytes % (1024 * 1024) / 1024);

        String size = "";
        if (gigabytes != 0) {
            size += gigabytes + "GB";
        } else if (megabytes != 0) {
            size += megabytes + "MB";
        } else if (kilobytes != 0) {
            size += kilobytes + "KB";
        } else {
            size = "0KB";
        }
        return size;
    }
}
