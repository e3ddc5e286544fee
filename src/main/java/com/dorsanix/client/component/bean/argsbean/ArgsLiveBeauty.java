/*
 * Arguments holding a beauty style name plus integer white and ruddiness levels. The levels are 0
 * when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsLiveBeauty {
    private String beautyStyle;
    private int white;
    private int ruddiness;

    public String getBeautyStyle() {
        return beautyStyle;
    }

    public int getWhite() {
        return white;
    }

    public int getRuddiness() {
        return ruddiness;
    }
}
