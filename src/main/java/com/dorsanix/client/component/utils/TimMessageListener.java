/*
 * Turns IM SDK callbacks into app events. Each new message is turned into JSON, logged, and routed
 * by its element type. Text messages ring, go to the web layer as an AppCallWebEvent, and raise a
 * notification while the app is in the background. Custom messages go to the web layer the same
 * way, and call invites marked by actionType become an H5ImVideoEvent or a VOIP notification.
 * Group tips are mapped to app tip codes and passed to DorsanixCloudApplication, and revocations
 * look up the message to build a group_ or c2c_ conversation id before telling the web layer.
 */
package com.dorsanix.client.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.H5ImVideoBean;
import com.dorsanix.client.component.bean.H5ImVideoDataBean;
import com.dorsanix.client.component.bean.ImMessageBean;
import com.dorsanix.client.component.bean.NotificationRecordBean;
import com.dorsanix.client.component.bean.OfflineCustomBean;
import com.dorsanix.client.component.bean.TimMsgEvent;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.H5ImVideoEvent;
import com.dorsanix.client.component.bean.im.IMC2CMessage;
import com.dorsanix.client.component.bean.im.IMCustomMessage;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.im.ChatProvider;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimMessageListener extends V2TIMAdvancedMsgListener {
    private String TAG = "ZT5";
    private static final int TIP_TYPE_MEMBER_ONLINE = 13;
    private static final int TIP_TYPE_MEMBER_OFFLINE = 12;
    /**
     * Compared against actionType and call_type in call invites, and used as the conversation type
     * for messages without a groupID when the offline bean is built.
     */
    private String ONE = "1";
    private static final String GROUP_PREFIX = "group_";
    private static final String C2C_PREFIX = "c2c_";
    private static final String STRING_GROUP_FORMAT = "group_%s";
    private static final String STRING_C2C_FORMAT = "c2c_%s";
    public  static final String AUDIO_CALL = "audioCall";//语音通话
    public static final String APP = "app";
    private static final String MSG_ID_LOG = "msgID:";
    private static final String ERROR = "error:";
    private static final int CALL_TYPE_VIDEO = 2;
    private static final String LOG_API_VIDEO_RECV = "TimMessageListener.onRecvNewMessage.videoCall";
    private static final String VIDEO_LOG_RAW = "收到含actionType的自定义消息";
    private static final String TOKEN = "token";
    private static final String ACTION_TYPE_KEY = "actionType";
    private static final String CALL_TYPE_TWO = "2";
    private static final int CALL_TYPE_AUDIO = 1;
    String callTypeRegex2 = ".*\\\\\"call_type\\\\\":\\s*(1|2).*";
    String callTypeRegex = ".*\"call_type\":\\s*(1|2).*";
    String actionTypeRegex = ".*\"actionType\":\\s*1.*";
    String actionTypeRegexHandUp = ".*\"actionType\":\\s*5.*";

    /**
     * Suppression window in milliseconds for repeated call notifications; with a record at time
     * 5000, a new invite at 5800 is skipped (800 < 1000), but one at 6000 is shown.
     */
    public static final long TIME_INTERVAL = 1000L;
    /**
     * Maps a userId to the last call notification shown for that user; it is written only after a
     * notification passes isIgnoreMsg, and entries are replaced, never removed, in this class.
     */
    private HashMap<String,NotificationRecordBean> recordMap = new HashMap<>();

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully constructed listener,
     * not a partly published one.
     */
    private static volatile TimMessageListener INSTANCE;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating a listener with its
     * own recordMap.
     */
    public static TimMessageListener getInstance() {
        if (INSTANCE == null) {
            synchronized (TimMessageListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TimMessageListener();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
        super.onRecvNewMessage(v2TIMMessage);
        // The whole handler runs in one try, so any runtime failure is reported through
        // saveCrashInfo2File instead of escaping into the SDK callback.
        try {

            String groupID = v2TIMMessage.getGroupID();
            String userId = v2TIMMessage.getUserID();
            // 将整个消息对象转换为 JSON 字符串
            String  v2TIMMessageItemJson = GsonUtils.getInstance().toJson(v2TIMMessage);
            // Reparsed into ImMessageBean only to read the send time and nickname; if the JSON has
            // no message object, the defaults below are kept.
            ImMessageBean imMessageBean = GsonUtils.getInstance().getGson().fromJson(v2TIMMessageItemJson, ImMessageBean.class);
            LogUtil.log(TAG,"TimMessageListener-onRecvNewMessage:"+v2TIMMessageItemJson);
            LogUtil.log(TAG,"TimMessageListener-onRecvNewMessage=imMessageBean:"+imMessageBean);
            // Runs before any filtering, so every custom message with actionType is reported
            // remotely even if it is later dropped as self-sent or stale.
            reportVideoMsgIfNeeded(v2TIMMessage, v2TIMMessageItemJson);
            // Stays 0 when the bean gives no time, so the freshness checks for call invites then
            // compare against 0.
            long timestamp = 0;
            String nickName = "有人";
            if(null != imMessageBean && null != imMessageBean.getMessage()) {
                timestamp = imMessageBean.getMessage().getTime();
                nickName = imMessageBean.getMessage().getNickName();
                // Empty nicknames and the literal placeholders undefined or null, in any case,
                // fall back to the default name.
                if (TextUtils.isEmpty(nickName) || "undefined".equalsIgnoreCase(nickName) || "null".equalsIgnoreCase(nickName)) {
                    nickName = "有人";
                }
            }
            // Group tips are handled whatever the element type, and before the userId check, so a
            // tip message without a userID still reaches handleGroupTipsMessage.
            if (v2TIMMessage.getGroupTipsElem() != null) {
                handleGroupTipsMessage(v2TIMMessage);
            }
            // Messages with no userID stop here, after any group tip handling.
            if(!TextUtils.isEmpty(userId)){
                if(v2TIMMessage.getElemType() ==  V2TIMMessage.V2TIM_ELEM_TYPE_TEXT){
                    //文本消息
                    if (!v2TIMMessage.isSelf()) {
                        //播放铃声
                        ImMessageRingPlayer.play(DorsanixCloudApplication.getApplicationsContext(), timestamp, TextUtils.isEmpty(groupID) ? userId : groupID, !TextUtils.isEmpty(groupID));
                    }
                    if(null != v2TIMMessage.getTextElem()) {
                        // Wraps the text in an ApiResult and posts it to the web layer as
                        // recivedC2CTextMessage; the revoked flag is true only for a locally
                        // revoked status.
                        com.dorsanix.client.component.bean.ApiResult<IMC2CMessage> result = new com.dorsanix.client.component.bean.ApiResult();
                        IMC2CMessage IMC2CMessage = new IMC2CMessage();
                        IMC2CMessage.setMsgId(v2TIMMessage.getMsgID());
                        IMC2CMessage.setSender(v2TIMMessage.getSender());
                        IMC2CMessage.setIsRevoked(v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                        IMC2CMessage.setUserId(userId);
                        IMC2CMessage.setNickName(v2TIMMessage.getNickName());
                        IMC2CMessage.setTimestamp(v2TIMMessage.getTimestamp());
                        IMC2CMessage.TextElem textElem = new IMC2CMessage.TextElem();
                        textElem.setText(v2TIMMessage.getTextElem().getText());
                        IMC2CMessage.setTextElem(textElem);
                        result.setServiceResult(IMC2CMessage);
                        EventBus.getDefault().post(new AppCallWebEvent( "recivedC2CTextMessage",GsonUtils.getInstance().toJson(result)));
                    }
                    // The conversation type is "1" when there is no groupID and "2" when there is
                    // one.
                    OfflineCustomBean offlineCustomBean = ChatProvider.createTextOfflineCustomBean(userId,
                            nickName,TextUtils.isEmpty(groupID)? (ONE):("2"),null);
                    LogUtil.log(TAG,"TimMessageListener-onRecvNewMessage-TEXT-offlineCustomBean:"+offlineCustomBean);
                    // A system notification is raised only while the app is not in the foreground;
                    // the body uses the text element first and falls back to the offline push
                    // description when that text is empty or missing.
                    if(!isAppForeground(DorsanixCloudApplication.getApplicationsContext())){
                        String text = "";
                        if(null != v2TIMMessage.getTextElem()) {
                            text = v2TIMMessage.getTextElem().getText();
                        }
                        if(TextUtils.isEmpty(text) && null != v2TIMMessage.getOfflinePushInfo()) {
                            text = v2TIMMessage.getOfflinePushInfo().getDesc();
                        }
                        LogUtil.log(TAG,"getSender:"+v2TIMMessage.getSender()+",getDesc:"
                                +(null != v2TIMMessage.getOfflinePushInfo() ? v2TIMMessage.getOfflinePushInfo().getDesc() : null)+
                                ",getNickName:"+v2TIMMessage.getNickName()+","
                                +(null != v2TIMMessage.getTextElem() ? v2TIMMessage.getTextElem().getText() : null));
                        NotificationManager.sendNotification(DorsanixCloudApplication.getApplicationsContext(),"IM",nickName,text,offlineCustomBean);

                    }
                }else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    TimMsgEvent timMsgEvent= new TimMsgEvent(v2TIMMessage.getTextElem(),
                            TimMsgEvent.MessageType.MESSAGETEXT);
                    EventBus.getDefault().post(timMsgEvent);
                } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    //自定义消息
                    V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
                    if (v2TIMCustomElem == null) {
                        return;
                    }
                    try {
                        // Decoded as UTF-8 explicitly, so the JSON sent to the web layer does not
                        // depend on the device charset.
                        String data = new String(v2TIMCustomElem.getData(), StandardCharsets.UTF_8);
                        com.dorsanix.client.component.bean.ApiResult<com.dorsanix.client.component.bean.im.IMCustomMessage> result = new com.dorsanix.client.component.bean.ApiResult();
                        com.dorsanix.client.component.bean.im.IMCustomMessage customMessage = new com.dorsanix.client.component.bean.im.IMCustomMessage();
                        customMessage.setMsgId(v2TIMMessage.getMsgID());
                        customMessage.setSender(v2TIMMessage.getSender());
                        customMessage.setIsRevoked(v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                        customMessage.setUserId(userId);
                        customMessage.setTimestamp(v2TIMMessage.getTimestamp());
                        com.dorsanix.client.component.bean.im.IMCustomMessage.CustomElem customElem = new IMCustomMessage.CustomElem();
                        customElem.setData(data);
                        customElem.setDesc(v2TIMCustomElem.getDescription());
                        // The extension is optional raw bytes; it is sent as single-line Base64
                        // (NO_WRAP) so it fits in a JSON string, and it stays unset when absent.
                        if (v2TIMCustomElem.getExtension() != null) {
                            customElem.setExtension(Base64.encodeToString(v2TIMCustomElem.getExtension(), Base64.NO_WRAP));
                        }
                        customMessage.setCustomElem(customElem);
                        result.setServiceResult(customMessage);
                        EventBus.getDefault().post(new AppCallWebEvent( "recivedC2CTextMessage",GsonUtils.getInstance().toJson(result)));
                    } catch (Exception e) {
                        LogUtil.log(TAG,"pushC2CCustomMessage error:"+e.getMessage());
                    }
                    // Descriptions with this prefix go to listeners as a TimMsgEvent and skip the
                    // call-invite parsing entirely.
                    if (!TextUtils.isEmpty(v2TIMCustomElem.getDescription()) && v2TIMCustomElem.getDescription().startsWith("YUNWENZHEN.")) {
                        TimMsgEvent timMsgEvent = new TimMsgEvent(v2TIMCustomElem,
                                TimMsgEvent.MessageType.MESSAGECUSTOM);
                        EventBus.getDefault().post(timMsgEvent);
                    } else {
                        String customMessage = new String(v2TIMCustomElem.getData());
                        LogUtil.log(TAG, "ZT5-IM消息-TimMessageListener.onRecvNewMessage() IM_CUSTOM_PUSH_MESSAGE:" + customMessage);
                        // The substring test is a cheap filter before the Gson parse; malformed
                        // JSON here throws to the outer catch and is reported as a crash.
                        if (!TextUtils.isEmpty(customMessage) && customMessage.contains("actionType")) {
                            H5ImVideoBean imVideoBean = GsonUtils.getInstance().getGson().fromJson(customMessage, H5ImVideoBean.class);
                            // An invite needs actionType "1" and a non-empty data field, which
                            // holds a second JSON string parsed below.
                            if(null != imVideoBean && ONE.equals(imVideoBean.getActionType())
                                    && !TextUtils.isEmpty(imVideoBean.getData())) {
                                H5ImVideoDataBean dataBean = GsonUtils.getInstance().getGson().fromJson(imVideoBean.getData(), H5ImVideoDataBean.class);
                                // The call type must be "1" or "2", and the raw data must also
                                // mention videoCall or audioCall.
                                if(null!= dataBean && (ONE.equals(dataBean.getCall_type()) || CALL_TYPE_TWO.equals(dataBean.getCall_type()))
                                        && (imVideoBean.getData().contains("videoCall") || imVideoBean.getData().contains("audioCall"))) {
                                    // Accepted only when sent by someone else, a token is stored,
                                    // the send time is later than LOGIN_TIME, and the message is
                                    // at most 30000 ms old; sent at 100000 and received at 125000
                                    // passes (25000), received at 131000 is dropped. The time is
                                    // compared with currentTimeMillis, so it must be in
                                    // milliseconds.
                                    if(!v2TIMMessage.isSelf() && hasLoginToken() && timestamp > BaseWebActivity.LOGIN_TIME && System.currentTimeMillis() - timestamp <=30000){
                                        H5ImVideoEvent event = new H5ImVideoEvent(timestamp,nickName);
                                        event.senderUserId = v2TIMMessage.getSender();
                                        event.msgId = v2TIMMessage.getMsgID();
                                        // Audio wins when the data mentions audioCall, even if
                                        // videoCall also appears; otherwise it is a video call.
                                        event.callType = imVideoBean.getData().contains(AUDIO_CALL) ? CALL_TYPE_AUDIO : CALL_TYPE_VIDEO;
                                        // In the background the invite becomes a notification; in
                                        // the foreground the event is posted for the UI to show
                                        // the call.
                                        if(!isAppForeground(DorsanixCloudApplication.getApplicationsContext())) {
                                            // The record is stored before sending, so a second
                                            // invite from the same user within TIME_INTERVAL is
                                            // skipped; skipped invites do not refresh the record.
                                            if(!isIgnoreMsg(userId)) {
                                                NotificationRecordBean notificationRecordBean = new NotificationRecordBean(userId, nickName, System.currentTimeMillis());
                                                recordMap.put(userId, notificationRecordBean);

                                                String text = nickName + (event.callType == CALL_TYPE_AUDIO ? "邀请您进行语音通话" : "邀请您进行视频通话");
                                                // Type "3" for an audio call and "4" for a video
                                                // call, chosen by the same audioCall test as
                                                // callType.
                                                String type = imVideoBean.getData().contains(AUDIO_CALL) ? "3" : "4";
                                                OfflineCustomBean offlineCustomBean = new OfflineCustomBean(userId, nickName, type);
                                                offlineCustomBean.setTime(timestamp);
                                                offlineCustomBean.setH5ImVideoEvent(event);
                                                // The fixed notification id 10086 makes a newer
                                                // invite replace the older one and lets the cancel
                                                // below remove it.
                                                NotificationManager.sendNotification(DorsanixCloudApplication.getApplicationsContext(),
                                                        10086, "VOIP", text, text, offlineCustomBean);
                                            }
                                        }else{
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                }
                            }else if(null != imVideoBean){
                                NotificationManager.cancelNotification(DorsanixCloudApplication.getApplicationsContext(), 10086);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            saveCrashInfo2File(e);
        }
    }


    /**
     * The revoked id is looked up asynchronously; exactly one of the two callbacks calls
     * notifyRevoked, with an empty conversation id when the lookup fails or finds nothing.
     */
    @Override
    public void onRecvMessageRevoked(final String msgID) {
        super.onRecvMessageRevoked(msgID);

        try {
            LogUtil.log(TAG, "TimMessageListener-onRecvMessageRevoked msgID:" + msgID);
            List<String> list = new ArrayList<>();
            list.add(msgID);

            V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    LogUtil.log(TAG, "onRecvMessageRevoked findMessages onError code:" + code + ",desc:" + desc);
                    notifyRevoked(msgID, "");
                }

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    String conversationId = "";
                    // Only one id was requested, so the first result is the revoked message.
                    if (v2TIMMessages != null && !v2TIMMessages.isEmpty() && v2TIMMessages.get(0) != null) {
                        conversationId = buildConversationId(v2TIMMessages.get(0));
                    }
                    notifyRevoked(msgID, conversationId);
                }
            });
        } catch (Exception e) {
            // Catches only failures thrown while starting the lookup, not errors reported later
            // through the callback.
            LogUtil.log(TAG, "onRecvMessageRevoked error:" + e.getMessage());
            Http.sendLog(
                    "TimMessageListener.onRecvMessageRevoked",
                    MSG_ID_LOG + msgID,
                    ERROR + e.getMessage(),
                    "warn"
            );

        }
    }

    /**
     * A group ID takes priority over a user ID; the result is an empty string when neither is set
     * or reading them throws.
     */
    private String buildConversationId(V2TIMMessage message) {
        try {
            String groupId = message.getGroupID();
            if (!TextUtils.isEmpty(groupId)) {
                return withPrefix(groupId, GROUP_PREFIX, STRING_GROUP_FORMAT);
            }
            String userId = message.getUserID();
            if (!TextUtils.isEmpty(userId)) {
                return withPrefix(userId, C2C_PREFIX, STRING_C2C_FORMAT);
            }
        } catch (Exception e) {
            LogUtil.log(TAG, "buildConversationId error:" + e.getMessage());
        }
        return "";
    }

    /**
     * Prevents a doubled prefix: "group_42" is returned as is, while "42" becomes "group_42".
     * Callers ensure value is not empty.
     */
    private String withPrefix(String value, String prefix, String format) {
        if (value.startsWith(prefix)) {
            return value;
        }
        return String.format(format, value);
    }

    /**
     * The web layer gets an ApiResult holding msgId and conversationId under the
     * onRecvMessageRevoked event name.
     */
    private void notifyRevoked(String msgId, String conversationId) {
        try {
            ApiResult<HashMap<String, String>> result = new ApiResult();
            HashMap<String, String> data = new HashMap<>(2);
            data.put("msgId", msgId);
            data.put("conversationId", conversationId);
            result.setServiceResult(data);
            EventBus.getDefault().post(new AppCallWebEvent("onRecvMessageRevoked", GsonUtils.getInstance().toJson(result)));
        } catch (Exception e) {
            LogUtil.log(TAG, "notifyRevoked error:" + e.getMessage());
            Http.sendLog(
                    "TimMessageListener.notifyRevoked",
                    MSG_ID_LOG + msgId,
                    ERROR + e.getMessage(),
                    "warn"
            );
        }
    }

    /**
     * Reports only custom messages whose UTF-8 data contains actionType. The judge string records
     * the sender, token, foreground and login-time values that the invite checks use, so the
     * remote log shows why an invite was or was not shown.
     */
    private void reportVideoMsgIfNeeded(V2TIMMessage message, String rawMsg) {
        try {
            if (message == null || message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = message.getCustomElem();
            if (elem == null || elem.getData() == null) {
                return;
            }
            String content = new String(elem.getData(), StandardCharsets.UTF_8);
            if (!content.contains(ACTION_TYPE_KEY)) {
                return;
            }
            String judge = "isSelf:" + message.isSelf()
                    + ";hasToken:" + hasLoginToken()
                    + ";foreground:" + isAppForeground(DorsanixCloudApplication.getApplicationsContext())
                    + ";loginTime:" + BaseWebActivity.LOGIN_TIME;
            Http.sendLog(
                    LOG_API_VIDEO_RECV,
                    "data:" + content + ";judge:" + judge + ";msgJson:" + rawMsg,
                    VIDEO_LOG_RAW,
                    "warn"
            );
        } catch (Exception e) {
            LogUtil.log(TAG, "reportVideoMsgIfNeeded error:" + e.getMessage());
        }
    }

    /**
     * A missing or empty stored token counts as no token, which blocks call invites and shows in
     * the report judge string.
     */
    private boolean hasLoginToken() {
        String token = (String) SpUtils.get(TOKEN, "");
        return !TextUtils.isEmpty(token);
    }

    private void handleGroupTipsMessage(V2TIMMessage message) {
        try {

            V2TIMGroupTipsElem tipsElem = message.getGroupTipsElem();
            if (tipsElem == null) {
                return;
            }
            int sdkType = tipsElem.getType();
            String groupId = tipsElem.getGroupID();
            // opUserId is empty when the tip has no operator, and a null member list is replaced
            // by an empty one, so the application never receives null for either.
            String opUserId = tipsElem.getOpMember() != null ? tipsElem.getOpMember().getUserID() : "";
            List<V2TIMGroupMemberInfo> members = tipsElem.getMemberList();
            List<V2TIMGroupMemberInfo> memberList = members != null ? members : new ArrayList<>();

            int pushType;
            // SDK types 1 and 3 depend on the cached group state. If it is -1, the tip goes to
            // resolveGroupTipOnlineOffline and stops here. If it is 1, type 1 becomes code 13 and
            // type 3 becomes code 12. Otherwise the normal mapping applies, where type 1 gives -1
            // and is dropped, and type 3 gives 2.
            if (sdkType == 1 || sdkType == 3) {
                int desiredLiveState = DorsanixCloudApplication.isLiveGroupCached(groupId);
                if (desiredLiveState == -1) {
                    DorsanixCloudApplication.resolveGroupTipOnlineOffline(sdkType, groupId, opUserId, memberList);
                    return;
                }

                boolean shouldBeOnline = (sdkType == 1);
                if (desiredLiveState == 1) {
                    pushType = shouldBeOnline ? TIP_TYPE_MEMBER_ONLINE : TIP_TYPE_MEMBER_OFFLINE;
                } else {
                    pushType = mapGroupTipType(sdkType);
                }
            } else {
                pushType = mapGroupTipType(sdkType);
            }
            // Types with no mapping come back as -1 and produce no event.
            if (pushType < 0) {
                return;
            }

            // opType is 2 only for push type 1 (SDK type 2); every other push type sends 0.
            int opType = (pushType == 1) ? 2 : 0;
            String newGroupName = "";
            // Push type 6 comes from SDK type 7; the first change entry of type 1 supplies the new
            // group name, otherwise an empty name is sent.
            if (pushType == 6 && tipsElem.getGroupChangeInfoList() != null) {
                for (V2TIMGroupChangeInfo changeInfo : tipsElem.getGroupChangeInfoList()) {
                    if (changeInfo != null && changeInfo.getType() == 1) {
                        newGroupName = changeInfo.getValue();
                        break;
                    }
                }
            }

            DorsanixCloudApplication.sendGroupTipEventNotice(pushType, opUserId, groupId, memberList, opType, newGroupName);
        } catch (Exception e) {
            // On failure the whole message is turned into JSON and sent with the error so the tip
            // can be examined remotely.
            LogUtil.log(TAG, "handleGroupTipsMessage error:" + e.getMessage());
            Http.sendLog(
                    "TimMessageListener.handleGroupTipsMessage()",
                    "msg:" + GsonUtils.getInstance().toJson(message),
                    ERROR + e.getMessage(),
                    "warn");
        }
    }

    //记录崩溃信息到服务器
    private String saveCrashInfo2File(Throwable ex) {
        // Writes the trace of ex and each nested cause into one string and sends it as a
        // warn-level AppLog with the stored token. Any failure here is swallowed, and the method
        // returns null in every case.
        try {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder();
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            String result = writer.toString();
            sb.append(result);
            //发送服务器


            AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
            // The error code is "AND", then the configured app type or "yfc" when it is empty,
            // then a fixed suffix; an empty type gives "ANDyfc0001400010".
            appLog.setErrCode("AND"+(TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE)
                    ?"yfc":DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE)
                    +"0001400010");
            appLog.setErrMsg(sb.toString());
            appLog.setErrLevel("warn");
            appLog.setEventName(APP);
            appLog.setRemark(APP);
            appLog.setToken((String)SpUtils.get(TOKEN,""));
            // The log is sent over the network only when the app config enables sending logs.
            if(DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when this user has a record and less than TIME_INTERVAL has passed since it was
     * stored; no record, or an old one, lets the notification through.
     */
    private boolean isIgnoreMsg (String userId) {

        NotificationRecordBean notificationRecordBean = recordMap.get(userId);
        if(null != notificationRecordBean) {
           if (System.currentTimeMillis() - notificationRecordBean.getTime() < TIME_INTERVAL){
               return true;
           }
        }
        return false;
    }

    /**
     * 判断APP当前是否处于前台
     * @param context
     * @return
     */
    public static boolean isAppForeground(Context context) {
        // Finds the first process with IMPORTANCE_FOREGROUND and compares its name with this
        // package. A null or empty list, or another foreground process listed first, gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取运行中的进程列表
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null||appProcesses.size()==0) {
            return false;
        }
        // 遍历进程列表，查找第一个前台进程并判断其是否为当前应用
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return appProcess.processName.equals(context.getPackageName());
            }
        }
        return false;
    }

    /**
     * SDK types 2 to 8 map to one less (7 becomes 6), types 9 to 11 keep their value, and every
     * other type gives -1, so no input produces code 8.
     */
    private int mapGroupTipType(int v2TipType) {
        switch (v2TipType) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            default:
                return -1;
        }
    }
}
