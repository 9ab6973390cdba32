/*
 * Checks what each share action hands to WeChat: invitation links, order links from four order
 * lists, an exported order sheet sent as a file, and what a friend gets on opening a shared link.
 * order() seeds orders straight into state, and its callers do so inside the state lock. share()
 * taps a button, parses the outside WeChat line from the screen and checks its title and
 * description. It then backs out and returns the link. The expected link bases differ per list,
 * and the share_type in each order link follows the seeded share.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest extends WithBackend {

    /** An order by creator, shared by sharer (0: not shared) to user 1 with shareType; codeState 0: no code, 1: one uploaded, 2: one uploaded and rebated. */
    private void order(int id, String title, int creator, int sharer, int shareType, int codeState) {
        BackendState.Order o = new BackendState.Order();
        o.id = id;
        o.goods_title = title;
        o.creatorId = creator;
        o.tin = 1;
        o.create_time = o.update_time = "2024-05-01 10:00:00";
        // A sharer of 0 leaves the order unshared, as with the user's own order 901.
        if (sharer > 0) {
            BackendState.Share share = new BackendState.Share();
            share.order_id = id;
            share.share_user_id = sharer;
            share.receive_user_id = 1;
            share.share_type = shareType;
            o.shares.add(share);
        }
        // codeState 1 gives one uploaded code T plus the id with is_rebate 0, and codeState 2
        // gives the same code with is_rebate 1.
        if (codeState > 0) {
            BackendState.Code code = new BackendState.Code();
            code.code = "T" + id;
            code.is_up = 1;
            code.is_rebate = codeState - 1;
            o.codes.add(code);
        }
        state.orders.add(o);
    }

    /** Taps the share button, checks the web page that WeChat shows, goes back to the app and returns the link. */
    private String share(String button, String title, String description) {
        device.tap(button);
        // Group 1 is the link, group 2 the quoted title and group 3 the quoted description.
        Matcher shown = Pattern.compile("outside: WeChat, share a web page to a chat: link (\\S+), title \"(.*)\", description \"(.*)\"  ")
                .matcher(device.screen());
        assertTrue(shown.find());
        assertEquals(title, shown.group(2));
        assertEquals(description, shown.group(3));
        // Back returns from WeChat to the app, so the caller's next back leaves the list screen.
        device.back();
        return shown.group(1);
    }

    @Test
    public void eachShareHandsItsLinkToWeChat() {
        synchronized (state) {
            // The seeds decide each list. 902 (share type 1, no code) shows under rl_click_jsdd,
            // and 904 (one uploaded code) under rl_click_sdddd. 903 (uploaded and rebated) shows
            // under the closed tab of rl_click_trdd, and 901 (own, unshared) under rl_click_nmd.
            order(902, "香蕉", 3, 3, 1, 0);
            order(903, "橙子", 3, 3, 0, 2);
            order(904, "梨", 3, 3, 0, 1);
            order(901, "苹果", 1, 0, 0, 0);
        }
        signIn("13800000001");

        device.tap("rl_click_yqhy");
        assertEquals("https://api.example/app/share/index.html#/?share_user_id=1",
                share("tv_click_invite", "数云追码APP", "点击下载：数云追码"));
        device.back();

        device.tap("rl_click_nmd");
        // The own order's link carries share_type 1, while those for 902, 904 and 903 carry their
        // seeded share types 1, 0 and 0.
        assertEquals("https://app.ordertrace.example/zhuisu/index.html#/?share_user_id=1&share_type=1&order_id=901",
                share("tv_share_lower", "数云追码：苹果", "点击领取订单商品"));
        device.back();

        device.tap("rl_click_jsdd");
        assertEquals("https://api.example/trace/index.html#/?share_user_id=1&share_type=1&order_id=902",
                share("tv_share", "数云追码：香蕉", "点击领取订单商品"));
        device.back();

        device.tap("rl_click_sdddd");
        assertEquals("https://app.orders.example/zhuisu/index.html#/?share_user_id=1&share_type=0&order_id=904",
                share("tv_share", "数云追码：梨", "点击领取订单商品"));
        device.back();

        device.tap("rl_click_trdd");
        device.tap("rl_click_Closed");
        assertEquals("https://app.example/zhuisu/index.html#/?share_user_id=1&share_type=0&order_id=903",
                share("tv_share", "数云追码：橙子", "点击领取订单商品"));
    }

    @Test
    public void anExportedOrderSheetIsHandedToWeChatAsAFile() {
        synchronized (state) {
            order(901, "苹果", 1, 0, 0, 0);
        }
        signIn("13800000001");
        device.tap("rl_click_nmd");
        device.tap("tv_click_select");
        device.tap("cb_select");
        device.tap("tv_click_export");

        // Export shares an xlsx whose name starts with 内码订单; the size read from the screen must be
        // above zero.
        Matcher shown = Pattern.compile("outside: WeChat, share a file to a chat: (内码订单\\S*\\.xlsx), (\\d+) bytes")
                .matcher(device.screen());
        assertTrue(shown.find());
        assertTrue(Long.parseLong(shown.group(2)) > 0);
    }

    @Test
    public void aFriendWhoOpensASharedLinkAcceptsTheInvitationOrReceivesTheOrder() throws IOException {
        synchronized (state) {
            order(901, "苹果", 1, 0, 0, 0);
        }
        signIn("13800000001");
        device.tap("rl_click_yqhy");
        share("tv_click_invite", "数云追码APP", "点击下载：数云追码");
        // The friend opening the link as user 13800000003 gets the backend's acceptance message.
        assertEquals("接受邀请成功", device.open("13800000003", server));
        device.back();

        device.tap("rl_click_nmd");
        share("tv_share_lower", "数云追码：苹果", "点击领取订单商品");
        assertEquals("领取成功", device.open("13800000003", server));
        // A second user opening the same order link is refused, because the first claim already
        // took it.
        assertEquals("该订单已被领取", device.open("13800000002", server));
        synchronized (state) {
            // Accepting the invitation set invited_by to user 1, and the claim rewrote order 901's
            // one share to the new receiver with share_type 1.
            assertEquals(1, state.userByMobile("13800000003").invited_by);
            BackendState.Share received = state.order(901).shares.get(0);
            assertEquals(state.userByMobile("13800000003").id, received.receive_user_id);
            assertEquals(1, received.share_type);
        }
    }
}
