package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). No payment service can be
 * reached here, so every payment is answered as unpaid: cancelled by the user (6001). Only code in
 * this package (a test) can change the answer, through resultStatus and memo.
 */
public class PayTask {
    /**
     * The resultStatus every pay answers.
     */
    static String resultStatus = "6001";
    /**
     * The memo every pay answers.
     */
    static String memo = "用户中途取消";

    /**
     * activity would host the payment screens; none is shown here.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with the raw "resultStatus={…};memo={…};result={…}" string.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
