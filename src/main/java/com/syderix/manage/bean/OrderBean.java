/*
 * Holds one page of order rows for the order list screens: OrderBean only wraps the list, and each
 * ListBean is one order with plain getters and setters. A row has eighteen fields: twelve ints,
 * five strings and one boolean, select, which is the row's check state. The underscored names are
 * kept as they stand, so a field-name based JSON mapper reads the matching keys. Both classes
 * implement Serializable, so a row can travel as a Serializable extra, and any added field must be
 * serializable or transient.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分页列表（我的订单、他人订单、接收的订单、待处理订单）
 */
public class OrderBean implements Serializable {

    /**
     * Null until setList is called; getList hands out the stored list itself rather than a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A row whose fields are never set keeps 0 in every int, so state reads as 0 (创建成功), is_up as
     * 0 (未上传) and is_retrospect as 0 (未补传成功).
     */
    public static class ListBean implements Serializable {
        private int id;
        private int receive_user_id;
        private String goods_title;
        /**
         * 0 创建成功，1 发货成功，2 已传内码，3 订单完结，4 已作废
         */
        private int state;
        private int tin_number;
        private int is_deliver;
        /**
         * 上传状态，0未上传，1已上传
         */
        private int is_up;
        private int is_launch;
        private int is_share;
        private int is_return;
        /**
         * 0未补传成功，1已补传成功
         */
        private int is_retrospect;
        private int ok_upload_number;
        private int no_rebate_number;
        private String order_user_name;
        private String superior_user_nick;
        private String subordinate_user_nick;
        /**
         * Kept as the raw string; no date parsing or formatting happens in this class.
         */
        private String create_time;
        /**
         * 列表勾选状态，只在本地使用
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getReceive_user_id() {
            return receive_user_id;
        }

        public void setReceive_user_id(int receive_user_id) {
            this.receive_user_id = receive_user_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public int getState() {
            return state;
        }

        /**
         * No range check: any int is stored, including values outside the documented 0 to 4.
         */
        public void setState(int state) {
            this.state = state;
        }

        public int getTin_number() {
            return tin_number;
        }

        public void setTin_number(int tin_number) {
            this.tin_number = tin_number;
        }

        public int getIs_deliver() {
            return is_deliver;
        }

        public void setIs_deliver(int is_deliver) {
            this.is_deliver = is_deliver;
        }

        public int getIs_up() {
            return is_up;
        }

        public void setIs_up(int is_up) {
            this.is_up = is_up;
        }

        public int getIs_launch() {
            return is_launch;
        }

        public void setIs_launch(int is_launch) {
            this.is_launch = is_launch;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

        public int getIs_retrospect() {
            return is_retrospect;
        }

        public void setIs_retrospect(int is_retrospect) {
            this.is_retrospect = is_retrospect;
        }

        public int getOk_upload_number() {
            return ok_upload_number;
        }

        public void setOk_upload_number(int ok_upload_number) {
            this.ok_upload_number = ok_upload_number;
        }

        public int getNo_rebate_number() {
            return no_rebate_number;
        }

        public void setNo_rebate_number(int no_rebate_number) {
            this.no_rebate_number = no_rebate_number;
        }

        public String getOrder_user_name() {
            return order_user_name;
        }

        public void setOrder_user_name(String order_user_name) {
            this.order_user_name = order_user_name;
        }

        public String getSuperior_user_nick() {
            return superior_user_nick;
        }

        public void setSuperior_user_nick(String superior_user_nick) {
            this.superior_user_nick = superior_user_nick;
        }

        public String getSubordinate_user_nick() {
            return subordinate_user_nick;
        }

        public void setSubordinate_user_nick(String subordinate_user_nick) {
            this.subordinate_user_nick = subordinate_user_nick;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Only stores the flag; nothing in this class notifies a list or adapter of the change.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
