// Stand-in for the Tencent IM SDK (V2TIM) conversation manager; backed by the in-memory V2TIMLocalService.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    private final V2TIMLocalService service = V2TIMLocalService.get();

    V2TIMConversationManager() {
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        service.getConversationList(nextSeq, count, callback);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        service.deleteConversation(conversationID, callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        service.getTotalUnreadMessageCount(callback);
    }
}
