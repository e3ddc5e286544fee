// Stand-in for the DingTalk share SDK: a shared message wrapping one media object.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public IMediaObject mMediaObject;

    public interface IMediaObject {
    }
}
