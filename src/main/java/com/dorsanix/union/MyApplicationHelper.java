/*
 * Eager singleton holding the application instance; the setter is package-private so only
 * MyApplication sets it, and getApplication returns null before that.
 */
package com.dorsanix.union;

public class MyApplicationHelper {
    private static final MyApplicationHelper INSTANCE = new MyApplicationHelper();
    private MyApplication application;

    private MyApplicationHelper() {
    }

    public static MyApplicationHelper getInstance() {
        return INSTANCE;
    }

    void setApplication(MyApplication application) {
        this.application = application;
    }

    public MyApplication getApplication() {
        return application;
    }
}
