/*
 * Describes one logistics entry by id, type and three String values, each reached through a getter
 * and setter that store and return it unchanged, with no checks. Before any setter runs, id and
 * type read 0 and the Strings read null; the class implements Serializable.
 */
package com.syderix.manage.bean;

import java.io.Serializable;

public class LogisticsBean implements Serializable {

    private int id;
    private String logistics_name;
    private String yongyou_number;
    private String logistics_value;
    private int type;

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getYongyou_number() {
        return yongyou_number;
    }

    public void setYongyou_number(String yongyou_number) {
        this.yongyou_number = yongyou_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogistics_value() {
        return logistics_value;
    }

    public void setLogistics_value(String logistics_value) {
        this.logistics_value = logistics_value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
