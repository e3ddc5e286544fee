// Stand-in for the Tencent IM cloud behind the V2TIM API (real SDK needs libImSDK.so + Tencent's servers): in-memory IM service.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One process-wide in-memory IM service: the login, each user's conversations and messages, the groups and their
 * members. A message sent by any user id (sendMessage / revokeMessage take the acting user, so another user of this
 * process can be played) is stored for its receivers and handed to the advanced-message listeners when a receiver is
 * the user logged in here. Callbacks run on the main thread, like the real SDK's.
 */
public final class V2TIMLocalService {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_PERMISSION_DENIED = 10007;
    private static final int ERR_OWNER_CANNOT_QUIT = 10009;
    private static final int ERR_GROUP_NOT_FOUND = 10010;
    private static final int ERR_ALREADY_MEMBER = 10013;
    private static final int ERR_GROUP_ID_USED = 10021;
    private static final int ERR_REVOKE_TIME_LIMIT_GROUP = 10031;
    private static final int ERR_REVOKE_TIME_LIMIT_C2C = 20016;
    private static final long REVOKE_TIME_LIMIT_S = 120;
    private static final int MEMBER_PAGE = 100;
    // group tips types
    private static final int TIPS_JOIN = 1, TIPS_INVITE = 2, TIPS_QUIT = 3, TIPS_KICKED = 4, TIPS_INFO_CHANGE = 7;
    // group info change types
    private static final int CHANGE_NAME = 1, CHANGE_INTRODUCTION = 2, CHANGE_NOTIFICATION = 3, CHANGE_FACE_URL = 4, CHANGE_SHUT_UP_ALL = 8;
    private static final String WORK = "Work", AV_CHAT_ROOM = "AVChatRoom";

    private static final V2TIMLocalService INSTANCE = new V2TIMLocalService();

    private String loginUser;
    private long seq;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>(); // user -> id -> conversation
    private final Map<String, V2TIMGroupInfo> groups = new HashMap<>();
    private final Map<String, LinkedHashMap<String, V2TIMGroupMemberFullInfo>> members = new HashMap<>();

    private V2TIMLocalService() {
    }

    public static V2TIMLocalService get() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- plumbing

    private static final class IMException extends Exception {
        final int code;

        IMException(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private interface Op<T> {
        T run() throws IMException;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private <T> void call(V2TIMValueCallback<T> callback, Op<T> op) {
        try {
            final T result;
            synchronized (this) {
                result = op.run();
            }
            if (callback != null) {
                post(() -> callback.onSuccess(result));
            }
        } catch (IMException e) {
            if (callback != null) {
                post(() -> callback.onError(e.code, e.getMessage()));
            }
        }
    }

    private <T> void call(V2TIMCallback callback, Op<T> op) {
        call(callback == null ? null : new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        }, op);
    }

    private static IMException invalid(String desc) {
        return new IMException(ERR_INVALID_PARAMETERS, desc);
    }

    private static IMException denied(String desc) {
        return new IMException(ERR_PERMISSION_DENIED, desc);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String me() throws IMException {
        return acting(loginUser);
    }

    private static String acting(String userID) throws IMException {
        if (TextUtils.isEmpty(userID)) {
            throw new IMException(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return userID;
    }

    // ---------------------------------------------------------------- login / users

    void login(String userID, String userSig, V2TIMCallback callback) {
        call(callback, () -> {
            // Unlike the real login, the userSig is never verified, so any non-empty string logs
            // the given user in.
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                throw invalid("userID and userSig are required");
            }
            loginUser = userID;
            return null;
        });
    }

    void logout(V2TIMCallback callback) {
        call(callback, () -> {
            loginUser = null;
            return null;
        });
    }

    synchronized String getLoginUser() {
        return loginUser;
    }

    void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        call(callback, () -> {
            me();
            if (userIDList == null || userIDList.isEmpty()) {
                throw invalid("userIDList is empty");
            }
            List<V2TIMUserFullInfo> list = new ArrayList<>();
            for (String id : userIDList) {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                // Only userID is filled in, and nickname, avatar and the other profile fields stay
                // empty, whereas the real SDK returns each user's stored profile.
                info.userID = id;
                list.add(info);
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- groups

    private V2TIMGroupInfo group(String groupID) throws IMException {
        V2TIMGroupInfo group = groupID == null ? null : groups.get(groupID);
        if (group == null) {
            throw new IMException(ERR_GROUP_NOT_FOUND, "group not found or dismissed: " + groupID);
        }
        return group;
    }

    private int role(String groupID, String userID) {
        Map<String, V2TIMGroupMemberFullInfo> map = members.get(groupID);
        V2TIMGroupMemberFullInfo member = map == null ? null : map.get(userID);
        return member == null ? 0 : member.role;
    }

    private V2TIMGroupMemberFullInfo addMember(String groupID, String userID, int role) {
        V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
        member.userID = userID;
        member.role = role;
        member.joinTime = now();
        members.get(groupID).put(userID, member);
        return member;
    }

    private static V2TIMGroupMemberInfo memberInfo(String userID) {
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        info.userID = userID;
        return info;
    }

    void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        call(callback, () -> {
            String me = me();
            if (info == null || TextUtils.isEmpty(info.groupType)) {
                throw invalid("groupType is required");
            }
            String groupID = TextUtils.isEmpty(info.groupID)
                    ? "@TGS#" + UUID.randomUUID().toString().replace("-", "").substring(0, 9).toUpperCase() : info.groupID;
            if (groups.containsKey(groupID)) {
                throw new IMException(ERR_GROUP_ID_USED, "group id is used: " + groupID);
            }
            V2TIMGroupInfo group = info.copy();
            group.groupID = groupID;
            group.owner = me;
            group.createTime = now();
            groups.put(groupID, group);
            members.put(groupID, new LinkedHashMap<>());
            addMember(groupID, me, V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo m : memberList) {
                    if (m != null && !TextUtils.isEmpty(m.userID) && role(groupID, m.userID) == 0) {
                        addMember(groupID, m.userID, m.role == 0 ? V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER : m.role);
                    }
                }
            }
            return groupID;
        });
    }

    void joinGroup(String groupID, String message, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            V2TIMGroupInfo group = group(groupID);
            if (role(groupID, me) != 0) {
                throw new IMException(ERR_ALREADY_MEMBER, "already a group member");
            }
            if (WORK.equals(group.groupType)) {
                throw denied("a Work group is joined by invitation only");
            }
            addMember(groupID, me, V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            tips(groupID, TIPS_JOIN, me, Collections.singletonList(memberInfo(me)), null, null);
            return null;
        });
    }

    void quitGroup(String groupID, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            V2TIMGroupInfo group = group(groupID);
            int role = role(groupID, me);
            if (role == 0) {
                throw denied("not a group member");
            }
            if (role == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                if (!WORK.equals(group.groupType)) {
                    throw new IMException(ERR_OWNER_CANNOT_QUIT, "the group owner can't quit, dismiss the group instead");
                }
                group.owner = null;
            }
            members.get(groupID).remove(me);
            tips(groupID, TIPS_QUIT, me, Collections.singletonList(memberInfo(me)), null, Collections.singletonList(me));
            return null;
        });
    }

    void dismissGroup(String groupID, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            group(groupID);
            if (role(groupID, me) != V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                throw denied("only the group owner can dismiss the group");
            }
            // Members get no notice of the dismissal here, whereas the real SDK reports it to
            // group listeners. Each user's conversation and stored messages for the group are
            // kept.
            groups.remove(groupID);
            members.remove(groupID);
            return null;
        });
    }

    void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        call(callback, () -> {
            String me = me();
            V2TIMGroupInfo group = group(groupID);
            if (role(groupID, me) == 0 || AV_CHAT_ROOM.equals(group.groupType)) {
                throw denied("no permission to invite to this group");
            }
            if (userList == null || userList.isEmpty()) {
                throw invalid("userList is empty");
            }
            List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
            List<V2TIMGroupMemberInfo> invited = new ArrayList<>();
            for (String userID : userList) {
                V2TIMGroupMemberOperationResult result = new V2TIMGroupMemberOperationResult();
                result.memberID = userID;
                if (TextUtils.isEmpty(userID) || role(groupID, userID) != 0) {
                    result.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID;
                } else {
                    addMember(groupID, userID, V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                    invited.add(memberInfo(userID));
                    result.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC;
                }
                results.add(result);
            }
            if (!invited.isEmpty()) {
                tips(groupID, TIPS_INVITE, me, invited, null, null);
            }
            return results;
        });
    }

    void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        call(callback, () -> {
            String me = me();
            group(groupID);
            int myRole = role(groupID, me);
            if (myRole < V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                throw denied("only the group owner or an admin can remove members");
            }
            if (memberList == null || memberList.isEmpty()) {
                throw invalid("memberList is empty");
            }
            List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
            List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
            List<String> kickedIDs = new ArrayList<>();
            for (String userID : memberList) {
                V2TIMGroupMemberOperationResult result = new V2TIMGroupMemberOperationResult();
                result.memberID = userID;
                int role = role(groupID, userID);
                if (role == 0) {
                    result.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID;
                } else if (role >= myRole) {
                    result.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL;
                } else {
                    members.get(groupID).remove(userID);
                    kicked.add(memberInfo(userID));
                    kickedIDs.add(userID);
                    result.result = V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC;
                }
                results.add(result);
            }
            if (!kicked.isEmpty()) {
                tips(groupID, TIPS_KICKED, me, kicked, null, kickedIDs);
            }
            return results;
        });
    }

    void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        call(callback, () -> {
            String me = me();
            V2TIMGroupInfo group = group(groupID);
            if (role(groupID, me) == 0 && !AV_CHAT_ROOM.equals(group.groupType)) {
                throw denied("not a group member");
            }
            List<V2TIMGroupMemberFullInfo> all = new ArrayList<>();
            for (V2TIMGroupMemberFullInfo m : members.get(groupID).values()) {
                int bit = m.role == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER ? V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER
                        : m.role == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN ? V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN
                        : V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
                if (filter == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || (filter & bit) != 0) {
                    all.add(m);
                }
            }
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = Math.min(from + MEMBER_PAGE, all.size());
            V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
            result.memberInfoList = new ArrayList<>(all.subList(from, to));
            result.nextSeq = to < all.size() ? to : 0;
            return result;
        });
    }

    void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        call(callback, () -> {
            String me = me();
            if (groupIDList == null || groupIDList.isEmpty()) {
                throw invalid("groupIDList is empty");
            }
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            for (String groupID : groupIDList) {
                V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
                V2TIMGroupInfo group = groupID == null ? null : groups.get(groupID);
                if (group == null) {
                    result.resultCode = ERR_GROUP_NOT_FOUND;
                    result.resultMessage = "group not found or dismissed: " + groupID;
                } else {
                    V2TIMGroupInfo info = group.copy();
                    V2TIMGroupMemberFullInfo mine = members.get(groupID).get(me);
                    info.memberCount = members.get(groupID).size();
                    info.onlineCount = mine != null ? 1 : 0; // only the user logged in here is online
                    info.role = mine != null ? mine.role : 0;
                    info.joinTime = mine != null ? mine.joinTime : 0;
                    result.resultMessage = "";
                    result.groupInfo = info;
                }
                results.add(result);
            }
            return results;
        });
    }

    void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            if (info == null) {
                throw invalid("info is null");
            }
            V2TIMGroupInfo group = group(info.groupID);
            int role = role(group.groupID, me);
            if (role == 0 || (!WORK.equals(group.groupType) && role == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER)) {
                throw denied("no permission to modify this group");
            }
            List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
            if (info.groupName != null) {
                group.groupName = info.groupName;
                changes.add(change(CHANGE_NAME, info.groupName));
            }
            if (info.introduction != null) {
                group.introduction = info.introduction;
                changes.add(change(CHANGE_INTRODUCTION, info.introduction));
            }
            if (info.notification != null) {
                group.notification = info.notification;
                changes.add(change(CHANGE_NOTIFICATION, info.notification));
            }
            if (info.faceUrl != null) {
                group.faceUrl = info.faceUrl;
                changes.add(change(CHANGE_FACE_URL, info.faceUrl));
            }
            if (info.allMuted != null) {
                group.allMuted = info.allMuted;
                V2TIMGroupChangeInfo change = change(CHANGE_SHUT_UP_ALL, null);
                change.boolValue = info.allMuted;
                changes.add(change);
            }
            group.lastInfoTime = now();
            if (!changes.isEmpty()) {
                tips(group.groupID, TIPS_INFO_CHANGE, me, null, changes, null);
            }
            return null;
        });
    }

    private static V2TIMGroupChangeInfo change(int type, String value) {
        V2TIMGroupChangeInfo change = new V2TIMGroupChangeInfo();
        change.type = type;
        change.value = value;
        return change;
    }

    /** A group tips message from {@code opUser} to the members (and to {@code alsoTo}, e.g. who just left). */
    private void tips(String groupID, int type, String opUser, List<V2TIMGroupMemberInfo> memberList,
                      List<V2TIMGroupChangeInfo> changes, Collection<String> alsoTo) {
        V2TIMGroupTipsElem elem = new V2TIMGroupTipsElem();
        elem.groupID = groupID;
        elem.type = type;
        elem.opMember = memberInfo(opUser);
        elem.memberList = memberList;
        elem.groupChangeInfoList = changes;
        elem.memberCount = members.get(groupID).size();
        V2TIMMessage message = new V2TIMMessage();
        message.message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
        message.message.groupTipsElem = elem;
        Collection<String> to = new LinkedHashSet<>(members.get(groupID).keySet());
        if (alsoTo != null) {
            to.addAll(alsoTo);
        }
        // Group changes reach the logged-in user only as this tips message through
        // onRecvNewMessage. No group listener callbacks such as the real SDK's onMemberEnter are
        // made.
        deliver(opUser, message, null, groupID, to, true);
    }

    // ---------------------------------------------------------------- messages

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Sends {@code message} as {@code senderID} (the app sends as the login user). */
    public void sendMessage(String senderID, V2TIMMessage message, String receiver, String groupID, boolean onlineUserOnly,
                            V2TIMOfflinePushInfo offlinePushInfo, V2TIMValueCallback<V2TIMMessage> callback) {
        call(callback, () -> {
            String sender = acting(senderID);
            if (message == null) {
                throw invalid("message is null");
            }
            Collection<String> to = new LinkedHashSet<>();
            if (!TextUtils.isEmpty(groupID)) {
                V2TIMGroupInfo group = group(groupID);
                if (role(groupID, sender) == 0 && !AV_CHAT_ROOM.equals(group.groupType)) {
                    throw denied("not a group member");
                }
                if (group.isAllMuted() && role(groupID, sender) == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
                    throw denied("the group is muted");
                }
                group.lastMessageTime = now();
                to.add(sender);
                to.addAll(members.get(groupID).keySet());
            } else if (!TextUtils.isEmpty(receiver)) {
                to.add(sender);
                to.add(receiver);
            } else {
                throw invalid("receiver and groupID are both empty");
            }
            // The push info is only kept on the message, and no offline push is sent to any
            // receiver.
            message.message.offlinePushInfo = offlinePushInfo;
            return deliver(sender, message, receiver, groupID, to, !onlineUserOnly);
        });
    }

    private V2TIMMessage deliver(String sender, V2TIMMessage message, String receiver, String groupID,
                                 Collection<String> to, boolean store) {
        boolean group = !TextUtils.isEmpty(groupID);
        long nowMs = System.currentTimeMillis();
        V2TIMMessage.Message m = message.message;
        m.seq = ++seq;
        m.msgID = sender + "-" + nowMs / 1000 + "-" + m.seq;
        m.sender = sender;
        m.userID = group ? null : receiver;
        m.groupID = group ? groupID : null;
        m.clientTime = nowMs;
        m.serverTime = nowMs / 1000;
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        m.self = true;
        m.read = true;
        boolean tips = m.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
        for (String owner : to) {
            boolean self = owner.equals(sender);
            V2TIMMessage copy = self ? message : message.copy();
            if (!self) {
                copy.message.self = false;
                copy.message.read = false;
                copy.message.userID = group ? null : sender;
            }
            if (store) {
                V2TIMConversation conversation = conversation(owner, group ? null : copy.message.userID, m.groupID);
                conversation.messages.add(copy);
                conversation.lastMessage = copy;
                if (!self && !tips) {
                    // No conversation listener is told of this change, unlike in the real SDK, so
                    // the app sees new unread counts and last messages only when it fetches the
                    // conversations again.
                    conversation.unreadCount++;
                    addAtInfo(conversation, owner, m);
                }
            }
            if (!self && owner.equals(loginUser)) {
                post(() -> {
                    for (V2TIMAdvancedMsgListener listener : listeners) {
                        listener.onRecvNewMessage(copy);
                    }
                });
            }
        }
        return message;
    }

    private static void addAtInfo(V2TIMConversation conversation, String owner, V2TIMMessage.Message m) {
        if (m.groupAtUserList == null) {
            return;
        }
        boolean atMe = m.groupAtUserList.contains(owner);
        boolean atAll = m.groupAtUserList.contains(V2TIMGroupAtInfo.AT_ALL_TAG);
        if (atMe || atAll) {
            V2TIMGroupAtInfo info = new V2TIMGroupAtInfo();
            info.seq = m.seq;
            info.atType = atMe && atAll ? V2TIMGroupAtInfo.TIM_AT_ALL_AT_ME : atMe ? V2TIMGroupAtInfo.TIM_AT_ME : V2TIMGroupAtInfo.TIM_AT_ALL;
            conversation.groupAtInfoList.add(info);
        }
    }

    private Map<String, V2TIMConversation> conversationsOf(String userID) {
        Map<String, V2TIMConversation> map = conversations.get(userID);
        if (map == null) {
            map = new HashMap<>();
            conversations.put(userID, map);
        }
        return map;
    }

    private V2TIMConversation conversation(String owner, String userID, String groupID) {
        String id = groupID != null ? "group_" + groupID : "c2c_" + userID;
        V2TIMConversation conversation = conversationsOf(owner).get(id);
        if (conversation == null) {
            conversation = new V2TIMConversation();
            conversation.conversationID = id;
            conversation.type = groupID != null ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
            conversation.userID = groupID != null ? null : userID;
            conversation.groupID = groupID;
            conversation.showName = groupID != null ? groupID : userID;
            conversationsOf(owner).put(id, conversation);
        }
        refresh(conversation);
        return conversation;
    }

    private void refresh(V2TIMConversation conversation) {
        V2TIMGroupInfo group = conversation.groupID == null ? null : groups.get(conversation.groupID);
        if (group != null) {
            conversation.groupType = group.groupType;
            conversation.showName = TextUtils.isEmpty(group.groupName) ? group.groupID : group.groupName;
            conversation.faceUrl = group.faceUrl;
        }
    }

    void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        call(callback, () -> {
            String me = me();
            if (option == null || option.count <= 0 || TextUtils.isEmpty(option.userID) == TextUtils.isEmpty(option.groupID)) {
                throw invalid("set a count and one of userID / groupID");
            }
            if (!TextUtils.isEmpty(option.groupID)) {
                group(option.groupID);
            }
            V2TIMConversation conversation = conversationsOf(me).get(
                    TextUtils.isEmpty(option.groupID) ? "c2c_" + option.userID : "group_" + option.groupID);
            List<V2TIMMessage> list = new ArrayList<>();
            if (conversation == null) {
                return list;
            }
            // Cloud and local get types are served from the same in-memory list, because there is
            // no separate server history to fetch.
            boolean newer = option.getType == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
                    || option.getType == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_NEWER_MSG;
            List<V2TIMMessage> messages = conversation.messages;
            for (int i = 0; i < messages.size() && list.size() < option.count; i++) {
                V2TIMMessage m = messages.get(newer ? i : messages.size() - 1 - i);
                if (option.lastMsg == null || (newer ? m.message.seq > option.lastMsg.message.seq : m.message.seq < option.lastMsg.message.seq)) {
                    list.add(m);
                }
            }
            return list;
        });
    }

    void findMessages(List<String> msgIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        call(callback, () -> {
            String me = me();
            if (msgIDList == null || msgIDList.isEmpty()) {
                throw invalid("msgIDList is empty");
            }
            List<V2TIMMessage> found = new ArrayList<>();
            for (String id : msgIDList) {
                V2TIMMessage m = find(me, id);
                if (m != null) {
                    found.add(m);
                }
            }
            return found;
        });
    }

    private V2TIMMessage find(String owner, String msgID) {
        for (V2TIMConversation conversation : conversationsOf(owner).values()) {
            for (V2TIMMessage m : conversation.messages) {
                if (m.message.msgID.equals(msgID)) {
                    return m;
                }
            }
        }
        return null;
    }

    void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            if (messages == null || messages.isEmpty()) {
                throw invalid("messages is empty");
            }
            List<String> ids = new ArrayList<>();
            for (V2TIMMessage m : messages) {
                ids.add(m.message.msgID);
            }
            for (V2TIMConversation conversation : conversationsOf(me).values()) {
                if (conversation.messages.removeIf(m -> ids.contains(m.message.msgID))) {
                    int size = conversation.messages.size();
                    conversation.lastMessage = size == 0 ? null : conversation.messages.get(size - 1);
                }
            }
            return null;
        });
    }

    /** Revokes {@code message} as {@code operatorID} (the app revokes as the login user). */
    public void revokeMessage(String operatorID, V2TIMMessage message, V2TIMCallback callback) {
        call(callback, () -> {
            String operator = acting(operatorID);
            if (message == null || message.message.msgID == null) {
                throw invalid("message has not been sent");
            }
            V2TIMMessage.Message m = message.message;
            boolean own = operator.equals(m.sender);
            if (!own && (m.groupID == null || role(m.groupID, operator) < V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)) {
                throw denied("no permission to revoke this message");
            }
            if (own && now() - m.serverTime > REVOKE_TIME_LIMIT_S) {
                throw new IMException(m.groupID == null ? ERR_REVOKE_TIME_LIMIT_C2C : ERR_REVOKE_TIME_LIMIT_GROUP, "revoke time limit exceeded");
            }
            m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
            for (String owner : conversations.keySet()) {
                V2TIMMessage copy = find(owner, m.msgID);
                if (copy != null) {
                    copy.message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
                    if (owner.equals(loginUser) && !owner.equals(operator)) {
                        String msgID = m.msgID;
                        post(() -> {
                            for (V2TIMAdvancedMsgListener listener : listeners) {
                                listener.onRecvMessageRevoked(msgID);
                            }
                        });
                    }
                }
            }
            return null;
        });
    }

    void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            V2TIMConversation mine = conversationsOf(me).get("c2c_" + userID);
            if (mine != null) {
                mine.unreadCount = 0;
                for (V2TIMMessage m : mine.messages) {
                    m.message.read = true;
                }
            }
            V2TIMConversation peers = userID == null || conversations.get(userID) == null ? null : conversations.get(userID).get("c2c_" + me);
            if (peers != null) {
                for (V2TIMMessage m : peers.messages) {
                    if (m.message.self) {
                        m.message.peerRead = true;
                    }
                }
            }
            return null;
        });
    }

    void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        call(callback, () -> {
            V2TIMConversation conversation = conversationsOf(me()).get("group_" + groupID);
            if (conversation != null) {
                conversation.unreadCount = 0;
                conversation.groupAtInfoList.clear();
                for (V2TIMMessage m : conversation.messages) {
                    m.message.read = true;
                }
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- conversations

    void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        call(callback, () -> {
            String me = me();
            if (count <= 0) {
                throw invalid("count must be > 0");
            }
            List<V2TIMConversation> all = new ArrayList<>(conversationsOf(me).values());
            for (V2TIMConversation conversation : all) {
                refresh(conversation);
            }
            Collections.sort(all, (a, b) -> Long.compare(lastSeq(b), lastSeq(a)));
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = Math.min(from + count, all.size());
            V2TIMConversationResult result = new V2TIMConversationResult();
            result.conversationList = new ArrayList<>(all.subList(from, to));
            // nextSeq is a plain offset into the list sorted by newest last message, not a server
            // cursor. A conversation that gains a message between page calls moves to the front,
            // so the pages can shift and skip or repeat entries.
            result.nextSeq = to;
            result.finished = to >= all.size();
            return result;
        });
    }

    private static long lastSeq(V2TIMConversation conversation) {
        return conversation.lastMessage == null ? 0 : conversation.lastMessage.message.seq;
    }

    void deleteConversation(String conversationID, V2TIMCallback callback) {
        call(callback, () -> {
            conversationsOf(me()).remove(conversationID);
            return null;
        });
    }

    void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        call(callback, () -> {
            long total = 0;
            for (V2TIMConversation conversation : conversationsOf(me()).values()) {
                total += conversation.unreadCount;
            }
            return total;
        });
    }
}
