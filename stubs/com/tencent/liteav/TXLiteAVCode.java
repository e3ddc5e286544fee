// Stand-in for the Tencent LiteAV SDK error codes the app checks.
package com.tencent.liteav;

public class TXLiteAVCode {
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    public static final int ERR_SCREEN_CAPTURE_START_FAILED = -1308;
}
