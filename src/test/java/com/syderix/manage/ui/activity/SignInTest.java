/*
 * Checks launch and sign-in against the backend. It covers the agreement links on the first
 * screen, phone login with a wrong and a right password, and the dashboard's user fields and their
 * refresh on return. It also covers a saved session reopening the dashboard on a later start, and
 * an ended session sending the user back to login. Tests wait 3500 ms after device.start() before
 * reading the first screen, and they force dashboard reloads by opening settings and going back.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends WithBackend {

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void theAgreementAndTheLoginLinksOpenTheBackendsTexts() {
        device.start();
        device.waitFor(3500);
        TextView content = (TextView) device.find("tv_content");
        // The agreement text is a Spanned; its first ClickableSpan is invoked with onClick rather
        // than through device.tap, and settle lets the opened screen appear.
        Spanned spanned = (Spanned) content.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        spans[0].onClick(content);
        device.settle();
        assertEquals(ServiceAndPrivacyActivity.class, device.activity().getClass());
        assertTrue(text("rtv_content").contains("数云追码用户服务协议"));
        device.back();

        // Accepting the agreement moves on to the screen whose tv_click2 opens the privacy policy.
        device.tap("tv_click_yes");
        device.tap("tv_click2");
        assertEquals(ServiceAndPrivacyActivity.class, device.activity().getClass());
        assertTrue(text("rtv_content").contains("数云追码隐私政策"));
    }

    @Test
    public void phoneLoginOpensTheDashboardAndAWrongPasswordShowsTheBackendsMessage() {
        startAgreed();
        device.tap("cb_check");
        device.tap("fl_click_login2");
        device.type("et_user", "13800000001");
        device.type("et_pwd", "wrong");
        device.tap("fl_click_login2");
        // A wrong password keeps UserLoginActivity open and toasts the backend's message.
        assertTrue(device.screen().contains("toast: 账号或密码错误"));
        assertEquals(UserLoginActivity.class, device.activity().getClass());

        device.type("et_pwd", "123456");
        device.tap("fl_click_login2");
        device.allow();
        assertEquals(MainActivity.class, device.activity().getClass());
    }

    @Test
    public void theDashboardShowsTheUserAndRefreshesOnReturn() {
        signIn("13800000001");
        assertEquals("张三", text("tv_name"));
        assertEquals("等级：年费版", text("tv_level"));
        assertEquals("有效时间至：2027-12-31", text("tv_time_limit"));
        assertEquals("100.0", text("tv_money"));
        assertEquals("10", text("tv_order_num"));
        // There is no unread-badge view until a notice for this user exists.
        assertTrue(device.find("tv_read_msg") == null);

        synchronized (state) {
            BackendState.User user = state.userByMobile("13800000001");
            // The money field goes from 100.0 to 102.5 once fz_decimal is set to 2.5, so it adds
            // fz_decimal to the earlier figure.
            user.fz_decimal = new java.math.BigDecimal("2.5");
            user.free_order_number = 120;
            BackendState.Notice notice = new BackendState.Notice();
            notice.userId = user.id;
            notice.title = "订单已发货";
            state.notices.add(notice);
        }
        // Opening settings and returning reloads the dashboard, which picks up the changes made
        // under the lock.
        device.tap("rl_click_sz");
        device.back();
        assertEquals("102.5", text("tv_money"));
        assertEquals("120", text("tv_order_num"));
        assertEquals("1", text("tv_read_msg"));
    }

    @Test
    public void aSavedSessionOpensTheDashboardOnTheNextStart() {
        signIn("13800000003");
        device.back();
        device.back();
        // Backing out twice leaves no activity, so the later start is a fresh launch that has only
        // the saved session to go on.
        assertEquals(null, device.activity());

        device.start();
        device.waitFor(3500);
        assertEquals(MainActivity.class, device.activity().getClass());
        assertEquals("王五", text("tv_name"));
    }

    @Test
    public void anEndedSessionSendsTheUserBackToLogin() {
        signIn("13800000001");
        synchronized (state) {
            // Clearing every backend session invalidates the saved one. On the reload after
            // returning, the app goes to login and the dashboard's money view is gone.
            state.sessions.clear();
        }
        device.tap("rl_click_sz");
        device.back();
        assertEquals(LoginActivity.class, device.activity().getClass());
        assertEquals(null, device.find("tv_money"));
    }
}
