package com.alipay.sdk.app;

/** Tests only: makes the PayTask stand-in answer another resultStatus than its unpaid 6001. */
public final class PayTaskAnswer {

    private PayTaskAnswer() {
    }

    public static void set(String resultStatus, String memo) {
        PayTask.resultStatus = resultStatus;
        PayTask.memo = memo;
    }
}
