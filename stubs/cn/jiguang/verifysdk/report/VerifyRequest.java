// Stand-in for JVerification's verify request data.
package cn.jiguang.verifysdk.report;

public class VerifyRequest {
    public AuthConfig authConfig;
    public String configSource;
    public String operator;
    public String defaultOperator;
    public String operatorAppId;
    public String defaultOperatorAppId;
    public int retryLimit;
}
