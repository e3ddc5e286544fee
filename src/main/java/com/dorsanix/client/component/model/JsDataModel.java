/*
 * Forwards H5 proxy requests to the gateway path the page names and hands the raw reply text back
 * through JsGetDataView, tagged with the page's sn. The V1 and V2 shapes are unpacked into a url
 * and a JSON body and meet in proxy. proxy enqueues a Retrofit call and keeps it in calls until
 * either callback runs. When the websocket proxy is connected, V2 goes to it first through
 * EventBus. refreshToken replaces the token used by later calls, and release drops the view and
 * cancels calls still in flight, after which replies are ignored.
 */
package com.dorsanix.client.component.model;

import android.text.TextUtils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.FromJsBeanRefreshToken;
import com.dorsanix.client.component.bean.event.WebSocketProxyEvent;
import com.dorsanix.client.component.bean.sildimenubean.RefreshOrgBen;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.interfacee.contract.OrgDataContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.websocketproxy.WebsocketsProxyService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * H5 的 getAppProxyData：按 H5 给的网关路径代发请求（带 token，按配置加密或走 websocket 代理），
 * 应答原样交回 H5；以及 H5 的 refreshToken
 */
public class JsDataModel extends BaseModel {
    public static final String URL = "url";
    public static final String DATA = "data";

    /**
     * Set to null by release; the response callbacks check it before answering.
     */
    private JsDataContract.JsGetDataView view;
    /**
     * Replaced after a successful refreshToken, so later proxy calls carry the new token.
     */
    private String token;
    private final String from;
    private final boolean isNeedToken;
    /**
     * Calls in flight. Each entry is removed in either Retrofit callback, and release cancels
     * whatever remains.
     */
    private final List<Call<ResponseBody>> calls = new ArrayList<>();

    /**
     * @param from 发起方标识（宿主的 toString()），websocket 代理的结果事件按它分发
     */
    public JsDataModel(JsDataContract.JsGetDataView view, String token, String from) {
        this(view, token, from, true);
    }

    /**
     * @param isNeedToken 为 false 时请求不带 token（登录前的页面）
     */
    public JsDataModel(JsDataContract.JsGetDataView view, String token, String from, boolean isNeedToken) {
        this.view = view;
        this.token = token;
        this.from = from;
        this.isNeedToken = isNeedToken;
    }

    /**
     * V1: {sn, args: {url, data}}
     */
    public void getJsData(FromJsBean bean) {
        FromJsBean.ArgsBean args = bean.getArgs();
        // Missing args gives a null url, which proxy reports as "url is empty". Missing data
        // becomes "{}"; otherwise data is sent through its toString().
        proxy(bean.getSn(), args == null ? null : args.getUrl(),
                args == null || args.getData() == null ? "{}" : args.getData().toString());
    }

    public void getJsDataV2(BaseArgsV2 argsV2) {
        getJsDataV2(argsV2, false);
    }

    /**
     * V2: {sn: "sn,command", args: {data: {url, data}}}；websocket 代理可用时交给代理服务，
     * 其结果以 WebSocketProxyResultEvent 回到宿主
     *
     * @param isRetry 代理失败后的重试，直接走 http
     */
    public void getJsDataV2(BaseArgsV2 argsV2, boolean isRetry) {
        // A retry skips the websocket proxy even when it is connected, so a proxy failure falls
        // back to HTTP instead of looping back to the proxy.
        if (!isRetry && WebsocketsProxyService.isConnected()) {
            EventBus.getDefault().post(new WebSocketProxyEvent(from, argsV2));
            return;
        }
        BaseArgsV2.Data data = argsV2.getArgs() == null ? null : argsV2.getArgs().getData();
        // The payload is serialized again with Gson. For example, data {url: "/x", data: {"a":
        // "b"}} posts {"a":"b"} to /x, and a missing data key posts "{}".
        Object payload = data == null ? null : data.get(DATA);
        proxy(argsV2.getSn(), data == null ? null : data.getString(URL),
                payload == null ? "{}" : GsonUtils.getInstance().toJson(payload));
    }

    /**
     * 刷新 token（切换机构），成功后保存新 token 并把它交回 H5
     */
    public void refreshToken(FromJsBeanRefreshToken bean) {
        String sn = bean.getSn();
        // args is sent through toString(), or "{}" when absent.
        String json = bean.getArgs() == null ? "{}" : bean.getArgs().toString();
        HTTP_SERVICE.refreshToken(token, body(json))
                .compose(new CommonTransformerT<RefreshOrgBen>())
                .subscribe(new CommonSubscriber<RefreshOrgBen>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(RefreshOrgBen refreshOrgBen) {
                        if (view == null) {
                            return;
                        }
                        // With opFlag false, the error text from the bean goes back to H5 as a
                        // failure.
                        if (refreshOrgBen.isOpFlag()) {
                            // A throwaway OrgDataModel with a null view is used only for its
                            // onRefreshUpdate.
                            new OrgDataModel((OrgDataContract.RefreshDataView) null).onRefreshUpdate(refreshOrgBen);
                            // Updated before answering H5, so any proxy call the page makes next
                            // already uses the new token.
                            token = refreshOrgBen.getServiceResult();
                            view.onResponseSuccess(sn, Utils.setAppWebData(token), true);
                        } else {
                            view.onResponseFailed(sn, Utils.setAppErrorData(refreshOrgBen.getError()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The base handling runs first, then H5 gets the exception message when a
                        // view is still attached.
                        super.onError(e);
                        if (view != null) {
                            view.onResponseFailed(sn, Utils.setAppErrorData(e.getMessage()));
                        }
                    }
                });
    }

    public void release() {
        view = null;
        // Iterates over a copy so that removals made by the callbacks cannot disturb the loop.
        for (Call<ResponseBody> call : new ArrayList<>(calls)) {
            call.cancel();
        }
        calls.clear();
    }

    private void proxy(String sn, String url, String json) {
        // A null or empty url fails at once, with no network call.
        if (TextUtils.isEmpty(url)) {
            view.onResponseFailed(sn, Utils.setAppErrorData("url is empty"));
            return;
        }
        // When isNeedToken is false, the token is passed as null.
        Call<ResponseBody> call = HTTP_SERVICE.proxy(url, isNeedToken ? token : null, body(json));
        calls.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Removed first so that release no longer tries to cancel a finished call.
                calls.remove(call);
                if (view == null) {
                    return;
                }
                String result = null;
                try {
                    // A non-2xx status or an unreadable body leaves result null, and H5 gets the
                    // HTTP code, for example "网络错误(500)".
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    }
                } catch (Exception e) {
                    result = null;
                }
                if (result != null) {
                    view.onResponseSuccess(sn, result, true);
                } else {
                    view.onResponseFailed(sn, Utils.setAppErrorData("网络错误(" + response.code() + ")"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                calls.remove(call);
                // A cancelled call, such as one cancelled by release, fails silently.
                if (view != null && !call.isCanceled()) {
                    view.onResponseFailed(sn, Utils.setAppErrorData("网络连接失败:" + t.getMessage()));
                }
            }
        });
    }
}
