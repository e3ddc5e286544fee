/*
 * Holds two string constants; the private constructor blocks instantiation, so they are used only
 * statically.
 */
package com.dorsanix.client.component.common;

/**
 * 商城支付小程序的原始 id（测试包 / 正式包）
 */
public class ConstantValue {
    public static final String WX_SHOP_PAY_DEBUG_APPID = "gh_shop_pay_debug";
    public static final String WX_SHOP_PAY_RELEASE_APPID = "gh_shop_pay_release";

    private ConstantValue() {
    }
}
