/*
 * Builds the offline-push data that accompanies Tencent IM messages and looks up a single user's
 * display name. createTextOfflineCustomBean produces the custom bean, and createOfflinePushInfo
 * serializes that bean with Gson into the push info's ext bytes. In both methods, an
 * H5OfflineCustomBean argument takes precedence over the plain arguments when it is non-null.
 * getUsersInfo asks V2TIMManager for one profile and reports a name through UsersInfoCallback,
 * falling back to the logged-in user name.
 */
package com.dorsanix.client.component.im;

import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.H5OfflineCustomBean;
import com.dorsanix.client.component.bean.OfflineCustomBean;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LoginInfoUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    public static final int ERR_REVOKE_TIME_LIMIT_EXCEED = 6223;        // 撤回消息超时，app 会根据自己的业务逻辑提示相关信息
    public static final int ERR_REVOKE_TIME_LIMIT_SVR_MESSAGE = 20016;  // 消息未发送成功或者消息时间太久，已不支持撤回
    public static final int ERR_REVOKE_TIME_LIMIT_SVR_GROUP = 10031;    // 群只有主群支持撤回消息，其它子群不支持撤回消息
    /**
     * Log tag formed from the prefix plus the simple class name, giving "ZT5ChatProvider".
     */
    private static final String TAG = "ZT5" + ChatProvider.class.getSimpleName();
    /**
     * Default value used as the OPPO channel ID and the Huawei and VIVO categories when no H5 push
     * config is supplied.
     */
    private static final String CATEGORY = "IM";


    /**
     * Only static members exist, so instances are never needed.
     */
    private ChatProvider() {
    }

    /**
     * With an H5 bean, the recipient ID, chat type, product and page path come from that bean, so
     * toCid and chatType are ignored and only toName is used. Otherwise the product is "chat" and
     * a page path is built for the recipient.
     */
    public static OfflineCustomBean createTextOfflineCustomBean(String toCid,String toName, String chatType, H5OfflineCustomBean h5OfflineCustomBean) {
        String userId="";
        String groupId="";
        String name="";
        OfflineCustomBean offlineCustomBean;
        if(h5OfflineCustomBean!=null){
            offlineCustomBean = new OfflineCustomBean(h5OfflineCustomBean.getSendUserId(), toName, h5OfflineCustomBean.getChatType(), h5OfflineCustomBean.getH5Product(), h5OfflineCustomBean.getH5PagePath());
        }else {
            userId=toCid;
            name = toName;
            // groupId is always empty here; for toCid "u1" and toName "Amy" this gives
            // "/index.html#/main/chat?id=u1&userId=u1&groupId=&name=Amy".
            String h5PagePath = "/index.html#/main/chat?id="+userId+"&userId="+userId+"&groupId="+groupId+"&name="+name;

            offlineCustomBean = new OfflineCustomBean(toCid,name,chatType, "chat", h5PagePath);
        }
        return offlineCustomBean;
    }

    /**
     * 离线推送设置
     *
     * @param desc 推送内容
     * @param title 推送标题
     * @param h5OfflineCustomBean 写入扩展字段的自定义数据
     * @param h5Bean H5 提供的推送配置，不为空时优先使用
     * @return 离线推送信息
     */
    public static V2TIMOfflinePushInfo createOfflinePushInfo(String desc, String title, OfflineCustomBean h5OfflineCustomBean,H5OfflineCustomBean h5Bean) {
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        // The H5 config overrides title and desc; the Xiaomi channel is copied only when
        // non-empty, while the other vendor fields are copied as given.
        if(h5Bean!=null){
            v2TIMOfflinePushInfo.setTitle(h5Bean.getTitle());
            v2TIMOfflinePushInfo.setDesc(h5Bean.getDescription());
            v2TIMOfflinePushInfo.setAndroidOPPOChannelID(h5Bean.getAndroidOPPOChannelId());
            if(!TextUtils.isEmpty(h5Bean.getAndroidXIAOMIChannelId())) {
                v2TIMOfflinePushInfo.setAndroidXiaoMiChannelID(h5Bean.getAndroidXIAOMIChannelId());
            }
            v2TIMOfflinePushInfo.setAndroidHuaWeiCategory(h5Bean.getAndroidHuaWeiCategory());
            v2TIMOfflinePushInfo.setAndroidVIVOCategory(h5Bean.getAndroidVIVOCategory());
        }else {
            v2TIMOfflinePushInfo.setTitle(title);
            // An empty desc leaves the push description unset.
            if(!TextUtils.isEmpty(desc)) {
                v2TIMOfflinePushInfo.setDesc(desc);
            }

            v2TIMOfflinePushInfo.setExt(GsonUtils.getInstance().getGson().toJson(h5OfflineCustomBean).getBytes());


            v2TIMOfflinePushInfo.setAndroidOPPOChannelID(CATEGORY);
            // The Xiaomi channel comes from app config and is set only when that config exists and
            // its value is non-empty.
            if(DorsanixCloudApplication.getAppConfigDataBean()!=null){
                if(!TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().XM_CHANNEL_ID_IM)) {
                    v2TIMOfflinePushInfo.setAndroidXiaoMiChannelID( DorsanixCloudApplication.getAppConfigDataBean().XM_CHANNEL_ID_IM);
                }
            }
            v2TIMOfflinePushInfo.setAndroidHuaWeiCategory(CATEGORY);
            v2TIMOfflinePushInfo.setAndroidVIVOCategory(CATEGORY);
        }
        // Runs after both branches, so the custom bean always travels in ext even when the H5
        // config wins; a null bean becomes the JSON text null.
        v2TIMOfflinePushInfo.setExt(GsonUtils.getInstance().getGson().toJson(h5OfflineCustomBean).getBytes());
        return v2TIMOfflinePushInfo;
    }
    /**
     * Queries one ID asynchronously and answers through the callback from the SDK's callback. A
     * null callback is tolerated.
     */
    public static void getUsersInfo(String userId, UsersInfoCallback usersInfoCallback) {
        List<String> users=new ArrayList<>();
        users.add(userId);
        V2TIMManager.getInstance().getUsersInfo(users, new V2TIMSendCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Starts from the login name, so success still yields a name when the profile list
                // is empty or has no nickname.
                String userName=LoginInfoUtil.getInstance().getUserName();
                Log.w(TAG, "getUsersInfo-onSuccess-loginname:" + userName);
                if(v2TIMUserFullInfos!=null&&v2TIMUserFullInfos.size()>0&&v2TIMUserFullInfos.get(0)!=null){
                    if(!TextUtils.isEmpty(v2TIMUserFullInfos.get(0).getNickName())){
                        userName=v2TIMUserFullInfos.get(0).getNickName();
                        Log.w(TAG, "getUsersInfo-onSuccess-im-nickName:" + userName);
                    }
                }
                // Success is reported as true even when the login-name fallback was used.
                if(usersInfoCallback!=null){
                    usersInfoCallback.onResult(true,userName);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "getUsersInfo-onError-code:" + code+",desc:"+desc);
                if(usersInfoCallback!=null){
                    // On error the result is false, but a usable name is still supplied.
                    usersInfoCallback.onResult(false,LoginInfoUtil.getInstance().getUserName());
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
