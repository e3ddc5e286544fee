/*
 * Shares web links, text and images to WeChat chats or moments and to the enterprise app by
 * launching ACTION_SEND intents aimed at those packages. Web shares are sent as plain text made
 * from the title, description and link. Image shares first write the picture to a local JPEG and
 * send its URI. Each launch is posted to the activity's UI thread, and a missing target app shows
 * a toast instead of throwing.
 */
package com.dorsanix.client.component.utils.wxUtuls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.ImUtils.ImageUtil;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 通过系统分享把网页、文字、图片发给微信(好友/朋友圈)和企业微信
 */
public class WxShareUtils {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WEWORK_PACKAGE = "com.tencent.wework";
    /**
     * scene: 0 微信好友, 1 朋友圈
     */
    public static final int SCENE_SESSION = 0;
    /**
     * Any scene value other than SCENE_TIMELINE opens the chat share screen.
     */
    public static final int SCENE_TIMELINE = 1;
    private static final String WECHAT_SESSION_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private WxShareUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Sent as text: with title "T", description "D" and URL "U", the subject is "T" and the text
     * becomes "T\nD\nU".
     */
    public static void shareWeb(Activity activity, String webpageUrl, String title, String description, String thumbImage, int scene) {
        shareText(activity, title, joinLines(description, webpageUrl), scene);
    }

    public static void shareText(Activity activity, String title, String description, int scene) {
        startWechat(activity, textIntent(title, description), scene);
    }

    /**
     * @param image 图片地址或base64
     */
    public static void shareImage(Activity activity, String image, int scene) {
        // Saving runs on a new thread because an http image is downloaded first; the launch itself
        // is posted back to the UI thread in start.
        new Thread(() -> {
            File file = saveImage(activity, image);
            if (file != null) {
                startWechat(activity, imageIntent(activity, file), scene);
            }
        }).start();
    }

    /**
     * Unlike shareImage, the decode and save run on the caller's thread; only the launch goes
     * through runOnUiThread.
     */
    public static void shareBase64Image(Activity activity, String base64, int scene) {
        File file = saveImage(activity, base64);
        if (file != null) {
            startWechat(activity, imageIntent(activity, file), scene);
        }
    }

    public static void QyWxshareWeb(Activity activity, String webpageUrl, String title, String description, String thumbImage) {
        QyWxShareText(activity, title, joinLines(description, webpageUrl));
    }

    public static void QyWxShareText(Activity activity, String title, String description) {
        startWework(activity, textIntent(title, description));
    }

    public static void QyWxShareImage(Activity activity, String image) {
        new Thread(() -> {
            File file = saveImage(activity, image);
            if (file != null) {
                startWework(activity, imageIntent(activity, file));
            }
        }).start();
    }

    /**
     * Same as shareBase64Image: the image is saved on the calling thread, then the enterprise app
     * is launched.
     */
    public static void QyWxShareBase64Image(Activity activity, String base64) {
        File file = saveImage(activity, base64);
        if (file != null) {
            startWework(activity, imageIntent(activity, file));
        }
    }

    /**
     * Joins with a newline and drops an empty side: ("a","b") gives "a\nb", ("","b") gives "b",
     * ("a",null) gives "a".
     */
    private static String joinLines(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }

    private static Intent textIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title is used both as the subject and as the first line of the text, so it also
        // shows up where only EXTRA_TEXT is read.
        intent.putExtra(Intent.EXTRA_TEXT, joinLines(title, text));
        return intent;
    }

    private static Intent imageIntent(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getPathUri(activity, file.getAbsolutePath()));
        // Lets the receiving app read the file URI passed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void startWechat(Activity activity, Intent intent, int scene) {
        // An explicit component opens the exact chat or moments share screen, chosen from scene.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, scene == SCENE_TIMELINE ? WECHAT_TIMELINE_UI : WECHAT_SESSION_UI));
        start(activity, intent, "请先安装微信后，再进行分享！");
    }

    private static void startWework(Activity activity, Intent intent) {
        // Only the package is fixed here, so the system picks which of that app's activities
        // handles ACTION_SEND.
        intent.setPackage(WEWORK_PACKAGE);
        start(activity, intent, "请先安装企业微信后，再进行分享！");
    }

    private static void start(Activity activity, Intent intent, String notInstalledTips) {
        // Posting to the UI thread lets worker-thread callers such as shareImage launch the share
        // and show the toast from the main thread.
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showText(notInstalledTips);
            }
        });
    }

    /**
     * 图片(网络地址或base64)保存到本地文件,失败返回null
     */
    private static File saveImage(Activity activity, String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        // Anything not starting with "http" is treated as base64, and that prefix also covers
        // "https"; a failed decode returns null, so nothing is shared.
        if (!image.startsWith("http")) {
            Bitmap bitmap = Utils.base642Bitmap(image);
            return bitmap == null ? null : FileUtils.saveBitmapFile(activity, System.currentTimeMillis() + ".jpg", bitmap);
        }
        // Downloaded bytes go into the app's pictures directory, in a file named after the current
        // millisecond.
        File file = new File(FileUtils.getExternalFilesDir(activity, android.os.Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(ImageUtil.onlineImage2byte(image));
            return file;
        } catch (IOException e) {
            LogUtil.log("WxShareUtils.saveImage error:" + e.getMessage());
            return null;
        }
    }
}
