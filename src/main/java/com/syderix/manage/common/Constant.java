/*
 * Groups fixed names in nested holder classes: preference keys for app settings in APP and for
 * user data in User, and action strings for in-app broadcasts in BroadCast. Every member is static
 * final and set to a constant, so the compiler inlines the values into the code that uses them.
 * APP also carries the per-order bucket limit.
 */
package com.syderix.manage.common;

/**
 * 全局常量：线程池大小、偏好设置的键、广播的 action
 */
public class Constant {

    /** ThreadWorker 线程池的线程数 */
    public static final int net_pool_size = 5;

    /**
     * APP 配置信息（APPManager 存取的键）
     */
    public static class APP {
        /**
         * Stored values are looked up by these strings, so each must stay unique, and changing one
         * leaves anything already saved under the old string unreachable.
         */
        public static final String SERVICE_AGREEMENT = "app_service_agreement";
        public static final String PRIVACY_POLICY = "app_privacy_policy";
        public static final String GET_APP_URL = "app_get_app_url";
        public static final String CUSTOMER_SERVICE = "app_customer_service";
        public static final String WITHDRAWAL_PRICE = "app_withdrawal_price";
        public static final String CREATE_ORDER_TYPE = "app_create_order_type";

        /** 一个订单最多的桶数 */
        public static final int ORDER_BUCKET_MAX_NUMBER = 50;
    }

    /**
     * 用户信息（UserManager 存取的键）
     */
    public static class User {
        /**
         * The user_ prefix keeps these keys distinct from the app_ keys above, even if both sets
         * are written to one preference file.
         */
        public static final String IS_FIRST_RUN = "user_is_first_run";
        public static final String IS_LOGIN = "user_is_login";
        public static final String USER_UNION_ID = "user_union_id";
        public static final String USER_SESSION_ID = "user_session_id";
        public static final String USER_TYPE = "user_type";
        public static final String USER_ID = "user_id";
        public static final String USER_HEAD_URL = "user_head_url";
        public static final String USER_NICKNAME = "user_nickname";
        public static final String USER_BALANCE = "user_balance";
        public static final String USER_ORDER_NUMBER = "user_order_number";
        public static final String USER_FREE_ORDER_NUMBER = "user_free_order_number";
        public static final String USER_FZ_DECIMAL = "user_fz_decimal";
        public static final String USER_TOKEN = "user_token";
        public static final String USER_YEAR_TIME = "user_year_time";
    }

    /**
     * 应用内广播的 action
     */
    public static class BroadCast {
        /**
         * Sender and receiver must use the identical string; the package-style prefix keeps these
         * actions from clashing with system or other apps' actions.
         */
        public static final String BROADCAST_UPDATE_USER_PRICE_INFO = "com.syderix.manage.broadcast.UPDATE_USER_PRICE_INFO";
        public static final String BROADCAST_UPDATE_USER_INFO = "com.syderix.manage.broadcast.UPDATE_USER_INFO";
        public static final String BROADCAST_LOGIN = "com.syderix.manage.broadcast.LOGIN";
        public static final String BROADCAST_CREATE_ORDER = "com.syderix.manage.broadcast.CREATE_ORDER";
        public static final String BROADCAST_SEND_GOODS = "com.syderix.manage.broadcast.SEND_GOODS";
        public static final String BROADCAST_UPLOAD_CODE = "com.syderix.manage.broadcast.UPLOAD_CODE";
    }
}
