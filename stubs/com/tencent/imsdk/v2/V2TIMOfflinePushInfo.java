// Stand-in for the Tencent IM SDK (V2TIM) offline push settings of a message (kept with the message; no push here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    String title;
    String desc;
    byte[] ext;
    String androidOPPOChannelID;
    String androidHuaWeiCategory;
    String androidVIVOCategory;
    String androidXiaoMiChannelID;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        this.androidOPPOChannelID = channelID;
    }

    public void setAndroidHuaWeiCategory(String category) {
        this.androidHuaWeiCategory = category;
    }

    public void setAndroidVIVOCategory(String category) {
        this.androidVIVOCategory = category;
    }

    public void setAndroidXiaoMiChannelID(String channelID) {
        this.androidXiaoMiChannelID = channelID;
    }
}
