/*
 * Holds one set of application-level settings: int codes, a withdrawal amount, several text values
 * and an id, each reached through a getter and setter that only store or return the field. No
 * method reads another field, so setters can run in any order. A field read before its setter runs
 * returns the Java default: 0 for ints, null for the String and BigDecimal fields. It implements
 * Serializable with no declared serialVersionUID, so the serialization identifier is computed from
 * the class shape and changes when fields are added, removed or retyped.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppInfoBean implements Serializable {

    /**
     * These three int settings are stored as raw codes; nothing here limits their range, so any
     * int, including a negative one, is accepted.
     */
    private int withdrawal_type;
    private int rebate_time;
    private int create_order_type;
    /**
     * BigDecimal keeps the amount exact; its equals also compares scale, so 50.0 and 50.00 are
     * unequal while compareTo returns 0 for them.
     */
    private BigDecimal withdrawal_price;
    private String service_agreement;
    private String join_us;
    private String app_url;
    private String about_us;
    private String customer_phone;
    private String privacy;
    private int id;
    private String registration_protocol;

    public String getService_agreement() {
        return service_agreement;
    }

    public void setService_agreement(String service_agreement) {
        this.service_agreement = service_agreement;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getWithdrawal_type() {
        return withdrawal_type;
    }

    public void setWithdrawal_type(int withdrawal_type) {
        this.withdrawal_type = withdrawal_type;
    }

    public int getCreate_order_type() {
        return create_order_type;
    }

    public void setCreate_order_type(int create_order_type) {
        this.create_order_type = create_order_type;
    }

    public String getJoin_us() {
        return join_us;
    }

    public void setJoin_us(String join_us) {
        this.join_us = join_us;
    }

    public BigDecimal getWithdrawal_price() {
        return withdrawal_price;
    }

    public void setWithdrawal_price(BigDecimal withdrawal_price) {
        this.withdrawal_price = withdrawal_price;
    }

    public int getRebate_time() {
        return rebate_time;
    }

    public void setRebate_time(int rebate_time) {
        this.rebate_time = rebate_time;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegistration_protocol() {
        return registration_protocol;
    }

    public void setRegistration_protocol(String registration_protocol) {
        this.registration_protocol = registration_protocol;
    }
}
