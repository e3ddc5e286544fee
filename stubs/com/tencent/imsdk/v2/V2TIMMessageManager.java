// Stand-in for the Tencent IM SDK (V2TIM) message manager: builds messages, sends/queries them as the login user via V2TIMLocalService.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    private final V2TIMLocalService service = V2TIMLocalService.get();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        service.addAdvancedMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        service.removeAdvancedMsgListener(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.message.textElem = new V2TIMTextElem();
        message.message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.message.customElem = new V2TIMCustomElem();
        message.message.customElem.data = data;
        message.message.customElem.description = description;
        message.message.customElem.extension = extension;
        return message;
    }

    public V2TIMMessage createAtSignedGroupMessage(V2TIMMessage message, List<String> atUserList) {
        V2TIMMessage atMessage = message.copy();
        atMessage.message.groupAtUserList = atUserList == null ? null : new ArrayList<>(atUserList);
        return atMessage;
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // The priority argument is never passed on in this stub, while the Tencent IM SDK uses it
        // to rank group messages.
        service.sendMessage(service.getLoginUser(), message, receiver, groupID, onlineUserOnly, offlinePushInfo, callback);
        return message == null ? null : message.getMsgID();
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        service.getHistoryMessageList(option, callback);
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        service.findMessages(messageIDList, callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        service.deleteMessages(messages, callback);
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        service.revokeMessage(service.getLoginUser(), message, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        service.markC2CMessageAsRead(userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        service.markGroupMessageAsRead(groupID, callback);
    }
}
