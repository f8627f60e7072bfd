/*
 * Maps form status codes and meal sale-time codes to fixed Chinese display labels with string
 * switches; the two methods differ in how they treat unknown and null codes.
 */
package com.valnovo.macfamily.util;

/**
 * 单据状态码与菜品供应时段码的显示文字
 */
public class StatusUtil {

    /**
     * 单据状态，未知状态为空串
     */
    public static String getStatusName(String status) {
        if (status == null)
            return "";
        switch (status) {
            case "0":
                return "开立";
            case "1":
                return "确认";
            case "2":
                return "核准";
            case "3":
                return "作业中";
            case "4":
                return "结案";
            case "S":
                return "审核中";
            case "R":
                return "退单";
            case "X":
                return "驳回";
            default:
                return "";
        }
    }

    /**
     * 菜品供应时段，未知代码原样显示
     */
    public static String getSaleTimeName(String code) {
        // A switch on a null String throws NullPointerException, so unlike getStatusName, a null
        // code is not returned as is.
        switch (code) {
            case "1":
                return "早餐";
            case "2":
                return "午餐";
            case "3":
                return "晚餐";
            case "4":
                return "夜宵";
            default:
                return code;
        }
    }
}
