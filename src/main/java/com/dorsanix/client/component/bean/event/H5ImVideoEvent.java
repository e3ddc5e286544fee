/*
 * Describes an audio or video call raised from the web layer, using public fields for timestamp,
 * nickname, call type, caller id and message id. It is Serializable, deepCopy builds an
 * independent instance, and toString prints every field for logging.
 */
package com.dorsanix.client.component.bean.event;

import java.io.Serializable;

public class H5ImVideoEvent implements Serializable {
    public long time;//音视频通话时间戳
    public String nickName;//昵称
    public int callType;//消息类型100 视频通话，101语音通话。
    public String senderUserId;//发起方，即拨打电话的人
    public String msgId;//消息id

    /**
     * Only time and nickName are set here; callType stays 0 and senderUserId and msgId stay null
     * until assigned directly.
     */
    public H5ImVideoEvent(long time, String nickName) {
        this.time = time;
        this.nickName = nickName;
    }


    /**
     * Returns null for null input; otherwise it copies all five fields into a new instance,
     * sharing the String references, which cannot change.
     */
    public static H5ImVideoEvent deepCopy(H5ImVideoEvent src) {
        if (src == null) {
            return null;
        }
        H5ImVideoEvent cloned =  new H5ImVideoEvent(src.time, src.nickName);
        cloned.senderUserId=src.senderUserId;
        cloned.msgId=src.msgId;
        cloned.callType=src.callType;
        return cloned;
    }

    @Override
    public String toString() {
        return "H5ImVideoEvent{" +
                "time=" + time +
                ", nickName='" + nickName + '\'' +
                ", senderUserId='" + senderUserId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", callType=" + callType +
                '}';
    }
}
