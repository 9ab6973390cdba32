/*
 * Keeps the logged-in user's session and profile in UiPreference through static getter and setter
 * pairs keyed by Constant.User, and resets them on logout. No state lives in the class itself;
 * every read goes to the preference store, so a setter's value is seen by all later getters. Unset
 * values read back with per-key defaults: false for the login flag, "-1" for the three ids, -1 for
 * user type, 0 for the two order counts and "" for the rest. loginOut either clears the store
 * through UiPreference or writes reset values key by key.
 */
package com.syderix.manage;

import com.syderix.manage.common.Constant;
import com.syderix.manage.utils.UiPreference;

/**
 * 用户类
 */
public class UserManager {

    /**
     * Private, so the class is only used through its static methods.
     */
    private UserManager() {
    }

    public static boolean getIsLogin() {
        return UiPreference.getBoolean(Constant.User.IS_LOGIN, false);
    }

    public static void setIsLogin(boolean is_login) {
        UiPreference.putBoolean(Constant.User.IS_LOGIN, is_login);
    }

    public static String getUserUnionId() {
        return UiPreference.getString(Constant.User.USER_UNION_ID, "-1");
    }

    public static void setUserUnionId(String uniounId) {
        UiPreference.putString(Constant.User.USER_UNION_ID, uniounId);
    }

    public static String getUserSessionId() {
        return UiPreference.getString(Constant.User.USER_SESSION_ID, "-1");
    }

    public static void setUserSessionId(String session_id) {
        UiPreference.putString(Constant.User.USER_SESSION_ID, session_id);
    }

    public static int getUserType() {
        return UiPreference.getInt(Constant.User.USER_TYPE, -1);
    }

    public static void setUserType(int user_type) {
        UiPreference.putInt(Constant.User.USER_TYPE, user_type);
    }

    public static String getUserId() {
        return UiPreference.getString(Constant.User.USER_ID, "-1");
    }

    public static void setUserId(String user_id) {
        UiPreference.putString(Constant.User.USER_ID, user_id);
    }

    public static void setUserAvater(String url) {
        UiPreference.putString(Constant.User.USER_HEAD_URL, url);
    }

    public static String getUserAvater() {
        return UiPreference.getString(Constant.User.USER_HEAD_URL, "");
    }

    public static void setUserNickName(String name) {
        UiPreference.putString(Constant.User.USER_NICKNAME, name);
    }

    /**
     * Reads the same USER_NICKNAME key that setUserNickName writes.
     */
    public static String getUserNiceName() {
        return UiPreference.getString(Constant.User.USER_NICKNAME, "");
    }

    public static void setUserBalance(String money) {
        UiPreference.putString(Constant.User.USER_BALANCE, money);
    }

    public static String getUserBalance() {
        return UiPreference.getString(Constant.User.USER_BALANCE, "");
    }

    public static void setUserOrderNumber(int number) {
        UiPreference.putInt(Constant.User.USER_ORDER_NUMBER, number);
    }

    /**
     * 0 is both the unset default and the value loginOut writes, so a missing count and a reset
     * one read the same.
     */
    public static int getUserOrderNumber() {
        return UiPreference.getInt(Constant.User.USER_ORDER_NUMBER, 0);
    }

    public static void setUserFreeOrderNumber(int free_order_number) {
        UiPreference.putInt(Constant.User.USER_FREE_ORDER_NUMBER, free_order_number);
    }

    public static int getUserFreeOrderNumber() {
        return UiPreference.getInt(Constant.User.USER_FREE_ORDER_NUMBER, 0);
    }

    public static void setUserFzDecimal(String fz_decimal) {
        UiPreference.putString(Constant.User.USER_FZ_DECIMAL, fz_decimal);
    }

    public static String getUserFzDecimal() {
        return UiPreference.getString(Constant.User.USER_FZ_DECIMAL, "");
    }

    public static void setUserToken(String token) {
        UiPreference.putString(Constant.User.USER_TOKEN, token);
    }

    public static String getUserToken() {
        return UiPreference.getString(Constant.User.USER_TOKEN, "");
    }

    public static void setUserYearEndTime(String yearEndTime) {
        UiPreference.putString(Constant.User.USER_YEAR_TIME, yearEndTime);
    }

    public static String getUserYearEndTime() {
        return UiPreference.getString(Constant.User.USER_YEAR_TIME, "");
    }

    /**
     * With allClear true the work is handed to UiPreference.clearLoad. Otherwise only the keys
     * this class writes are reset one by one, and other stored settings such as the APPManager
     * values stay in place.
     */
    public static void loginOut(boolean allClear) {
        if (allClear) {
            UiPreference.clearLoad();
        } else {
            setIsLogin(false);
            // The user id goes back to "-1", its unset default, but union and session ids get "".
            // For example, getUserSessionId() returns "" after this path, while a store that never
            // held a session id returns "-1".
            setUserId("-1");
            setUserUnionId("");
            setUserSessionId("");
            setUserType(-1);
            setUserAvater("");
            setUserBalance("");
            setUserNickName("");
            setUserOrderNumber(0);
            setUserFreeOrderNumber(0);
            setUserFzDecimal("");
            setUserToken("");
            setUserYearEndTime("");
        }
    }
}
