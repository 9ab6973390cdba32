/*
 * Drives the app's first start on a simulated device: each test starts it, waits past the splash,
 * and checks which dialog and activity are showing and what the preferences hold under
 * IS_FIRST_RUN. Whether that flag is already true decides if the agreement dialog appears, so
 * tests that preset it go straight to the login screen. The last test reads toasts from the screen
 * dump to check that both login buttons need the consent box and that phone login needs both
 * fields.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syderix.manage.common.Constant;
import com.syderix.manage.host.Device;
import com.syderix.manage.ui.dialog.AgreementDialog;
import com.syderix.manage.utils.UiPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start: the agreement over the splash, then the login screen's consent and phone login checks. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Device device = new Device();

    /**
     * Every test that expects the screen after the splash calls this, so the 3500 ms wait is the
     * one place to change if the splash timing changes.
     */
    private void startPastSplash() {
        device.start();
        device.waitFor(3500);
    }

    @Test
    public void agreeingStoresTheChoiceAndOpensLogin() {
        startPastSplash();
        assertTrue(device.dialog() instanceof AgreementDialog);
        assertTrue(device.activity() instanceof SplashActivity);

        device.tap("tv_click_yes");
        // Agreeing must write true; the false default makes a missing value fail here.
        assertTrue(UiPreference.getBoolean(Constant.User.IS_FIRST_RUN, false));
        assertTrue(device.activity() instanceof LoginActivity);
        assertNull(device.dialog());
    }

    @Test
    public void notAgreeingClosesTheApp() {
        startPastSplash();
        device.tap("tv_click_not");
        assertNull(device.activity());
        // Declining must leave the flag unset or false, so the next start shows the agreement
        // again.
        assertTrue(!UiPreference.getBoolean(Constant.User.IS_FIRST_RUN, false));
    }

    @Test
    public void theNextStartSkipsTheAgreement() {
        // Presetting the flag models a user who has already agreed.
        UiPreference.putBoolean(Constant.User.IS_FIRST_RUN, true);
        startPastSplash();
        assertNull(device.dialog());
        assertTrue(device.activity() instanceof LoginActivity);
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        UiPreference.putBoolean(Constant.User.IS_FIRST_RUN, true);
        device.start();
        // Back is pressed before the wait, so this checks that the splash's delayed hand-over does
        // not open an activity after the app was left.
        device.back();
        device.waitFor(3500);
        assertNull(device.activity());
    }

    @Test
    public void loginNeedsConsentAndPhoneLoginNeedsBothFields() {
        UiPreference.putBoolean(Constant.User.IS_FIRST_RUN, true);
        startPastSplash();
        device.screen();
        device.tap("fl_click_login");
        // Both login buttons refuse with the same toast while the consent box is unchecked, and
        // the app stays on LoginActivity.
        assertTrue(device.screen().contains("toast: 请勾选服务协议和隐私政策后再登录"));
        device.tap("fl_click_login2");
        assertTrue(device.screen().contains("toast: 请勾选服务协议和隐私政策后再登录"));
        assertTrue(device.activity() instanceof LoginActivity);

        device.tap("cb_check");
        device.tap("fl_click_login2");
        // With consent given, the second button opens the phone login form instead of showing the
        // toast.
        assertEquals(UserLoginActivity.class, device.activity().getClass());
        device.type("et_user", "13800000001");
        device.tap("fl_click_login2");
        // Only the user field is filled, so the empty-field toast must still appear.
        assertTrue(device.screen().contains("toast: 账号密码不能为空"));
    }
}
