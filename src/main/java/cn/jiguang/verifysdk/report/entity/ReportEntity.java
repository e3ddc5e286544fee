/*
 * Base class for report events, defining a fixed flow. report checks the subclass gate isEnabled,
 * then reportToServer builds the payload through buildPayload, which is the subclass buildJson
 * plus "time". JCoreInterface then adds the base fields for the event type, ReportTracker records
 * the result, and JCoreInterface sends it. Subclasses may override buildPayload or reportToServer
 * to change the payload or to add steps after sending.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.test.ReportTracker;
import cn.jiguang.verifysdk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h2>数据上报实体基类</h2>
 * <p>
 *     上报实体具有3个核心能力：
 *     1. 生成报告内容，JSON格式。
 *     2. 上报内容，通过调用{@link #reportToServer(Context)}来实现。
 *     3. 获取上报内容的类型EventType。
 * </p>
 *
 */
public abstract class ReportEntity {
    // 时间戳
    protected long time;

    public ReportEntity(long time){
        this.time = time;
    }

    /**
     * 由子类实现具体的报告内容。
     * @return JSONObject，不含基础信息的纯报告内容
     */
    protected abstract JSONObject buildJson();

    /**
     * Lets a subclass replace the constructor timestamp, as ConfigFetchFinishEntity does when it
     * finishes, with a value in seconds.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 上报条件校验
     */
    protected abstract boolean isEnabled(Context context);

    /**
     * 返回具体的EventType
     */
    public abstract String getEventType();

    protected void reportToServer(Context context) {
        // Any Throwable from building, filling, recording or sending is caught and only logged, so
        // report never passes an exception to its caller.
        try {
            String eventType = getEventType();
            JSONObject js = buildPayload();
            js = JCoreInterface.fillBaseReport(js, eventType);
            ReportTracker.record(10001, "数据上报", eventType, js);
            JCoreInterface.report(context, js, true);
            Logger2.debug("ReportEntity", "report=" + js.toString() + " hash = " + this.hashCode());
        } catch (Throwable t) {
            Logger2.error("ReportEntity", "reportErrorInfo error:" + t);
        }
    }

    public long getTime() {
        return time;
    }

    /**
     * 报告
     */
    public void report(Context context) {
        if(isEnabled(context)) {
            reportToServer(context);
        } else {
            Logger2.debug("ReportEntity", "report disabled . type = " + getEventType());
        }
    }

    /**
     * 生成完整的上报内容，
     * 其中会填充 "time" 字段。
     * @return 构建完成的待报告内容
     */
    public JSONObject buildPayload() {
        JSONObject ret = buildJson();
        // A null result from buildJson is returned as it is, without a "time" field.
        if(ret != null){
            try {
                ret.put("time", time);
            } catch (JSONException ignored) {
                // ignored
            }
        }
        return ret;
    }
}
