/*
 * Serializable container for a bill list with one ListBean per entry. It has plain getters and
 * setters whose names follow the snake_case fields.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 我的账单列表
 */
public class BillBean implements Serializable {

    /**
     * Null until it is set, so callers have to handle a missing list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String title;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String update_time;
        /**
         * 0 收入，其他为支出
         */
        private int type;
        /**
         * BigDecimal keeps the amount exact, e.g. 0.10 stays 0.10 instead of the nearest double.
         */
        private BigDecimal price;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }
    }
}
