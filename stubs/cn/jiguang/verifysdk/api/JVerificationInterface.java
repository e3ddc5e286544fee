// Stand-in for JIGUANG JVerification (one-tap carrier sign-in via the operator's cloud): init succeeds, sign-in hands back the
// token set with setToken, else is not available.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Callbacks come on the main thread, as the sign-in screens expect. */
public class JVerificationInterface {
    public static final int CODE_INIT_SUCCESS = 8000;
    /** The SDK's "the current network environment does not support verification" code. */
    public static final int CODE_NOT_AVAILABLE = 2016;
    public static final String MSG_NOT_AVAILABLE = "one-tap sign-in is not available here";
    /** The SDK's "the token was got" code. */
    public static final int CODE_LOGIN_SUCCESS = 6000;
    /** The operator a given token comes from (China Mobile). */
    private static final String OPERATOR = "CM";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String givenToken;
    private static volatile boolean initSuccess;

    private JVerificationInterface() {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        MAIN.post(() -> {
            initSuccess = true;
            callback.onResult(CODE_INIT_SUCCESS, "init success");
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The carrier's token every loginAuth hands back from now on; null goes back to "not available". */
    public static void setToken(String token) {
        givenToken = token;
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Whether the network allows one-tap sign-in: only while a token is set. */
    public static boolean checkVerifyEnable(Context context) {
        return givenToken != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait) {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String token = givenToken;
        if (token != null) {
            MAIN.post(() -> listener.onResult(CODE_LOGIN_SUCCESS, token, OPERATOR, null));
        } else {
            MAIN.post(() -> listener.onResult(CODE_NOT_AVAILABLE, MSG_NOT_AVAILABLE, "", null));
        }
    }

    /** There is no sign-in page to close; reports success. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback callback) {
        MAIN.post(() -> callback.onResult(0, "dismiss success"));
    }
}
