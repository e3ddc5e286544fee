/*
 * Wraps the IM and live-room gateway calls: the IM login signature, device registration, the
 * enter-room check, the live signature, and reports of room entry or exit and of shares. Each call
 * goes through BaseModel.request with an EnvelopeSubscriber that parses the named bean and
 * forwards the result to one view. The two-argument constructor serves imLogin and
 * saveClientDevices; the five-argument constructor serves imLogin and the live-room calls. A call
 * whose view was not supplied finds that view null when it completes.
 */
package com.dorsanix.client.component.model.web;

import android.content.Context;
import android.os.Build;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.EnterRoomBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.LivePlayBean;
import com.dorsanix.client.component.bean.SaveClientDevicesBean;
import com.dorsanix.client.component.interfacee.contract.ImLoginContract;
import com.dorsanix.client.component.subscriber.EnvelopeSubscriber;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.Utils;

import java.util.HashMap;
import java.util.Map;


/**
 * IM 登录签名、设备登记与直播间相关接口
 */
public class IMLoginModel extends BaseModel {
    /**
     * final and set by both constructors, so imLogin works with either; each other view is set by
     * only one constructor.
     */
    private final ImLoginContract.ImLoginView imLoginView;
    private ImLoginContract.SaveClientDevicesView saveClientDevicesView;
    private ImLoginContract.LiveLoginView liveLoginView;
    private ImLoginContract.EnterLiveRoomView enterLiveRoomView;
    private ImLoginContract.ReportUserView reportUserView;
    private ImLoginContract.ReportUserShareView reportUserShareView;

    /**
     * Device-registration setup; the four live-room views stay null.
     */
    public IMLoginModel(ImLoginContract.ImLoginView imLoginView, ImLoginContract.SaveClientDevicesView saveClientDevicesView) {
        this.imLoginView = imLoginView;
        this.saveClientDevicesView = saveClientDevicesView;
    }

    /**
     * Live-room setup; saveClientDevicesView stays null.
     */
    public IMLoginModel(ImLoginContract.ImLoginView imLoginView, ImLoginContract.LiveLoginView liveLoginView,
                        ImLoginContract.EnterLiveRoomView enterLiveRoomView, ImLoginContract.ReportUserView reportUserView,
                        ImLoginContract.ReportUserShareView reportUserShareView) {
        this.imLoginView = imLoginView;
        this.liveLoginView = liveLoginView;
        this.enterLiveRoomView = enterLiveRoomView;
        this.reportUserView = reportUserView;
        this.reportUserShareView = reportUserShareView;
    }

    /**
     * 取 IM 的 userId/userSig
     */
    public void imLogin(String token) {
        // Sends only the token and an empty JSON object.
        request(HTTP_SERVICE.imLogin(token, body("{}")), new EnvelopeSubscriber<ImLoginBean>(ImLoginBean.class) {
            @Override
            protected void onSuccess(ImLoginBean bean) {
                imLoginView.onImLoginSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                imLoginView.onImLoginFatal(error);
            }
        });
    }

    /**
     * 登记本设备（每个版本一次）
     */
    public void saveClientDevices(Context context, String token) {
        // The config is read at call time, not at construction.
        AppConfigDataBean config = DorsanixCloudApplication.getAppConfigDataBean();
        Map<String, Object> params = new HashMap<>();
        // The body holds appId, sn, model, manufacturer, system in the form "Android <release>",
        // the version name, clientType and productId. It is a HashMap, so key order in the JSON is
        // not fixed.
        params.put("appId", AppIdManager.getInstance().getAppId());
        params.put("sn", Utils.getSN(context));
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("system", "Android " + Build.VERSION.RELEASE);
        params.put("version", SystemUtil.getAppVersionName(context));
        params.put("clientType", config.APP_TYPE);
        params.put("productId", config.PRODUCT_ID);
        request(HTTP_SERVICE.saveClientDevices(token, body(GsonUtils.getInstance().toJson(params))),
                new EnvelopeSubscriber<SaveClientDevicesBean>(SaveClientDevicesBean.class) {
                    @Override
                    protected void onSuccess(SaveClientDevicesBean bean) {
                        saveClientDevicesView.onSaveDevicesSuccess(bean);
                    }

                    @Override
                    protected void onFailure(String error) {
                        saveClientDevicesView.onSaveDevicesFaile(error);
                    }
                });
    }

    public void checkEnterRoom(String id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Body is {"id": id}.
        request(HTTP_SERVICE.checkEnterRoom(token, body(GsonUtils.getInstance().toJson(params))),
                new EnvelopeSubscriber<EnterRoomBean>(EnterRoomBean.class) {
                    @Override
                    protected void onSuccess(EnterRoomBean bean) {
                        enterLiveRoomView.onEnterSuccess(bean);
                    }

                    @Override
                    protected void onFailure(String error) {
                        // The error text is dropped because EnterLiveRoomView's failure method
                        // takes no argument.
                        enterLiveRoomView.onEnterFail();
                    }
                });
    }

    /**
     * 直播用的 userSig
     */
    public void getLiveSign(String token, String json) {
        // json is forwarded unchanged, so its shape is set entirely by the caller.
        request(HTTP_SERVICE.getLiveSign(token, body(json)), new EnvelopeSubscriber<LivePlayBean>(LivePlayBean.class) {
            @Override
            protected void onSuccess(LivePlayBean bean) {
                liveLoginView.onLiveLoginSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                liveLoginView.onLiveLoginFatal(error);
            }
        });
    }

    public void reportUserEnterLeaveRoom(String token, String json) {
        // Answers with LivePlayBean, the same bean as getLiveSign, through the ReportUserView
        // callbacks.
        request(HTTP_SERVICE.reportUserEnterLeaveRoom(token, body(json)), new EnvelopeSubscriber<LivePlayBean>(LivePlayBean.class) {
            @Override
            protected void onSuccess(LivePlayBean bean) {
                reportUserView.onReportSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                reportUserView.onReportFail(error);
            }
        });
    }

    public void reportUserShare(String token, String json) {
        // Same bean type as the enter/leave report, but delivered to the separate
        // ReportUserShareView.
        request(HTTP_SERVICE.reportUserShare(token, body(json)), new EnvelopeSubscriber<LivePlayBean>(LivePlayBean.class) {
            @Override
            protected void onSuccess(LivePlayBean bean) {
                reportUserShareView.onReportSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                reportUserShareView.onReportFail(error);
            }
        });
    }
}
