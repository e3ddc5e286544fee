/*
 * Arguments for opening a URL: the url and title, an integer flag, and an optional config. config
 * holds presentation switches (animation and its type, back title bar, transparent background) and
 * room fields (id, room id and name, av chat room id, owner). config is null when the input leaves
 * it out, so read its fields only after a null check. Its booleans default to false and flag
 * defaults to 0.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsOpenUrl {
    private String url;
    private String title;
    private int flag;
    private ConfigBean config;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getFlag() {
        return flag;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {
        private String type;
        private boolean animated;
        private String animationType;
        private boolean backTitleBar;
        private boolean bgTransparent;
        private String id;
        private String roomId;
        private String roomName;
        private String avChatRoomId;
        private String roomOwner;

        public String getType() {
            return type;
        }

        public boolean isAnimated() {
            return animated;
        }

        public String getAnimationType() {
            return animationType;
        }

        public boolean isBackTitleBar() {
            return backTitleBar;
        }

        public boolean isBgTransparent() {
            return bgTransparent;
        }

        public String getId() {
            return id;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getAvChatRoomId() {
            return avChatRoomId;
        }

        public String getRoomOwner() {
            return roomOwner;
        }
    }
}
