/*
 * Describes one recharge or package option: an id, a BigDecimal price, a give flag and two counts,
 * exposed through plain getters and setters.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 充值 / 购买套餐
 */
public class RechargeBean implements Serializable {

    private int id;
    /**
     * BigDecimal keeps the price exact; compare prices with compareTo, because equals also checks
     * scale, so 10.0 and 10.00 are not equal.
     */
    private BigDecimal price;
    /**
     * 1 有赠送
     */
    private int is_give;
    /**
     * Stored independently of is_give; nothing here ties the two, so a count can be present while
     * is_give is not 1.
     */
    private int give_number;
    private int buy_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getIs_give() {
        return is_give;
    }

    public void setIs_give(int is_give) {
        this.is_give = is_give;
    }

    public int getGive_number() {
        return give_number;
    }

    public void setGive_number(int give_number) {
        this.give_number = give_number;
    }

    public int getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(int buy_number) {
        this.buy_number = buy_number;
    }
}
