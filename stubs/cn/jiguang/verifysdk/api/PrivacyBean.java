// Stand-in for JVerification: one privacy document (name, URL, separator) linked from the sign-in page.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public PrivacyBean(String name, String url, String separator) {
    }
}
