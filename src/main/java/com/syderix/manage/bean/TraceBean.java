/*
 * Pairs a time string with a station text, set only through the constructor; it has no setters
 * and, unlike the other beans here, does not implement Serializable.
 */
package com.syderix.manage.bean;

/**
 * 物流时间轴上的一行：时间和物流信息
 */
public class TraceBean {

    private String acceptTime;
    private String acceptStation;

    public TraceBean(String acceptTime, String acceptStation) {
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
