// Stand-in for JVerification's session manager: one random session id per process.
package cn.jiguang.verifysdk.impl;

import java.util.UUID;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
