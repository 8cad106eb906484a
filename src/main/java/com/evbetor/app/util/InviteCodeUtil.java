/*
 * Turns a user id into a six-character uppercase code: the id's base-30 digits index a character
 * table and fill the right side, and the left is padded with b, a or c. The id must fit in six
 * base-30 digits.
 */
package com.evbetor.app.util;

/**
 * 邀请码处理工具类
 */
public final class InviteCodeUtil {

    /**
     * 字符表
     */
    private static byte[] ALPHABET = "r624py95jzg7us3kdflehqnvtm81wx".getBytes();

    /**
     * 字符压缩算法
     *
     * @param id 需要转化字符串的 userid
     */
    public static String encode(int id) {
        byte[] alphabet = ALPHABET;

        byte[] str = Integer.toString(id, 30).getBytes();
        int len = str.length;
        byte[] out = new byte[6];
        // 数字右对齐，左侧留出补位
        int lpad = 6 - len;
        int v;
        for (int i = 0; i < str.length; i++) {
            if (48 <= str[i] && str[i] <= 57) {
                v = str[i] - 48;
            } else if (97 <= str[i] && str[i] <= 116) {
                v = (str[i] - 97) + 10;
            } else {
                v = 0;
            }
            out[lpad++] = alphabet[v];
        }

        // 小于 6 位
        if (len < 6) {
            byte[] b = {'b', 'a', 'c'};
            // 左侧空位用 b、a、c 填充
            for (int i = 0; i < lpad - len; i++) {
                // For id 100, base 30 gives "3a" (len 2), so four pads take 100 % 2, 3, 4, 5, each
                // then % 3: 0, 1, 0, 0, giving BABB before the two table characters.
                int index = (id % (len + i) % 3);
                out[i] = b[index];
            }
        }

        return new String(out).toUpperCase();
    }

}
