/*
 * Tests the pending-rebate orders from the payer's and the uploader's side. pendingOrders signs
 * user 1 in, registers a session for user 2, seeds three orders, then shares, uploads and pays one
 * rebate through HTTP calls to the backend, so the state arises through the same calls the app
 * makes. Each test runs it first and then drives the screens: filtering, search and sort of the
 * pending list; paying a rebate to unlock a code's image and video; and appealing an uploaded
 * code.
 */
package com.syderix.manage.ui.activity;

import static com.syderix.manage.ui.activity.OrderSeed.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderix.manage.R;
import com.syderix.manage.UserManager;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class PendingOrderTest extends WithBackend {

    /**
     * 张三, on the phone, shares 白酒 (D001, D002) and 米酒 down to 李四; 王五 shares his 黄酒 up to 张三 and
     * down to 李四; 李四 uploads D001, 米酒's and 黄酒's codes, and 张三 has paid 米酒's rebate.
     */
    private void pendingOrders() throws IOException {
        signIn("13800000001");
        // User 1's session comes from the sign-in; user 2 gets the fixed session s-lisi, mapped to
        // id 2 below.
        String zhang = UserManager.getUserSessionId(), li = "s-lisi", url = server.baseUrl();
        synchronized (state) {
            state.sessions.put(li, 2);
            // OrderSeed gives code ids order id times ten plus index: D001 is 10, D002 11, M001
            // 20, E001 30, the ids used by the uploads below.
            OrderSeed.order(state, 1, 1, "白酒", "D001", "D002");
            OrderSeed.order(state, 2, 1, "米酒", "M001");
            OrderSeed.order(state, 3, 3, "黄酒", "E001");
        }
        OrderSeed.claim(url, 1, 1, 1, li);
        OrderSeed.claim(url, 1, 1, 2, li);
        // Claim arguments are sharer, share type, order and session: user 3's order 3 is claimed
        // by user 1 with type 0 and by user 2 with type 1.
        OrderSeed.claim(url, 3, 0, 3, zhang);
        OrderSeed.claim(url, 3, 1, 3, li);
        OrderSeed.upload(url, 1, 10, li);
        OrderSeed.upload(url, 2, 20, li);
        OrderSeed.upload(url, 3, 30, li);
        // User 1 pays the rebate for code 20, so 米酒 is fully rebated before any screen opens.
        OrderSeed.post(url, "/zhuisu/api/order/rebate", "sessionId", zhang, "order_id", "2", "OrderRetrospect_id", "20");
    }

    private String text(String id, int nth) {
        return ((TextView) device.find(id, nth)).getText().toString();
    }

    @Test
    public void pendingOrdersFilterSearchAndSortForBothRoles() throws IOException {
        pendingOrders();
        device.tap("rl_click_sdddd");
        // 米酒 is absent because its only code is rebated; row 1 is 白酒 with D001 uploaded and
        // nothing paid back.
        assertEquals("[黄酒, 白酒]", titles(device).toString());
        assertEquals("已上传：1", text("tv_upload_number", 1));
        assertEquals("已返现：0", text("tv_cashBack_number", 1));
        aFailedRefreshEndsAndSortReloads();
        // Sorting reverses the two rows.
        assertEquals("[白酒, 黄酒]", titles(device).toString());
        device.type("et_search", "白");
        device.enter("et_search");
        // The keyboard's enter key runs the search, filtering by title.
        assertEquals("[白酒]", titles(device).toString());
        device.type("et_search", "");
        device.tap("ll_click_select");
        device.tap("tv_name", 0);
        // The first filter entry selects all rebated orders, which shows 米酒 with one cashback.
        assertEquals("全部返利订单", text("tv_group_select", 0));
        assertEquals("[米酒]", titles(device).toString());
        assertEquals("已返现：1", text("tv_cashBack_number", 0));

        device.back();
        device.tap("rl_click_trdd");
        device.tap("rl_click_Pending");
        // In the others-orders pending list only 黄酒, created by user 3, appears.
        assertEquals("[黄酒]", titles(device).toString());
    }

    @Test
    public void payingTheRebateUnlocksTheImageAndTheVideo() throws IOException {
        pendingOrders();
        // D002 (code 11) is uploaded too, so the order has a second uploaded row.
        OrderSeed.upload(server.baseUrl(), 1, 11, "s-lisi");
        device.tap("rl_click_sdddd");
        // Row 1 is 白酒, as in the default order shown in the first test.
        device.tap("ll_click_details", 1);
        assertEquals("桶码：D001", text("tv_code", 0));
        device.tap("iv_image1", 0);
        // The 3.0 in the prompt is the order's rebate of 3.00.
        assertEquals("返利扣除3.0元，是否确定返利？\n（自动返回给上传图片的人）", text("tv_content", 0));
        device.tap("tv_click_qd");
        assertTrue(device.screen().contains("toast: 返利成功"));
        assertFalse(device.find("tv_rebate", 0).isEnabled());
        // Each paid rebate of 3.00 moves from user 1 to user 2; two have been paid by now, 米酒's at
        // setup and D001's here.
        assertEquals(new BigDecimal("94.00"), state.user(1).balance);
        assertEquals(new BigDecimal("6.00"), state.user(2).balance);

        // Once paid, tapping the image opens the viewer instead of the payment prompt.
        device.tap("iv_image1", 0);
        assertEquals("桶码：D001", text("tv_code", 0));
        device.tap("tv_Click_save");
        assertTrue(device.screen().contains("toast: 保存成功，请您到 相册/图库 中查看"));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The saved picture lands in DCIM/Camera with a name ending _share_screen.png.
        assertTrue(camera.list()[0].endsWith("_share_screen.png"));
        device.back();
        device.tap("cv_click_video", 0);
        VideoView video = (VideoView) device.find("vv_video");
        // The video played is the one uploaded for code 10, D001.
        assertEquals(server.baseUrl() + "/files/10.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // D001's row, scrolled away before its image came and rebound to D002's locked row, keeps the lock
        device.back();
        RecyclerView list = (RecyclerView) device.find("rlv_layout");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binding position 0 and then 1 to the same holder mimics recycling while D001's image may
        // still be loading; settle lets that load finish.
        list.getAdapter().bindViewHolder(row, 0);
        list.getAdapter().bindViewHolder(row, 1);
        device.settle();
        Drawable lock = device.activity().getDrawable(R.mipmap.ic_lock_img);
        // Both the image and the video slot must still show the lock drawable, compared by
        // constant state.
        assertEquals(lock.getConstantState(), ((ImageView) row.itemView.findViewById(R.id.iv_image1)).getDrawable().getConstantState());
        assertEquals(lock.getConstantState(), ((ImageView) row.itemView.findViewById(R.id.iv_video)).getDrawable().getConstantState());
    }

    @Test
    public void anUploadedCodeCanBeAppealed() throws IOException {
        pendingOrders();
        device.tap("rl_click_sdddd");
        device.tap("ll_click_details", 1);
        // Row 0 is D001, the uploaded code, so it can be appealed.
        device.tap("tv_complaint", 0);
        device.tap("tv_submit");
        // An appeal with no text is refused.
        assertTrue(device.screen().contains("toast: 请输入申诉内容"));
        device.type("et_content", "内码与桶码不符");
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 提交成功"));
        assertEquals(PendingCloseDetailsActivity.class, device.activity().getClass());
        ((RecyclerView) device.find("rlv_layout")).scrollToPosition(1);
        // Settling after the scroll binds the rows before the first upload label is read.
        device.settle();
        assertEquals("未上传", text("tv_upload", 0));
        BackendState.Complaint appeal = state.complaints.get(0);
        // The stored appeal points at code 10, D001, and keeps the typed text.
        assertEquals(10, appeal.codeId);
        assertEquals("内码与桶码不符", appeal.content);
    }
}
