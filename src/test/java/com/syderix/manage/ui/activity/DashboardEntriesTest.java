/*
 * Runs dashboard entries against the backend: notices with their read state and jumps, invited
 * users, joining, leaving and disbanding a team, and when push starts and what it reports. Each
 * test seeds BackendState under its lock, signs in with a seeded phone account and taps through by
 * view id. It then checks both the screen and the backend state. text() reads a view's text by id
 * and index, and notice() adds a notice for user 1.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;
import com.syderix.manage.service.BarCodePushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The dashboard's notices, invitations and team, and push. */
@RunWith(RobolectricTestRunner.class)
public class DashboardEntriesTest extends WithBackend {

    private final Application app = RuntimeEnvironment.getApplication();

    private String text(String id, int nth) {
        return ((TextView) device.find(id, nth)).getText().toString();
    }

    /**
     * Notices go to user 1, the account these tests sign in as with 13800000001.
     */
    private BackendState.Notice notice(int id, String title, int isRead, int jumpType) {
        BackendState.Notice n = new BackendState.Notice();
        n.id = id;
        n.userId = 1;
        n.title = title;
        n.is_read = isRead;
        n.jump_type = jumpType;
        state.notices.add(n);
        return n;
    }

    @Test
    public void readingANoticeMarksItReadAndOpensItsOrders() {
        BackendState.Notice unread;
        synchronized (state) {
            // One read and one unread notice give an unread count of 1. As the taps below show,
            // jump type 1 opens PersonalOrderActivity and jump type 2 opens ReceiveOrderActivity.
            notice(501, "返利到账", 1, 2);
            unread = notice(502, "订单已发货", 0, 1);
        }
        signIn("13800000001");
        assertEquals("1", text("tv_read_msg", 0));
        device.tap("rl_click_xxtz");
        // Notice 502 is listed at index 0, above 501.
        assertEquals("订单已发货", text("tv_title", 0));
        assertEquals("未读", text("tv_read", 0));
        assertEquals("已读", text("tv_read", 1));
        device.tap("tv_title", 0);
        assertEquals(PersonalOrderActivity.class, device.activity().getClass());
        // Opening the notice marks it read on the backend, and the list shows it as read after
        // coming back.
        assertEquals(1, unread.is_read);
        device.back();
        assertEquals("已读", text("tv_read", 0));
        device.tap("tv_title", 1);
        assertEquals(ReceiveOrderActivity.class, device.activity().getClass());
        device.back();
        device.back();
        // With no unread notices left, the dashboard has no count view to find.
        assertNull(device.find("tv_read_msg"));
    }

    @Test
    public void aFailedLoadMoreKeepsTheNoticesAndItsPageAndAFailedRefreshIsRetriedFromTheErrorView() {
        synchronized (state) {
            // 22 notices make one full page of 20 plus 2 more, so the load-more helper can expect
            // 22 rows after its retry.
            for (int i = 0; i < 22; i++) notice(600 + i, "通知" + i, 1, 0);
        }
        signIn("13800000001");
        device.tap("rl_click_xxtz");
        aFailedLoadMoreEndsAndKeepsItsPage(22);
        aFailedRefreshIsRetriedFromTheErrorView();
    }

    @Test
    public void theInvitedUsersAreListedWithTheirOrderCounts() {
        synchronized (state) {
            // Setting user 2 as invited by user 1 is what puts that user on user 1's invitation
            // list, with no orders yet.
            state.user(2).invited_by = 1;
        }
        signIn("13800000001");
        device.tap("rl_click_yqhy");
        assertEquals("李四", text("tv_name", 0));
        assertEquals("订单数+0", text("tv_orderNumber", 0));
    }

    @Test
    public void aUserJoinsByTeamNumberThenSeesTheTeamAndLeavesIt() {
        signIn("13800000002");
        device.tap("rl_click_wdtd");
        assertEquals("您尚未加入团队！", text("tv_content", 0));
        // Confirming the no-team dialog leads to the join form.
        device.tap("tv_click_qd");
        device.tap("tv_click_join");
        assertTrue(device.screen().contains("toast: 请输入团队号！"));
        device.type("et_teamNumber", "100001");
        device.tap("tv_click_join");
        device.tap("rl_click_wdtd");
        assertEquals("100001", text("tv_TeamNumber", 0));
        assertEquals("张三", text("tv_name", 0));
        assertEquals("李四", text("tv_name", 1));
        assertEquals("退出", text("tv_click_group", 0));
        device.tap("tv_click_group");
        device.tap("tv_click_qd");
        assertEquals(MainActivity.class, device.activity().getClass());
        // After user 2 leaves, the backend team keeps a single member.
        assertEquals(1, state.teams.get(0).members.size());
    }

    @Test
    public void theLeaderRemovesAMemberAndDisbandsTheTeam() {
        synchronized (state) {
            BackendState.Team team = new BackendState.Team();
            team.group_number = "100001";
            team.leaderId = 1;
            // Three members with ids 11 to 13; only user 1, who is also leaderId, has is_group set
            // to 1.
            for (int user = 1; user <= 3; user++) {
                BackendState.Member m = new BackendState.Member();
                m.id = 10 + user;
                m.userId = user;
                m.is_group = user == 1 ? 1 : 0;
                m.add_group_time = "2024-05-01 10:00:00";
                team.members.add(m);
            }
            state.teams.add(team);
        }
        signIn("13800000001");
        device.tap("rl_click_wdtd");
        // Removing the member at index 1 lets the third member move up into that row, while the
        // backend keeps two members.
        device.tap("tv_click_delete", 1);
        assertEquals("王五", text("tv_name", 1));
        assertEquals(2, state.teams.get(0).members.size());
        device.tap("tv_click_group");
        assertEquals("您确定是否解散该团队！", text("tv_content", 0));
        device.tap("tv_click_qd");
        assertTrue(state.teams.isEmpty());
        device.tap("rl_click_wdtd");
        assertEquals("您尚未加入团队！", text("tv_content", 0));
    }

    @Test
    public void pushStartsOnlyAfterConsentAndReportsTheNotificationSwitch() {
        device.start();
        device.waitFor(3500);
        // Before the agreement is accepted, no service has been started, so push waits for
        // consent.
        assertNull(shadowOf(app).peekNextStartedService());
        device.tap("tv_click_yes");
        assertEquals(BarCodePushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        String cid = PushManager.getInstance().getClientid(app);
        // The logged value must equal the client id that PushManager gives the application.
        assertEquals("report code=50 value=" + cid, ShadowLog.getLogsForTag("PushController").get(0).msg);
    }

    @Test
    public void theDashboardAsksToTurnOnNotificationsWhenTheyAreOff() {
        // Notifications are switched off before sign-in, so the dashboard sends the user to the
        // system's notification settings action, which the screen text then names.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        signIn("13800000001");
        assertTrue(device.screen().contains("outside: android.settings.APP_NOTIFICATION_SETTINGS"));
    }
}
