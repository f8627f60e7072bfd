/*
 * One static conversion, so a null value never prints as "null".
 */
package com.valnovo.macfamily.util;

/**
 * 参数值转为文字
 */
public class StringUtil {

    /**
     * null 为空串，其他取 toString()
     */
    public static String stringify(Object value) {
        return value == null ? "" : value.toString();
    }
}
