/*
 * Checks the order details screen for the user's own orders and for one received by share, and the
 * logistics screen reached from it. shipped builds an order with one code per given name, tracking
 * number SF plus id and box code BOX plus id, and adds it to the state; the test calls it under
 * the state's lock. The test goes from my orders to details, logistics and copy, then opens an
 * order with an empty courier code, then the received orders.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends WithBackend {

    /** A shipped order of creator: one code per name, tracking number SF<id>, box code BOX<id>. */
    private BackendState.Order shipped(int id, int creator, String title, String courierCode, String... codes) {
        BackendState.Order o = new BackendState.Order();
        o.id = id;
        o.creatorId = creator;
        o.goods_title = title;
        // The count of codes becomes the bucket count shown on the details screen.
        o.tin = codes.length;
        // Shown as 2.5 on screen, as checked below.
        o.rebate_price = new BigDecimal("2.50");
        o.logistics_name = "顺丰速运";
        o.logistics_code = courierCode;
        o.create_time = o.update_time = o.ship_time = "2024-05-01 10:00:00";
        for (String c : codes) {
            BackendState.Code code = new BackendState.Code();
            code.code = c;
            o.codes.add(code);
        }
        BackendState.Tracking tracking = new BackendState.Tracking();
        tracking.number = "SF" + id;
        o.trackings.add(tracking);
        BackendState.BoxCode box = new BackendState.BoxCode();
        box.code = "BOX" + id;
        o.boxCodes.add(box);
        state.orders.add(o);
        return o;
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void detailsOfMyOrderAndAReceivedOneWithTrackingFromTheBackend() {
        synchronized (state) {
            shipped(801, 1, "花生油", "SF", "T1", "T2");
            // An empty courier code is what makes the logistics screen report a data error for
            // this order.
            shipped(802, 1, "无名快递的货", "", "T3");
            BackendState.Share share = new BackendState.Share();
            share.share_user_id = 3;
            share.receive_user_id = 1;
            share.share_type = 1;
            // User 3 creates this order and shares it to user 1 with share type 1, so it appears
            // in user 1's received orders.
            shipped(803, 3, "王五的货", "SF", "R1").shares.add(share);
        }
        signIn("13800000001");
        device.tap("rl_click_nmd");
        // Row 1 is order 801; the later-added 802 is listed above it.
        device.tap("ll_click_details", 1);
        assertEquals("花生油", text("tv_name"));
        assertEquals("2", text("tv_count"));
        assertEquals("2.5", text("tv_money"));
        String screen = device.screen();
        for (String shown : new String[]{"SF801", "BOX801", "T1", "T2"}) {
            // Quoting the value matches a whole text in the screen dump, not a piece of a longer
            // one.
            assertTrue(shown, screen.contains('"' + shown + '"'));
        }
        device.tap("tv_Click_logistic");
        // The label joins courier name and tracking number with a tab.
        assertEquals("顺丰速运\tSF801", text("tv_logisticsNumber"));
        // This line is tracking data returned by the backend for SF801.
        assertTrue(device.screen().contains("【顺丰速运】快件已发出，运单号：SF801"));
        device.tap("tv_copy");
        assertTrue(device.screen().contains("toast: 已复制"));
        ClipboardManager clipboard = (ClipboardManager) device.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the bare tracking number, without the courier name.
        assertEquals("SF801", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        device.back();
        // Two backs leave logistics and details, returning to the list.
        device.back();

        device.tap("ll_click_details", 0);
        device.tap("tv_Click_logistic");
        assertTrue(device.screen().contains("toast: 数据错误！"));
        device.back();
        device.back();

        device.tap("rl_click_jsdd");
        // The only received order is 803, so the first details row opens it.
        device.tap("ll_click_details");
        assertEquals("王五的货", text("tv_name"));
        assertTrue(device.screen().contains("\"R1\""));
    }
}
