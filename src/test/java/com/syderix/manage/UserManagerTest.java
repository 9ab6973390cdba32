/*
 * Checks that the session values UserManager stores read back as set, and what each kind of logout
 * resets. Before each test every setter, plus APPManager's privacy policy, gets a distinct value.
 * user() reads all fourteen back as one comma-joined string, so a single assertEquals compares the
 * whole state before and after loginOut.
 */
package com.syderix.manage;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UiPreference is initialised by the app's BaseApplication, which Robolectric starts. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void storeSession() {
        UserManager.setIsLogin(true);
        UserManager.setUserId("42");
        UserManager.setUserUnionId("union");
        UserManager.setUserSessionId("session");
        UserManager.setUserType(2);
        UserManager.setUserAvater("a.png");
        UserManager.setUserNickName("nick");
        UserManager.setUserBalance("9.5");
        UserManager.setUserOrderNumber(7);
        UserManager.setUserFreeOrderNumber(3);
        UserManager.setUserFzDecimal("0.3");
        UserManager.setUserToken("token");
        UserManager.setUserYearEndTime("2030");
        APPManager.setPrivacyPolicy("policy");
    }

    /**
     * The order of the getters here fixes the order of the expected strings below, so a getter
     * that is added or moved must be matched in every expected string.
     */
    private static String user() {
        return UserManager.getIsLogin() + "," + UserManager.getUserId() + "," + UserManager.getUserUnionId()
                + "," + UserManager.getUserSessionId() + "," + UserManager.getUserType() + "," + UserManager.getUserAvater()
                + "," + UserManager.getUserNiceName() + "," + UserManager.getUserBalance() + "," + UserManager.getUserOrderNumber()
                + "," + UserManager.getUserFreeOrderNumber() + "," + UserManager.getUserFzDecimal()
                + "," + UserManager.getUserToken() + "," + UserManager.getUserYearEndTime() + "," + APPManager.getPrivacyPolicy();
    }

    @Test
    public void loginOutResetsUserKeysAndKeepsAppData() {
        assertEquals("true,42,union,session,2,a.png,nick,9.5,7,3,0.3,token,2030,policy", user());
        UserManager.loginOut(false);
        // Union and session ids read back "" rather than their "-1" defaults.
        assertEquals("false,-1,,,-1,,,,0,0,,,,policy", user());
    }

    @Test
    public void loginOutAllClearsToDefaults() {
        // With true, even the privacy policy is cleared, and the union and session ids read back
        // -1, unlike the empty strings after loginOut(false).
        UserManager.loginOut(true);
        assertEquals("false,-1,-1,-1,-1,,,,0,0,,,,", user());
    }
}
