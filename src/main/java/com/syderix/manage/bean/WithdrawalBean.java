/*
 * Wraps the rows of a withdrawal record list; each ListBean holds a BigDecimal amount and a state
 * code, and both classes implement Serializable.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 提现记录列表
 */
public class WithdrawalBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private BigDecimal price;
        /**
         * 0 申请中，1 提现成功，其他为提现失败
         */
        private int state;

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
