/*
 * Drives the withdrawal screen for Alipay and bank card, and the record list with its state tabs
 * and paging failures. submitShows taps submit and expects a toast, so each form test walks the
 * checks in the order the screen makes them. That order is amount, account number, name, then the
 * branch for cards, then the backend's limits. Seeded withdrawals are added under the state lock
 * with the user's id, a price and a state.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest extends WithBackend {

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void submitShows(String toast) {
        device.tap("tv_withdrawal");
        assertTrue(device.screen().contains("toast: " + toast));
    }

    @Test
    public void alipayChecksEachFieldAndTheBackendsLimitsThenKeepsTheFields() {
        signIn("13800000001");
        device.tap("tv_click_Withdrawal");
        assertEquals("最低提现金额：10.0", text("tv_content"));
        // Each toast appears only once the fields before it are filled, so the fields are typed in
        // check order.
        submitShows("请输入提现金额");
        device.type("et_money", "5");
        submitShows("请输入支付宝卡号");
        device.type("et_number", "zs@example.com");
        submitShows("请输入支付宝姓名");
        device.type("et_name", "张三");
        // 5 passes the form checks but is under the 10.0 minimum, and 500 exceeds the balance. 30
        // succeeds and leaves 100 − 30 = 70.0.
        submitShows("提现金额不能低于10元");
        device.type("et_money", "500");
        submitShows("余额不足");
        device.type("et_money", "30");
        submitShows("提现申请已提交");
        assertEquals("可用余额：¥70.0", text("tv_balance"));
        synchronized (state) {
            assertEquals("zs@example.com", state.withdrawals.get(0).alipay_code);
        }

        // Leaving and reopening the screen shows the last entered values again.
        device.back();
        device.tap("tv_click_Withdrawal");
        assertEquals("30", text("et_money"));
        assertEquals("zs@example.com", text("et_number"));
        assertEquals("张三", text("et_name"));
    }

    @Test
    public void aValidCardNumberNamesItsBankAndTheCardFormChecksEachField() {
        signIn("13800000001");
        device.tap("tv_click_Withdrawal");
        device.tap("tv_tab_bankcard");
        device.type("et_money", "20");
        submitShows("请输入银行卡号");
        // The two numbers differ only in the last digit; the first names a bank while the second
        // leaves the field empty, so more than the leading digits decides the lookup.
        device.type("et_number", "6222021234567890128");
        assertEquals("中国工商银行", text("et_bankcard"));
        device.type("et_number", "6222021234567890127");
        assertEquals("", text("et_bankcard"));
        submitShows("请输入银行卡姓名");
        device.type("et_name", "张三");
        submitShows("请输入银行卡支行");
        device.type("et_bankcard_branch", "北京分行");
        // A card with no bank name is still accepted and stored, and 20 leaves 100 − 20 = 80.0.
        submitShows("提现申请已提交");
        assertEquals("可用余额：¥80.0", text("tv_balance"));
        synchronized (state) {
            assertEquals("6222021234567890127", state.withdrawals.get(0).card_number);
            assertEquals("北京分行", state.withdrawals.get(0).bank_branch);
        }
    }

    @Test
    public void theRecordTabsFilterByState() {
        synchronized (state) {
            for (int s = 0; s < 3; s++) {
                BackendState.Withdrawal w = new BackendState.Withdrawal();
                w.userId = state.userByMobile("13800000003").id;
                // The seeds give prices 10.00, 11.00 and 12.00 with states 0, 1 and 2.
                w.price = new BigDecimal(10 + s + ".00");
                w.state = s;
                state.withdrawals.add(w);
            }
        }
        signIn("13800000003");
        device.tap("tv_click_Withdrawal");
        device.tap("tv_withdrawal_record");
        assertEquals("提现记录", text("tv_title_name"));
        // The unfiltered list puts the last-added record, 12.00, on top and the first one, 10.00,
        // third.
        assertEquals("申请提现金额 +12.00", text("tv_content"));
        assertEquals("申请提现金额 +10.00", ((TextView) device.find("tv_content", 2)).getText().toString());
        String[] tabs = {"tv_record_apply", "tv_record_success", "tv_record_failed"};
        String[] status = {"申请中", "成功", "失败"};
        // Each tab shows only the record with its state, priced 1s.00 with the matching status,
        // and has no second row.
        for (int s = 0; s < 3; s++) {
            device.tap(tabs[s]);
            assertEquals("申请提现金额 +1" + s + ".00", text("tv_content"));
            assertEquals(status[s], text("tv_status"));
            assertEquals(null, device.find("tv_content", 1));
        }
    }

    @Test
    public void aFailedLoadMoreKeepsTheRecordsAndItsPageAndAFailedRefreshIsRetriedFromTheErrorView() {
        synchronized (state) {
            // Twenty-two records exceed the first page, so the test needs a load-more.
            for (int i = 0; i < 22; i++) {
                BackendState.Withdrawal w = new BackendState.Withdrawal();
                w.userId = state.userByMobile("13800000003").id;
                w.price = new BigDecimal("10.00");
                state.withdrawals.add(w);
            }
        }
        signIn("13800000003");
        device.tap("tv_click_Withdrawal");
        device.tap("tv_withdrawal_record");
        aFailedLoadMoreEndsAndKeepsItsPage(22);
        aFailedRefreshIsRetriedFromTheErrorView();
    }
}
