/*
 * Checks that purchase and recharge hand WeChat the pay request built from the backend's payment
 * record, and that a later paid answer from WeChat refreshes the balance. payWithWeChat serves
 * both screens. It picks an item, submits with WeChat and takes the newest payment under the lock.
 * It then matches the outside WeChat Pay line on the screen against that payment.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;
import com.syderix.manage.wxapi.WXUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest extends WithBackend {

    /** Picks the first item, pays with WeChat and checks the request that WeChat Pay shows against the backend's payment. */
    private void payWithWeChat(String item) {
        device.tap(item);
        device.tap("rb_1");
        device.tap("tv_submit");
        String screen = device.screen();
        assertTrue(screen.contains("toast: 请求成功，正在打开微信支付"));
        BackendState.Payment payment;
        synchronized (state) {
            // The last payment in the list is the one this submit created.
            payment = state.payments.get(state.payments.size() - 1);
        }
        // The prepayId is wx followed by the payment's out_trade_no; nonceStr and sign only need
        // word characters, and timeStamp ten digits, as a seconds timestamp has. Passing the
        // screen as the message shows it on a mismatch.
        assertTrue(screen, screen.matches("(?s).*\noutside: WeChat Pay: appId " + WXUtils.APP_ID + ", partnerId 1900000109, prepayId wx"
                + payment.out_trade_no + ", package Sign=WXPay, nonceStr \\w+, timeStamp \\d{10}, sign \\w+  \\(back: unpaid\\)\n.*"));
        assertFalse(payment.paid);
    }

    @Test
    public void purchaseAndRechargeHandWeChatThePayRequestsTheBackendMade() {
        signIn("13800000001");
        device.tap("tv_click_purchase");
        payWithWeChat("ll_bg");
        // Going back from WeChat without an answer leaves the purchase screen with the cancel
        // toast.
        device.back();
        assertTrue(device.screen().contains("toast: 支付取消"));
        device.back();
        device.tap("tv_click_Recharge");
        payWithWeChat("tv_content");

        // had the payment service credited the balance, WeChat's paid answer makes the screen refresh it
        synchronized (state) {
            // The backend balance is raised before the answer, so showing 150.0 proves the screen
            // reloaded it.
            state.userByMobile("13800000001").balance = new BigDecimal("150.00");
        }
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        device.answerWeChat(paid);
        assertTrue(device.screen().contains("toast: 支付成功"));
        assertEquals("可用余额：¥150.0", ((TextView) device.find("tv_balance")).getText().toString());
    }
}
