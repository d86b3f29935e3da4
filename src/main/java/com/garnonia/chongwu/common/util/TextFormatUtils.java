/*
 * String helpers for truncation, digit-only checks and compact counts.
 */
package com.garnonia.chongwu.common.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 用来解析文字格式的工具类
 */
public class TextFormatUtils {
    public static DecimalFormat decimalFormat;

    /**
     * 截取字符串，超出长度时以"..."结尾
     */
    public static String truncate(String original, int length) {
        if ((original != null) && (original.length() > length)) {
            // length counts UTF-16 chars and the "..." is added beyond it, e.g. ("abcdef", 4)
            // gives "abcd...".
            return original.substring(0, length) + "...";
        } else {
            return original;
        }
    }

    /**
     * 解析是否传入为一个数字型的字符串
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str.trim()))
            return false;
        Pattern pattern = Pattern.compile("^[0-9]*$");
        // Digits 0-9 only: no sign, decimal point or surrounding spaces, so " 12" is false.
        return pattern.matcher(str).matches();
    }

    /**
     * 格式化用户数量显示（超过10000显示为1.5W）
     */
    public static String formatCount(long count) {
        if (decimalFormat == null) decimalFormat = new DecimalFormat("#.0");

        // e.g. 15,000 gives "1.5W"; below 10,000 the plain number is returned.
        if (count >= 10000) return decimalFormat.format(count * 0.0001f) + "W";
        else return count + "";
    }

}
