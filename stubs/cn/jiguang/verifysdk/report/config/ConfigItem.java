// Stand-in for JVerification's report switches (1 = report), part of the config the JIGUANG cloud sends.
package cn.jiguang.verifysdk.report.config;

public class ConfigItem {
    public int initSwitch = 1;
    public int envSwitch = 1;
    public int authPageShowSwitch = 1;
}
