/*
 * Drives the purchase screen as a signed-in user and checks both the toasts shown and the backend
 * state afterwards. The single test first provokes the two validation toasts in their fixed order:
 * payment method first, then quantity. It then buys with the balance, and then requests WeChat and
 * Alipay payments that are left unpaid. Finally, under the state lock, it reads the user, bill and
 * payment records the backend kept.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends WithBackend {

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void theBalanceBuysOrdersAndWechatAndAlipayStayUnpaid() {
        signIn("13800000001");
        device.tap("tv_click_purchase");
        assertEquals("赠5条", text("tv_Gift"));
        device.tap("tv_submit");
        // Submitting with nothing chosen reports the missing payment method before the missing
        // quantity, so rb_3 must be chosen before the quantity toast can appear.
        assertTrue(device.screen().contains("toast: 请选择支付方式"));
        device.tap("rb_3");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请选择购买条数"));

        // Index 1 picks the second quantity row; the bill title later shows it is the 55-order
        // package, and the balance pays it at once.
        device.tap("ll_bg", 1);
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 购买成功"));
        assertEquals("可用余额：¥55.0", text("tv_balance"));

        device.tap("rb_1");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请求成功，正在打开微信支付"));
        device.back();
        device.tap("rb_2");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请求成功，正在打开支付宝\ntoast: 支付取消"));
        // The user ends with 65 orders, the 10 the dashboard shows in SignInTest plus the 55
        // bought. The two later requests each left a payment record, but neither changed the
        // balance or order count.
        synchronized (state) {
            BackendState.User user = state.userByMobile("13800000001");
            assertEquals(65, user.free_order_number);
            assertEquals(55, user.balance.intValue());
            assertEquals("购买55条订单", state.bills.get(0).title);
            assertEquals(2, state.payments.size());
            assertFalse(state.payments.get(0).paid || state.payments.get(1).paid);
        }
    }
}
