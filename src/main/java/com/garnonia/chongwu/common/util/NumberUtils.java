/*
 * Small numeric helpers for percentages, one-decimal formatting and bounded random ints.
 */
package com.garnonia.chongwu.common.util;

import java.text.DecimalFormat;
import java.util.Random;

public class NumberUtils {

    /**
     * 计算百分比,若dividend==0,返回0
     *
     * @param divisor  分子
     * @param dividend 分母
     * @return 若dividend == 0 返回0d
     */
    public static Double calculatePercent(int divisor, int dividend) {
        Double d = intToDouble(dividend);
        // A zero or negative denominator or numerator gives 0; e.g. 3 of 12 gives 3.0 / 12.0 * 100
        // = 25.0.
        if (d <= 0)
            return 0d;

        double c = intToDouble(divisor);
        if (c <= 0)
            return 0d;

        return c / d * 100;
    }

    public static Double intToDouble(int dividend) {
        Double d = 0d;
        try {
            d = new Integer(dividend).doubleValue();
        } catch (Exception ex) {
        }
        return d;
    }

    /**
     * 格式化数字,保留1位小数
     */
    public static String formatOneDecimal(Double number) {
        DecimalFormat decimalFmt = new DecimalFormat("0.0");
        // Rounds half-even to one place, so 2.25 gives "2.2"; a null number throws
        // NullPointerException.
        return decimalFmt.format(number.doubleValue());
    }

    /**
     * Returns a random int from min (inclusive) to max (exclusive)
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // max must exceed min or nextInt throws IllegalArgumentException; e.g. (3, 7) returns 3 to
        // 6.
        return rand.nextInt(max - min) + min;
    }
}
