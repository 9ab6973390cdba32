/*
 * Wraps the rows of a message notice list. Each ListBean holds an id, a read flag, a jump target,
 * a title and a creation time, with plain getters and setters. The underscored field names are
 * kept as they stand, because a field-name based mapper such as the Gson converter used by
 * RetrofitManager reads keys by those exact names.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息通知列表
 */
public class MessageNoticeBean implements Serializable {

    /**
     * Null until setList is called; setList stores the given reference without copying it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private int id;
        /**
         * 1 已读
         */
        private int is_read;
        /**
         * 1 跳转我的订单，2 跳转接收的订单
         */
        private int jump_type;
        /**
         * A row built without values keeps the int defaults: is_read 0, which is not 1 and so
         * counts as unread, and jump_type 0, which matches neither listed target.
         */
        private String title;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
