/*
 * Carries what a receiver needs to open the secondary screen: a url, a query string, a show flag,
 * a notice flag and a JSONObject of notice data. The constructor sets all five at once, and the
 * setters let any receiver change each afterwards.
 */
package com.dorsanix.client.component.bean.event;

import org.json.JSONObject;

/**
 * @Description 打开负二屏事件
 *
 */
public class AppOpenViceScreenEvent {
    public AppOpenViceScreenEvent(String url, String query, boolean isShow, boolean isNotice, JSONObject noticeData) {
        this.url = url;
        this.query = query;
        this.isShow = isShow;
        this.isNotice = isNotice;
        this.noticeData = noticeData;
    }

    private String url;
    private String query;
    private boolean isShow;
    private boolean isNotice;
    /**
     * Holds the caller's reference, so later edits to that JSONObject show through this event.
     */
    private JSONObject noticeData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Named without the is prefix, as is usual for boolean JavaBean setters.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public JSONObject getNoticeData() {
        return noticeData;
    }

    public void setNoticeData(JSONObject noticeData) {
        this.noticeData = noticeData;
    }
}
