/*
 * Carries a nick, a time string, an id and an int flag through getter and setter pairs that only
 * store and return values. Unlike the other beans it does not implement Serializable, so Java
 * object serialization rejects it as is.
 */
package com.syderix.manage.bean;

public class GroupInfoBean {
    private String nick;
    private String add_group_time;
    private int id;
    private int is_group;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setAdd_group_time(String add_group_time) {
        this.add_group_time = add_group_time;
    }

    public String getAdd_group_time() {
        return add_group_time;
    }

    public void setId(int id) {
        this.id=id;
    }

    public int getId() {
        return id;
    }

    public void setIs_group(int is_group) {
        this.is_group=is_group;
    }

    public int getIs_group() {
        return is_group;
    }
}
