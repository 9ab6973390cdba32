/*
 * Stores app-wide configuration values in UiPreference and reads them back, with one static getter
 * and setter pair per key from Constant.APP. Service agreement, privacy policy, app URL, customer
 * service and withdrawal price are strings that read back as "" when unset. Create-order type is
 * an int that reads back as -1 when unset. Nothing is cached in the class, so each getter reflects
 * the latest setter call.
 */
package com.syderix.manage;

import com.syderix.manage.common.Constant;
import com.syderix.manage.utils.UiPreference;

/**
 * APP 配置信息管理类
 */

public class APPManager {

    public static String getServiceAgreement() {
        return UiPreference.getString(Constant.APP.SERVICE_AGREEMENT, "");
    }

    public static void setServiceAgreement(String agreement) {
        UiPreference.putString(Constant.APP.SERVICE_AGREEMENT, agreement);
    }

    public static String getPrivacyPolicy() {
        return UiPreference.getString(Constant.APP.PRIVACY_POLICY, "");
    }

    public static void setPrivacyPolicy(String privacyPolicy) {
        UiPreference.putString(Constant.APP.PRIVACY_POLICY, privacyPolicy);
    }

    public static String getAPPUrl() {
        return UiPreference.getString(Constant.APP.GET_APP_URL, "");
    }

    public static void setAPPUrl(String url) {
        UiPreference.putString(Constant.APP.GET_APP_URL, url);
    }

    public static String getCustomerService() {
        return UiPreference.getString(Constant.APP.CUSTOMER_SERVICE, "");
    }

    public static void setCustomerService(String customerService) {
        UiPreference.putString(Constant.APP.CUSTOMER_SERVICE, customerService);
    }

    public static String getWithdrawalPrice() {
        return UiPreference.getString(Constant.APP.WITHDRAWAL_PRICE, "");
    }

    public static void setWithdrawalPrice(String withdrawalPrice) {
        UiPreference.putString(Constant.APP.WITHDRAWAL_PRICE, withdrawalPrice);
    }

    /**
     * -1 comes back when no type has been stored, so callers can tell an unset type from any
     * stored value other than -1.
     */
    public static int getCreateOrderType() {
        return UiPreference.getInt(Constant.APP.CREATE_ORDER_TYPE, -1);
    }

    public static void setCreateOrderType(int type) {
        UiPreference.putInt(Constant.APP.CREATE_ORDER_TYPE, type);
    }

}
