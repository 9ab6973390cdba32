/*
 * Checks how PayResult splits the semicolon-separated answer of the Alipay SDK into resultStatus
 * and result, each value taken from between its braces.
 */
package com.syderix.manage.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void splitsStatusAndResult() {
        String result = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success; ok\"},\"sign_type\":\"RSA2\"}";
        PayResult payResult = new PayResult("resultStatus={9000};memo={};result={" + result + "}");
        assertEquals(AliPayHelper.PAY_TYPE_SUCCESS, payResult.getResultStatus());
        // Semicolons and braces inside result stay in it.
        assertEquals(result, payResult.getResult());
    }

    @Test
    public void nullOrUnbracedLeavesStatusNull() {
        assertNull(new PayResult(null).getResultStatus());
        // Without braces around the value, no status is taken even though the key is present.
        assertNull(new PayResult("resultStatus=9000").getResultStatus());
    }
}
