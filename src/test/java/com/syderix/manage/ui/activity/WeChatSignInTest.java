/*
 * Covers WeChat sign-in: the agreement box must be checked first, a code from WeChat creates or
 * finds the account by its unionid, and a profile missing a field fails back to the login screen.
 * weChatLogin checks the box and taps the WeChat button. It then checks the outside login request
 * and answers it with the given code.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.syderix.manage.UserManager;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest extends WithBackend {

    private void weChatLogin(String code) {
        device.tap("cb_check");
        device.tap("fl_click_login");
        assertTrue(device.screen().contains("outside: WeChat, login: scope snsapi_userinfo, state wechat_login"));
        device.wxLogin(code);
    }

    @Test
    public void weChatSignInOpensTheDashboardAndTheSameWeChatUserIsTheSameAccount() {
        startAgreed();
        device.tap("fl_click_login");
        assertTrue(device.screen().contains("toast: 请勾选服务协议和隐私政策后再登录"));

        weChatLogin("wx-alice");
        device.allow();
        assertEquals(MainActivity.class, device.activity().getClass());
        assertEquals("alice", ((TextView) device.find("tv_name")).getText().toString());
        BackendState.User alice = state.userByUnionid("u-alice");
        assertTrue(alice.head.endsWith("/wx/avatar/alice.png"));
        // The push client id is sent at login and stored as the user's cid.
        assertEquals(PushManager.getInstance().getClientid(device.activity()), alice.cid);
        // The account count is taken so that the second login with the same code can be shown to
        // add no user.
        int accounts = state.users.size();

        device.tap("rl_click_sz");
        device.tap("tv_loginOut");
        // After logout, the stored user id reads -1.
        assertEquals("-1", UserManager.getUserId());
        device.tap("cb_check");
        device.tap("fl_click_login");
        // This attempt is backed out without an answer. Sessions are counted only after it, so the
        // second login must add exactly one.
        device.back();
        int sessions = state.sessions.size();
        device.tap("fl_click_login");
        assertTrue(device.screen().contains("outside: WeChat, login: scope snsapi_userinfo, state wechat_login"));
        device.wxLogin("wx-alice");
        assertEquals(MainActivity.class, device.activity().getClass());
        assertEquals(String.valueOf(alice.id), UserManager.getUserId());
        assertEquals(accounts, state.users.size());
        assertEquals(sessions + 1, state.sessions.size());
    }

    @Test
    public void aProfileWithoutAFieldShowsTheLoginError() {
        startAgreed();
        weChatLogin("wx-broken");
        assertTrue(device.screen().contains("toast: 登陆错误,请重新再试"));
        assertEquals(LoginActivity.class, device.activity().getClass());
    }
}
