/*
 * Checks what user 1 sees of other people's orders: orders user 3 created and shared to user 1,
 * whose single code user 2 uploaded. sharedUp seeds such an order with its code rebated or not.
 * The test goes from the dashboard badge to the others-orders list, exports a selection, then
 * checks that the pending list holds only the unrebated order and the closed list only the rebated
 * one.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OthersOrderTest extends WithBackend {

    /** An order of 王五 shared up to 张三, with one code uploaded by 李四 and maybe rebated. */
    private void sharedUp(int id, String title, int rebated) {
        BackendState.Order o = new BackendState.Order();
        o.id = id;
        o.creatorId = 3;
        o.goods_title = title;
        o.tin = 1;
        o.create_time = o.update_time = "2024-05-01 10:00:00";
        BackendState.Share share = new BackendState.Share();
        share.share_user_id = 3;
        share.receive_user_id = 1;
        o.shares.add(share);
        BackendState.Code code = new BackendState.Code();
        code.code = "T" + id;
        // The uploader is user 2 and is_up is set, so the code counts as uploaded.
        code.uploaderId = 2;
        code.is_up = 1;
        code.is_rebate = rebated;
        o.codes.add(code);
        state.orders.add(o);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void theDashboardBadgeRowOpensOthersOrdersWithTheirPendingAndCompletedLists() throws IOException {
        synchronized (state) {
            sharedUp(901, "待返利的货", 0);
            sharedUp(902, "已完结的货", 1);
        }
        signIn("13800000001");
        // The badge counts both seeded orders, rebated or not.
        assertEquals("2", text("tv_other_orderNumber"));
        device.tap("tv_other_orderNumber");
        assertEquals(OthersOrderActivity.class, device.activity().getClass());
        assertEquals(2, ((RecyclerView) device.find("rlv_layout")).getAdapter().getItemCount());
        // The inherited helper fails a refresh and then sorts; the two rows must still be there
        // afterwards.
        aFailedRefreshEndsAndSortReloads();
        assertEquals(2, ((RecyclerView) device.find("rlv_layout")).getAdapter().getItemCount());

        // An export answered with an error status, or whose file can't be written, ends with a message.
        device.tap("tv_click_select");
        device.tap("cb_select");
        // Runs only after a row is selected, since exporting needs a selection.
        failedExportsEndWithAMessage();
        // The file name carries no colon, which shared storage rejects.
        device.tap("tv_click_export");
        // The regex demands a file name starting 他人订单 with no colon or slash before .xlsx, shared
        // outside the app.
        assertTrue(device.screen().matches("(?s).*outside: WeChat, share a file to a chat: 他人订单[^:/]*\\.xlsx.*"));
        device.back();

        device.tap("rl_click_Pending");
        assertEquals(PendingOrderActivity.class, device.activity().getClass());
        String screen = device.screen();
        // 901 is unrebated, so it is pending; 902 is rebated and must not be listed.
        assertTrue(screen.contains("\"待返利的货\"") && !screen.contains("\"已完结的货\""));
        device.back();

        device.tap("rl_click_Closed");
        assertEquals(ClosedOrderActivity.class, device.activity().getClass());
        screen = device.screen();
        assertFalse(screen.contains("\"待返利的货\""));
        // The closed list shows only 902, the rebated order, and still does after the failed
        // refresh and sort.
        assertEquals("已完结的货", text("tv_title"));
        aFailedRefreshEndsAndSortReloads();
        assertEquals("已完结的货", text("tv_title"));
        device.tap("ll_click_details");
        assertEquals(PendingCloseDetailsActivity.class, device.activity().getClass());
        assertTrue(device.screen().contains("\"已完结的货\""));
    }
}
