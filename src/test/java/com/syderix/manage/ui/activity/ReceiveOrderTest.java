/*
 * Exercises the received-orders list as the second user, after two orders from user 1 have been
 * seeded and claimed through the backend. receiveTwoOrders builds this starting point and lands on
 * the list. The first test covers keyword and scanned-code search, sorting, and how the row
 * buttons change once a code is uploaded and shared onward. The second covers returning an order
 * and a failed load-more on a 22-order list. Seeding goes through OrderSeed under the state lock,
 * while claims and uploads go to server.baseUrl() with a session id.
 */
package com.syderix.manage.ui.activity;

import static com.syderix.manage.ui.activity.OrderSeed.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.syderix.manage.UserManager;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ReceiveOrderTest extends WithBackend {

    /** 张三 ships 红酒 and then 白酒 and shares both down; 李四, on the phone, claims them and opens 接收的订单. */
    private void receiveTwoOrders() throws IOException {
        signIn("13800000002");
        synchronized (state) {
            OrderSeed.order(state, 1, 1, "红酒", "C001", "C002");
            OrderSeed.order(state, 2, 1, "白酒", "D001");
        }
        // The claims reuse the app's saved session id, so they must come after signIn to act as
        // the signed-in user.
        OrderSeed.claim(server.baseUrl(), 1, 1, 1, UserManager.getUserSessionId());
        OrderSeed.claim(server.baseUrl(), 1, 1, 2, UserManager.getUserSessionId());
        device.tap("rl_click_jsdd");
    }

    @Test
    public void receivedOrdersSearchScanSortAndTheRowButtonsFollowTheOrder() throws IOException {
        receiveTwoOrders();
        // By default the later-seeded order 2 is listed first; tapping ll_click_sort later flips
        // the order to red wine first.
        assertEquals("[白酒, 红酒]", titles(device).toString());
        assertTrue(device.find("tv_upload", 0).isEnabled() && device.find("tv_share", 0).isEnabled());
        device.type("et_search", "红");
        device.tap("iv_search");
        assertEquals("[红酒]", titles(device).toString());
        // Clearing the box while that search reloads starts no second load into the same list.
        device.find("iv_search").performClick();
        ((EditText) device.find("et_search")).setText("");
        // performClick and setText are called directly rather than through tap and type, so both
        // happen before settle runs the pending work; a single row afterwards means only the
        // search's load filled the list.
        device.settle();
        assertEquals(1, rows());
        device.tap("iv_scan");
        // The scanned code D001 belongs only to order 2, so the search narrows the list to that
        // one row.
        device.scan("D001");
        device.tap("iv_search");
        assertEquals("[白酒]", titles(device).toString());
        // Emptying the box first makes the sort act on the full two-row list.
        device.type("et_search", "");
        device.tap("ll_click_sort");
        assertEquals("[红酒, 白酒]", titles(device).toString());

        // 李四 uploads 白酒's only code and shares it on down to 王五
        synchronized (state) {
            // Mapping session s-wangwu straight to user id 3 lets the onward claim act as that
            // user without a sign-in.
            state.sessions.put("s-wangwu", 3);
        }
        OrderSeed.upload(server.baseUrl(), 2, 20, UserManager.getUserSessionId());
        OrderSeed.claim(server.baseUrl(), 2, 1, 2, "s-wangwu");
        // Leaving and reopening the list reloads it, so the rows reflect the upload and the onward
        // share.
        device.back();
        device.tap("rl_click_jsdd");
        assertEquals("白酒", titles(device).get(0));
        // Once order 2's only code is uploaded and shared on, its row disables upload and share
        // but keeps return enabled.
        assertFalse(device.find("tv_upload", 0).isEnabled() || device.find("tv_share", 0).isEnabled());
        assertTrue(device.find("tv_return", 0).isEnabled());
        device.tap("tv_logistics", 0);
        assertEquals(OrderDetailsActivity.class, device.activity().getClass());
        assertEquals("白酒", ((TextView) device.find("tv_name")).getText().toString());
    }

    @Test
    public void returningAReceivedOrderAsksAndTheBackendRecordsIt() throws IOException {
        receiveTwoOrders();
        device.tap("tv_return", 1);
        assertEquals("是否退货该订单", ((TextView) device.find("tv_content")).getText().toString());
        device.tap("tv_click_qd");
        assertTrue(device.screen().contains("toast: 操作成功"));
        assertFalse(device.find("tv_return", 1).isEnabled());
        assertTrue(device.find("tv_return", 0).isEnabled());
        // The first share of order 1, created by the first claim, is marked with is_return 1 after
        // the confirm.
        assertEquals(1, state.order(1).shares.get(0).is_return);

        // With 22 orders, a load-more that fails on the network ends, keeps the 20 rows shown and
        // gives its page back.
        synchronized (state) {
            // Ids 3 to 22 add twenty orders, each shared from user 1 to user 2 with share_type 1,
            // so the list holds 22 and needs a second page.
            for (int id = 3; id <= 22; id++) {
                OrderSeed.order(state, id, 1, "酒" + id, "X" + id);
                BackendState.Share share = new BackendState.Share();
                share.order_id = id;
                share.share_user_id = 1;
                share.receive_user_id = 2;
                share.share_type = 1;
                state.order(id).shares.add(share);
            }
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.find("srl_layout");
        refresh.autoRefresh();
        device.waitFor(2000);
        // Twenty rows after the refresh means the first page holds 20 of the 22 orders, leaving 2
        // for the load-more.
        assertEquals(20, rows());
        aFailedLoadMoreEndsAndKeepsItsPage(22);
    }
}
