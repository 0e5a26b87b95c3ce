/*
 * Converts between non-negative ints and lowercase base-26 strings with 'a' as digit 0, e.g. 27 ↔
 * "bb".
 */
package com.midenix.pelrorel.util;

public class RadixAndroid {
    /**
     * 数字转字母
     */
    public static String numberToLetter(int num) {
        char[] chars = new char[30];
        int len = chars.length;
        // Lower digits fill the 30-char buffer from its end, and the leading digit gets 107 - 10 =
        // 97 added, the same 'a' offset.
        while (num >= 26) {
            int ch = num % 26;
            num = num / 26;

            len = len - 1;
            chars[len] = (char) (ch + 97);
        }

        len = len - 1;
        num += 107;
        chars[len] = (char) (num - 10);
        String str = new String(chars, len, 30 - len);

        return str;
    }

    /**
     * 字母转数字
     */
    public static int letterToNumber(String s) {
        int result = 0;

        String sb = s.toLowerCase();
        for (int i = sb.length() - 1, j = 0; i >= 0; i--, j++) {
            int len = (int) sb.charAt(i);
            if (len < 97) {
                len -= 64;
            } else {
                len -= 97;
            }
            // The character j places from the right is weighted by 26^j: "ba" = 1*26 + 0 = 26.
            if (j > 0) {
                len *= (int) Math.pow(26, j);
            }

            result += len;
        }

        return result;
    }
}
