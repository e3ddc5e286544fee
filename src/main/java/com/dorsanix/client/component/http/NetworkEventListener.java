/*
 * Measures how long each stage of one OkHttp call takes and records the result. Each start
 * callback stamps the current time into a field, and the matching end callback subtracts it to get
 * that stage's duration, along with byte counts, resolved IPs and the negotiated protocol. All
 * callbacks write into the same instance fields, so one instance only ever holds the latest value
 * reported for each stage. When callEnd or callFailed runs, a task on the application's executor
 * computes the total, formats every stage into one line with buildMetricsString, and stores that
 * line under the request's id through LogUtils.
 */
package com.dorsanix.client.component.http;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.tabutils.LogUtils;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkEventListener extends EventListener {

    // 通用标签配置
    public static final String STRING = "未知";

    /**
     * Zero means callStart has not run yet; connectionAcquired checks for a value above zero
     * before using it.
     */
    private long callStartTime;          // 请求开始时间
    /**
     * The boxed Long start times stay null until their start callback runs. The matching end
     * callback unboxes them, so it relies on OkHttp calling start before end.
     */
    private Long dnsStartTime;
    private long dnsDuration;
    private List<InetAddress> dnsIps;
    private Long connectStartTime;
    /**
     * totalConnectAttemptTime adds up the time of every failed connect attempt on this instance;
     * connectDuration is the latest stage value reported.
     */
    private long connectDuration, totalConnectAttemptTime;
    private Long tlsStartTime;
    private long tlsDuration;
    private long requestHeadersStartTime, requestHeadersDuration;
    private Long requestBodyStartTime;
    private long requestBodyDuration;
    private Long responseHeadersStartTime;
    private long responseHeadersDuration;
    private Long responseBodyStartTime;
    private long responseBodyDuration;
    private long totalDuration;          // 总耗时
    private long sentBytes, receivedBytes;
    private String url, method;
    private String protocolVersion;

    // ================= 连接池相关时间 =================
    private Long connectionAcquiredTime;   // 获取连接时间戳
    /**
     * Measured from call start to the moment a connection is acquired. For a freshly opened
     * connection it therefore spans the DNS, connect and TLS time as well.
     */
    private long connectionPoolWaitDuration; // 等待连接池耗时


    @Override
    public void callStart(Call call) {
        Request request = call.request();
        this.url = request.url().toString();
        this.method = request.method();
        this.callStartTime = System.currentTimeMillis();  // 记录开始时间

        doLog(String.format(Locale.US,
                "Request启动 | %s %s",
                method,
                url));
    }

    @Override
    public void callEnd(final Call call) {
        // The total and the metrics are computed inside the executor task. totalDuration therefore
        // runs until the task actually executes, and it reads whatever the fields hold at that
        // moment.
        DorsanixCloudApplication.threadUtils.execute(() -> {
            totalDuration = System.currentTimeMillis() - callStartTime;
            try {
                String metrics = buildMetricsString();
                String url1 = call.request().url().toString();
                // 更新数据库
                LogUtils.getInstance().insertByRequestRemark(AppUtils.getRequestId(call.request().getTags$okhttp()), metrics);
                doLog(String.format(Locale.US,
                        "请求成功 | %s %s | 总耗时:%dms | 阶段耗时:%s",
                        method,
                        url1,
                        totalDuration,
                        metrics));
            } catch (Exception e) {
                // Catching here keeps a database or formatting error from escaping into the
                // executor thread; only the message is logged.
                LogUtil.log("NetworkEventListener callEnd 保存数据异常: " + e.getMessage());
            }
        });
    }

    @Override
    public void callFailed(final Call call, final IOException e) {
        // Follows the same path as callEnd and also adds the IOException message to the log line.
        DorsanixCloudApplication.threadUtils.execute(new Runnable() {
            @Override
            public void run() {
                totalDuration = System.currentTimeMillis() - callStartTime;
                try {
                    String metrics = buildMetricsString();

                    String url1 = call.request().url().toString();
                    // 更新数据库
                    LogUtils.getInstance().insertByRequestRemark(AppUtils.getRequestId(call.request().getTags$okhttp()), metrics);
                    doLog(String.format(Locale.US,
                            "请求失败 | %s %s | 总耗时:%dms | 阶段耗时:%s | 错误:%s",
                            method,
                            url1,
                            totalDuration,
                            metrics,
                            e.getMessage()));
                } catch (Exception ex) {
                    LogUtil.log("NetworkEventListener callFailed保存数据异常: " + ex.getMessage());
                }
            }
        });
    }

    // ================= 连接池监控方法 =================
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        connectionAcquiredTime = System.currentTimeMillis();
        // If callStart has not stamped a time, the wait keeps its previous value, which is 0 on a
        // new instance.
        if (callStartTime > 0) {
            connectionPoolWaitDuration = connectionAcquiredTime - callStartTime;
        }
        doLog(String.format(Locale.US,
                "获取连接 | %s %s | 等待连接池耗时:%dms",
                method,
                url,
                connectionPoolWaitDuration));
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        // connectionAcquiredTime is a boxed Long unboxed here, so this relies on
        // connectionAcquired having run first.
        long totalConnectionTime = System.currentTimeMillis() - connectionAcquiredTime;
        doLog(String.format(Locale.US,
                "释放连接 | %s %s | 连接使用时长:%dms",
                method,
                url,
                totalConnectionTime));
    }

    // ================= 阶段监控方法 =================
    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "请求头发送开始 | %s %s", method, url));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeadersDuration = System.currentTimeMillis() - requestHeadersStartTime;
        doLog(String.format(Locale.US, "请求头发送完成 | %s %s | 耗时:%dms",
                method,
                url,
                requestHeadersDuration));
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeadersStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "响应头接收开始 | %s %s", method, url));
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseHeadersDuration = System.currentTimeMillis() - responseHeadersStartTime;
        doLog(String.format(Locale.US, "响应头接收完成 | %s %s | 耗时:%dms",
                method,
                url,
                responseHeadersDuration));
    }

    // ================= 网络阶段监控方法 =================
    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "DNS解析开始 | %s %s | 域名:%s",
                method,
                url,
                domainName));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // Keeps the address list for the IPs section of the metrics line; formatAddresses turns it
        // into text.
        dnsDuration = System.currentTimeMillis() - dnsStartTime;
        this.dnsIps = inetAddressList;
        doLog(String.format(Locale.US, "DNS解析完成 | %s %s | 耗时:%dms | IP列表:%s",
                method,
                url,
                dnsDuration,
                formatAddresses(inetAddressList)));
    }

    @Override
    public void connectStart(Call call,
                             InetSocketAddress inetSocketAddress,
                             Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "连接开始 | %s %s | 地址:%s:%d | 代理:%s",
                method,
                url,
                inetSocketAddress.getHostName(),
                inetSocketAddress.getPort(),
                proxy.type()));
    }

    @Override
    public void connectEnd(Call call,
                           InetSocketAddress inetSocketAddress,
                           Proxy proxy,
                           Protocol protocol) {
        connectDuration = System.currentTimeMillis() - connectStartTime;
        // If protocol is null, STRING is stored as a placeholder. When OkHttp reuses a pooled
        // connection, connectEnd does not fire and protocolVersion stays null, so the metrics line
        // falls back to STRING as well.
        protocolVersion = protocol != null ? protocol.toString() : STRING;
        doLog(String.format(Locale.US, "连接成功 | %s %s | 耗时:%dms | 协议:%s",
                method,
                url,
                connectDuration,
                protocol != null ? protocol : STRING));
    }

    @Override
    public void connectFailed(Call call,
                              InetSocketAddress inetSocketAddress,
                              Proxy proxy,
                              Protocol protocol,
                              IOException ioe) {
        long duration = System.currentTimeMillis() - connectStartTime;
        // Failed attempts accumulate. For example, attempts of 120ms and 80ms give connectDuration
        // 200. A later successful connectEnd overwrites connectDuration with only its own
        // attempt's time.
        totalConnectAttemptTime += duration;
        connectDuration = totalConnectAttemptTime;
        doLog(String.format(Locale.US, "连接失败 | %s %s | 部分耗时:%dms | 错误:%s",
                method,
                url,
                connectDuration,
                ioe.getClass().getSimpleName()));
    }

    @Override
    public void secureConnectStart(Call call) {
        tlsStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "TLS握手开始 | %s %s", method, url));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        tlsDuration = System.currentTimeMillis() - tlsStartTime;
        // Despite the variable name, this holds the TLS version's Java name, such as "TLSv1.3". A
        // null handshake gives "无握手".
        String cipher = handshake != null ? handshake.tlsVersion().javaName() : "无握手";
        doLog(String.format(Locale.US, "TLS握手完成 | %s %s | 耗时:%dms | 协议:%s",
                method,
                url,
                tlsDuration,
                cipher));
    }

    // ================= 数据传输监控方法 =================
    @Override
    public void requestBodyStart(Call call) {
        requestBodyStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "请求体发送开始 | %s %s", method, url));
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodyDuration = System.currentTimeMillis() - requestBodyStartTime;
        // byteCount is the body size OkHttp reports as written; it feeds formatBytes in the
        // metrics line.
        sentBytes = byteCount;
        doLog(String.format(Locale.US, "请求体发送完成 | %s %s | 耗时:%dms | 字节数:%,d",
                method,
                url,
                requestBodyDuration,
                byteCount));
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStartTime = System.currentTimeMillis();
        doLog(String.format(Locale.US, "响应体接收开始 | %s %s", method, url));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        responseBodyDuration = System.currentTimeMillis() - responseBodyStartTime;
        receivedBytes = byteCount;
        doLog(String.format(Locale.US, "响应体接收完成 | %s %s | 耗时:%dms | 字节数:%,d",
                method,
                url,
                responseBodyDuration,
                byteCount));
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        long duration = 0;
        // If the response body never started, the partial duration stays 0 rather than unboxing a
        // null start time.
        if (responseBodyStartTime != null) {
            duration = System.currentTimeMillis() - responseBodyStartTime;
        }

        doLog(String.format(Locale.US, "响应失败 | %s %s | 部分耗时:%dms | 错误:%s",
                method,
                url,
                duration,
                ioe.getMessage()));
    }

    // ================= 辅助方法 =================
    private String buildMetricsString() {
        // "other" is whatever part of the total is not covered by the listed stages. Stages that
        // never ran contribute 0. For example, total 500 with stages summing to 420 gives
        // other=80.
        long otherDuration = totalDuration - (connectionPoolWaitDuration + dnsDuration +
                connectDuration + tlsDuration + requestHeadersDuration +
                requestBodyDuration + responseHeadersDuration +
                responseBodyDuration);

        // Each stage goes into a fixed key=value slot, so every stored line has the same shape
        // whichever stages actually ran.
        return String.format(Locale.US,
                "totalDuration=%dms, poolWait=%dms, dns=%dms (IPs: %s), connect=%dms, " +
                        "tls=%dms, reqHeaders=%dms, reqBody=%dms (%s), " +
                        "resHeaders=%dms, resBody=%dms (%s), other=%dms, protocol=%s",
                totalDuration,
                connectionPoolWaitDuration,
                dnsDuration, formatAddresses(dnsIps),
                connectDuration,
                tlsDuration,
                requestHeadersDuration,
                requestBodyDuration, formatBytes(sentBytes),
                responseHeadersDuration,
                responseBodyDuration, formatBytes(receivedBytes),
                otherDuration,
                protocolVersion != null ? protocolVersion : STRING);
    }

    /**
     * Values below 1024, including 0 and negative counts, are printed as a raw number followed by
     * B.
     */
    private static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + "B";
        // The base-1024 logarithm picks the unit. For example, 1536 gives a log ratio of about
        // 1.06, so exp is 1, which selects 'K' and prints 1536/1024 as "1.5KB". A value of 1048576
        // gives exp 2, which selects 'M' and prints "1.0MB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        char pre = "KMGTPE".charAt(exp - 1);
        return String.format(Locale.US, "%.1f%cB", bytes / Math.pow(1024, exp), pre);
    }

    private static String formatAddresses(List<InetAddress> addresses) {
        // Both a null list and an empty list give "[]", so the metrics line never prints null for
        // the IPs.
        if (addresses == null || addresses.isEmpty()) return "[]";
        StringBuilder sb = new StringBuilder();
        for (InetAddress address : addresses) {
            sb.append(address.getHostAddress()).append(",");
        }
        // Drops the trailing comma. For two addresses, "a,b," becomes "a,b".
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    // ================= 日志输出方法 =================
    private void doLog(String msg) {
    }
}
