/*
 * Static number helpers with no shared state: decimal rounding, a whole-number test and a
 * seconds-to-duration formatter.
 */
package com.valnovo.macfamily.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字的舍入与显示
 */
public class NumberUtil {

    /**
     * 四舍五入保留 scale 位小数，null 返回 null
     */
    public static Double round(Number value, int scale) {
        if (value == null)
            return null;
        // Going through toString avoids the binary error of new BigDecimal(double): 2.675 rounds
        // to 2.68 at scale 2, not 2.67.
        return new BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 是否带小数部分
     */
    public static boolean hasDecimal(float value) {
        // The cast to long drops the fraction: 2.5f becomes 2 and gives true, while 3.0f gives
        // false.
        return value != (long) value;
    }

    /**
     * 秒数显示为时长，例如 3725 秒为 "1小时2分5秒"
     */
    public static String formatStudyTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0)
            builder.append(hours).append("小时");
        if (minutes > 0)
            builder.append(minutes).append("分");
        // Zero seconds prints "0秒", so the result is never empty; 3600 prints only "1小时".
        if (secs > 0 || builder.length() == 0)
            builder.append(secs).append("秒");
        return builder.toString();
    }
}
