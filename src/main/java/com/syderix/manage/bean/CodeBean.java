/*
 * Immutable pair of a code string and its editable flag; the one-argument constructor creates a
 * locked code with update set to false.
 */
package com.syderix.manage.bean;

/**
 * 一个桶码位（本地使用）。update 为 true 时可清除重录，false 为已提交的码，锁定不可改
 */
public class CodeBean {

    private String content;
    private boolean update;

    public CodeBean(String content) {
        this(content, false);
    }

    public CodeBean(String content, boolean update) {
        this.content = content;
        this.update = update;
    }

    public String getContent() {
        return content;
    }

    public boolean isUpdate() {
        return update;
    }
}
