/*
 * Generic envelope that BaseObserver receives for each response: the int code selects the
 * handling, desc carries the message, and data holds the payload of type T.
 */
package com.syderix.manage.bean.base;

import java.io.Serializable;

/**
 * 服务端统一返回格式 {code, desc, data}
 * code：1 成功，2 登录失效；desc：给用户看的提示；data：业务数据
 */
public class BaseBean<T> implements Serializable {

    private int code;
    private String desc;
    /**
     * Can be null, for example on a failed code; the image upload in
     * ComplaintsAndSuggestionsActivity reads it only after checking for code 1.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
