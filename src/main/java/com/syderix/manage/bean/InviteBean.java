/*
 * Serializable holder for invitation records, each with the invited user's nickname and an order
 * count. Getters and setters follow the snake_case field names.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请记录
 */
public class InviteBean implements Serializable {

    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String by_user_nick;
        /**
         * Defaults to 0 until it is set.
         */
        private int order_number;

        public String getBy_user_nick() {
            return by_user_nick;
        }

        public void setBy_user_nick(String by_user_nick) {
            this.by_user_nick = by_user_nick;
        }

        public int getOrder_number() {
            return order_number;
        }

        public void setOrder_number(int order_number) {
            this.order_number = order_number;
        }
    }
}
