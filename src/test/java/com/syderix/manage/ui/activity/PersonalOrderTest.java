/*
 * Tests the user's own order list and the new-order form. The order helper adds an order to the
 * state with an id of 5001 plus the current number of orders, and callers hold the state's lock.
 * The first test covers paging, a failed refresh, sort, title search, scan search and the
 * team-member filter; the others cover the low-balance warning, form checks and saving, and
 * closing or returning orders.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;
import com.syderix.manage.ui.dialog.BalanceWarningDialog;
import com.syderix.manage.ui.view.MultipleStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PersonalOrderTest extends WithBackend {

    private BackendState.Order order(int creator, String title) {
        BackendState.Order o = new BackendState.Order();
        // Ids follow insertion: the first order gets 5001, the next 5002, so they stay distinct.
        o.id = 5001 + state.orders.size();
        o.creatorId = creator;
        o.goods_title = title;
        o.tin = 1;
        o.create_time = o.update_time = "2024-05-01 10:00:00";
        state.orders.add(o);
        return o;
    }

    private String text(String id) {
        return text(id, 0);
    }

    private String text(String id, int nth) {
        return ((TextView) device.find(id, nth)).getText().toString();
    }

    @Test
    public void myOrdersPageRefreshSortSearchByTitleOrAScannedCodeAndFilterByTeamMember() {
        synchronized (state) {
            BackendState.Team team = new BackendState.Team();
            for (int user : new int[]{1, 3}) {
                BackendState.Member member = new BackendState.Member();
                // Member ids 7001 and 7003 for users 1 and 3, both in one team.
                member.id = 7000 + user;
                member.userId = user;
                member.add_group_time = "2024-05-01 10:00:00";
                team.members.add(member);
            }
            state.teams.add(team);
            order(3, "王五的货");
            for (int i = 1; i <= 24; i++) {
                order(1, "订单" + i);
            }
            BackendState.Code code = new BackendState.Code();
            code.code = "6901234567890";
            order(1, "苹果").codes.add(code);
        }
        signIn("13800000001");
        device.tap("rl_click_nmd");
        // User 1 owns 25 orders, 24 numbered plus 苹果; the first page shows 20, with 苹果, the last
        // added, on top.
        assertEquals(20, rows());
        assertEquals("苹果", text("tv_title"));
        assertEquals("全部订单", text("tv_group_select"));
        aFailedLoadMoreEndsAndKeepsItsPage(25);

        synchronized (state) {
            // The new order only shows after a refresh, which first fails while offline.
            order(1, "新订单");
        }
        // A refresh that fails on the network ends too.
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.find("srl_layout");
        offline();
        refresh.autoRefresh();
        device.waitFor(2000);
        assertFalse(refresh.isRefreshing());
        // The failed refresh switches the layout to its error view.
        assertEquals(MultipleStatusView.STATUS_ERROR, ((MultipleStatusView) device.find("msv_layout")).getViewStatus());
        online();
        refresh.autoRefresh();
        device.waitFor(2000);
        assertEquals(20, rows());
        // After the refresh succeeds, the newest order is on top.
        assertEquals("新订单", text("tv_title"));
        device.tap("ll_click_sort");
        // Sorting flips to oldest first, so 订单1 leads.
        assertEquals("订单1", text("tv_title"));

        device.tap("iv_search");
        // Searching with an empty field is refused with a toast.
        assertTrue(device.screen().contains("toast: 请输入内容"));
        device.type("et_search", "订单2");
        device.tap("iv_search");
        // 订单2 matches 订单2 and 订单20 to 订单24, six rows.
        assertEquals(6, rows());
        device.type("et_search", "");
        // Clearing the field restores the full first page without another tap.
        assertEquals(20, rows());

        int[] beeps = {0};
        // Each media player created counts as one beep; the array lets the lambda change the
        // count.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps[0]++);
        device.tap("iv_scan");
        device.scan("6901234567890");
        assertEquals(1, beeps[0]);
        // The beep must play without anything logged under MediaUtil.
        assertTrue(ShadowLog.getLogsForTag("MediaUtil").isEmpty());
        assertEquals("6901234567890", text("et_search"));
        device.tap("iv_search");
        // The scanned barcode matches the code stored on 苹果, so only that order is found.
        assertEquals(1, rows());
        assertEquals("苹果", text("tv_title"));

        device.type("et_search", "");
        device.tap("ll_click_select");
        // Filter entry 2 is 王五, user 3, whose single order is then listed.
        device.tap("tv_name", 2);
        assertEquals("王五", text("tv_group_select"));
        assertEquals(1, rows());
        assertEquals("王五的货", text("tv_title"));
    }

    @Test
    public void withNoFreeOrderLeftTheWarningLeadsToPurchaseInsteadOfTheForm() {
        // User 2 signs in with no free orders left, so adding an order shows the warning dialog.
        signIn("13800000002");
        device.tap("rl_click_nmd");
        device.tap("iv_add");
        assertTrue(device.dialog() instanceof BalanceWarningDialog);
        device.tap("tv_click_qd");
        assertEquals(PurchaseActivity.class, device.activity().getClass());
    }

    @Test
    public void aNewOrderIsCheckedSavedAndListed() {
        signIn("13800000001");
        device.tap("rl_click_nmd");
        device.tap("iv_add");
        device.tap("tv_click_save");
        // Checks run in order: product name, then the rebate amount once the switch is turned on,
        // then the bucket count.
        assertTrue(device.screen().contains("toast: 请填写产品名称（必填）"));
        device.type("et_name", "花生油");
        device.tap("on_off");
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 请填写返利金额（必填）"));
        device.type("et_money", "2.5");
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 请选择桶数（必填）"));

        // Pasting one line splits it into the customer's name, phone and address fields.
        device.type("et_info", "张小明 13912345678 浙江省杭州市西湖区文三路100号");
        assertEquals("张小明", text("et_kh_name"));
        assertEquals("13912345678", text("et_kh_phone"));
        assertEquals("浙江省杭州市西湖区文三路100号", text("et_kh_address"));

        device.tap("rl_click_count");
        // Option 1 of the count choices saves a count of 2.
        device.tap("rb1", 1);
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 创建成功"));
        assertEquals("花生油", text("tv_title"));
        synchronized (state) {
            BackendState.Order saved = state.orders.get(0);
            assertEquals(2, saved.tin);
            assertEquals("2.50", saved.rebate_price.toPlainString());
            // Creating the order used up one free order, leaving 9.
            assertEquals(9, state.user(1).free_order_number);
        }
    }

    @Test
    public void selectedOrdersCloseAndAnOrderSharedWithMeGoesBack() throws IOException {
        // The share is kept in a local so its return flag can be checked at the end.
        BackendState.Share share = new BackendState.Share();
        synchronized (state) {
            order(1, "我的货");
            share.share_user_id = 3;
            share.receive_user_id = 1;
            order(3, "王五的货").shares.add(share);
        }
        signIn("13800000001");
        device.tap("rl_click_nmd");
        device.tap("tv_click_stop");
        // Closing with nothing selected is refused.
        assertTrue(device.screen().contains("toast: 请选择订单"));
        device.tap("tv_click_select");
        // Row 1 is 我的货, below the later-added 王五的货; closing it marks the row as voided.
        device.tap("cb_select", 1);
        // An export answered with an error status, or whose file can't be written, ends with a message.
        failedExportsEndWithAMessage();
        device.tap("tv_click_stop");
        assertTrue(device.screen().contains("toast: 关闭成功"));
        assertEquals("●\t已作废", text("tv_status", 1));

        device.tap("tv_back");
        assertEquals("是否退回该订单", text("tv_content"));
        // Confirming the return dialog returns the shared order, then the button is disabled and
        // the share's is_return becomes 1.
        device.tap("tv_click_qd");
        assertTrue(device.screen().contains("toast: 操作成功"));
        assertFalse(device.find("tv_back").isEnabled());
        synchronized (state) {
            // Orders get 0 is 我的货, the first one added, now closed.
            assertTrue(state.orders.get(0).closed);
            assertEquals(1, share.is_return);
        }
    }
}
