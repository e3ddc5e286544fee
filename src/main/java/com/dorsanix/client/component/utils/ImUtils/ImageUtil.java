/*
 * Helpers for IM images: loading a circular avatar with Glide, encoding a Bitmap as PNG bytes,
 * building a request id from a type plus the current time, and downloading an image's bytes over
 * HTTP.
 */
package com.dorsanix.client.component.utils.ImUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
    private ImageUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 圆形头像
     */
    public static void displayImageForCircle(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress, which still needs the pixels. When needRecycle is
        // true, the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 微信分享请求的唯一标识
     */
    public static String buildTransaction(String type) {
        // For example, type "img" gives "img" followed by the current milliseconds, while a null
        // type gives just the milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 下载网络图片(在子线程调用)
     */
    public static byte[] onlineImage2byte(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws IOException on a connect or read timeout (10 s each) and for HTTP
        // error statuses. The finally block still disconnects in those cases.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
