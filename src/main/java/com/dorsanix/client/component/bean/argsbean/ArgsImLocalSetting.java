/*
 * Carries one local IM setting, whether new messages play a sound; as a Boolean it stays null
 * until set.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsImLocalSetting {
    /**
     * 接收新消息时是否提示音
     */
    private Boolean enableNewMessageTipsSound;


    public Boolean getEnableNewMessageTipsSound() {
        return enableNewMessageTipsSound;
    }

    public void setEnableNewMessageTipsSound(Boolean enableNewMessageTipsSound) {
        this.enableNewMessageTipsSound = enableNewMessageTipsSound;
    }
}
