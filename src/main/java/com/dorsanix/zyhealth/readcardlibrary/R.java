package com.dorsanix.zyhealth.readcardlibrary;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755335;

        private string() {
        }
    }
}
