/*
 * Holds one logistics entry: a start time string plus a list of Content items, each wrapping a
 * single text line. Both classes implement Serializable, so any field added to either must itself
 * be serializable or transient.
 */
package com.syderix.manage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流轨迹：一个时间点下的若干条物流信息
 */
public class LogisticsInfoBean implements Serializable {

    private String startTime;
    /**
     * Null until setList is called; getList returns the stored list itself, so callers share and
     * can change it.
     */
    private List<Content> list;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<Content> getList() {
        return list;
    }

    public void setList(List<Content> list) {
        this.list = list;
    }

    public static class Content implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
