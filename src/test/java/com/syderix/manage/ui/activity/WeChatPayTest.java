package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;
import com.syderix.manage.wxapi.WXUtils;
import com.syderix.manage.wxapi.WeChat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest extends WithBackend {

    /** Picks the first item, pays with WeChat and checks the request handed to WeChat against the backend's payment. */
    private void payWithWeChat(WeChat weChat, String item) {
        device.tap(item);
        device.tap("rb_1");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 请求成功，正在打开微信支付"));
        PayReq req = weChat.sent(PayReq.class);
        assertTrue(req.checkArgs());
        BackendState.Payment payment;
        synchronized (state) {
            payment = state.payments.get(state.payments.size() - 1);
        }
        assertEquals(WXUtils.APP_ID, req.appId);
        assertEquals("wx" + payment.out_trade_no, req.prepayId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.timeStamp.matches("\\d{10}"));
        assertFalse(payment.paid);
    }

    @Test
    public void purchaseAndRechargeHandWeChatThePayRequestsTheBackendMade() {
        WeChat weChat = WeChat.watch();
        signIn("13800000001");
        device.tap("tv_click_purchase");
        payWithWeChat(weChat, "ll_bg");
        device.back();
        device.tap("tv_click_Recharge");
        payWithWeChat(weChat, "tv_content");

        // had the payment service credited the balance, WeChat's paid answer makes the screen refresh it
        synchronized (state) {
            state.userByMobile("13800000001").balance = new BigDecimal("150.00");
        }
        WeChat.pay(0);
        device.settle();
        assertTrue(device.screen().contains("toast: 支付成功"));
        assertEquals("可用余额：¥150.0", ((TextView) device.find("tv_balance")).getText().toString());
    }
}
