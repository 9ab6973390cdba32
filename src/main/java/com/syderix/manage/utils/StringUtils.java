package com.syderix.manage.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0 时为空；不去掉首尾空格，需要时由调用方 trim
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为 ""，便于拼接
     */
    public static String removeEmpty(String str) {
        return str == null ? "" : str;
    }
}
