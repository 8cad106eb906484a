/*
 * Abbreviates counts with Chinese units: 10000 and up in 万, 1000 and up in 千, otherwise the plain
 * number, with at most one decimal.
 */
package com.evbetor.app.util;

import java.text.DecimalFormat;

/**
 * 统计类字符串转换工具
 */
public final class WordCountFormatter {

    public static String formatCount(int number) {
        float divisorD;
        String unitDescription;
        if (number >= 10000) {
            divisorD = 10000f;
            unitDescription = "万";
        } else if (number >= 1000) {
            divisorD = 1000f;
            unitDescription = "千";
        } else {
            divisorD = 1;
            unitDescription = "";
        }
        DecimalFormat df = new DecimalFormat("####.#");
        // For example 12345 gives 1.2万 and 1500 gives 1.5千; a whole result such as 1000 prints as
        // 1千.
        String result = df.format(number / divisorD);
        return result.replaceFirst("\\.[0]+$", "") + unitDescription;
    }

    public static String format(int number) {
        return formatCount(number);
    }
}
