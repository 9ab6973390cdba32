/*
 * Drives the recharge screen and checks the payment records and the balance it shows. The @After
 * hook restores Alipay's canned answer to the cancel code, so a test that switches it cannot carry
 * success into the next test. The first test walks the validation toasts and two unpaid requests.
 * The second makes Alipay report success and then a pending code, and checks which of the two
 * reloads the balance.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTaskAnswer;
import com.syderix.manage.WithBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends WithBackend {

    @After
    public void unpaidAgain() {
        // 6001 is the answer rechargeRequestsStayUnpaid relies on for its 支付取消 toast.
        PayTaskAnswer.set("6001", "用户中途取消");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void rechargeRequestsStayUnpaid() {
        signIn("13800000002");
        device.tap("tv_click_Recharge");
        // Item 3 shows 500.0; item 1, tapped later, becomes the 100 price of the second payment.
        assertEquals("500.0", ((TextView) device.find("tv_content", 3)).getText().toString());
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请选择支付方式"));
        device.tap("rb_1");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请选择支付金额"));

        device.tap("tv_content", 1);
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请求成功，正在打开微信支付"));
        device.back();
        device.tap("rb_2");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 支付取消"));
        synchronized (state) {
            assertEquals(2, state.payments.size());
            // The first request was WeChat (rb_1) and is stored with pay_type 0; the Alipay
            // request is second.
            assertEquals(0, state.payments.get(0).pay_type);
            assertEquals(100, state.payments.get(1).price.intValue());
            assertFalse(state.payments.get(0).paid || state.payments.get(1).paid);
            assertEquals(0, state.userByMobile("13800000002").balance.signum());
        }
    }

    @Test
    public void alipaysPendingAnswerRefreshesTheBalanceAndSuccessOnlyToasts() {
        signIn("13800000002");
        device.tap("tv_click_Recharge");
        device.tap("tv_content", 0);
        device.tap("rb_2");
        synchronized (state) {
            // The backend balance is set to 50 after the screen loaded 0, so showing 50.0 can only
            // come from a reload.
            state.userByMobile("13800000002").balance = new BigDecimal("50");
        }
        PayTaskAnswer.set("9000", "");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 支付成功"));
        // After the success code, the display still reads 0.0, so success only toasts and does not
        // reload.
        assertEquals("可用余额：¥0.0", text("tv_balance"));

        // The pending code 8000 toasts failure, yet it is the answer that reloads the balance to
        // 50.0.
        PayTaskAnswer.set("8000", "正在处理中");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 支付失败"));
        assertEquals("可用余额：¥50.0", text("tv_balance"));
    }
}
