/*
 * Adds the session id returned by a login to the user fields inherited from UserInfoBean.
 */
package com.syderix.manage.bean;

/**
 * 登录返回的用户信息：与 UserInfoBean 相同，另带本次登录的 sessionId
 */
public class LoginBean extends UserInfoBean {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
