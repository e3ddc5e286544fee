/*
 * Arguments for sharing content: the target platform and share type, a title and description, the
 * web page URL, and a thumbnail and a high-definition image. All are plain strings, each null when
 * left out of the input.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsShareView {
    private String platform;
    private String shareType;
    private String title;
    private String description;
    private String webpageUrl;
    private String thumbImage;
    private String hdImage;

    public String getPlatform() {
        return platform;
    }

    public String getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getHdImage() {
        return hdImage;
    }
}
