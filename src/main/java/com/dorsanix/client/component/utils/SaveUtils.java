/*
 * Writes images to disk. Base64 text is decoded into a timestamp-named file in the app cache
 * directory, and a Bitmap is saved through FileUtils and then registered in the album via Utils.
 * Each method returns the file path, or an empty string on failure.
 */
package com.dorsanix.client.component.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import com.dorsanix.client.component.DorsanixCloudApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveUtils {
    private SaveUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * base64(可带 "data:image/png;base64," 前缀)保存为缓存目录下的文件
     *
     * @return 文件路径,失败返回空字符串
     */
    public static String saveBase64ToFile(String base64) {
        String extension = "jpg";
        int slash = base64.indexOf('/');
        int semicolon = base64.indexOf(';');
        // For example, "data:image/png;base64,..." has '/' at index 10 and ';' at 14, so the
        // extension is "png"; text without "data:" keeps "jpg". base64 must not be null.
        if (base64.startsWith("data:") && slash > 0 && semicolon > slash) {
            extension = base64.substring(slash + 1, semicolon);
        }
        File file = new File(DorsanixCloudApplication.getApplicationsContext().getCacheDir(), System.currentTimeMillis() + "." + extension);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(Utils.stripBase64Prefix(base64), Base64.DEFAULT));
            return file.getAbsolutePath();
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.log("SaveUtils.saveBase64ToFile error:" + e.getMessage());
            return "";
        }
    }

    /**
     * 保存图片并登记到系统相册
     *
     * @return 图片文件路径,失败返回空字符串
     */
    public static String saveBitmapToAlbumReturnPath(Activity activity, Bitmap bitmap, String fileName) {
        File file = FileUtils.saveBitmapFile(activity, fileName, bitmap);
        if (file == null) {
            return "";
        }
        // The path is returned whether or not album registration succeeds, since that result is
        // not checked.
        Utils.savePhotoAlbum(activity, file.getAbsolutePath(), fileName);
        return file.getAbsolutePath();
    }
}
