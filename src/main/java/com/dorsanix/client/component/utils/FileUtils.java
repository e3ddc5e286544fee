/*
 * Manages installed H5 resource packages under the app's files directory. Each package has a JSON
 * record in PackageData named by its software_id, and its extracted versions live in
 * App/<package>/<version>, where deleteOldFile keeps only the current version. The class also
 * unzips packages synchronously, computes MD5 checksums, resolves app-specific storage with an
 * internal fallback, builds shareable file URIs and saves bitmaps. I/O errors are logged through
 * LogUtil and returned as empty strings or null instead of being thrown.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.utils.fileUtils.UnZipMainThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 文件工具: H5资源包的解压、版本记录,图片保存等
 */
public class FileUtils {
    /**
     * 已安装H5资源包信息(PlistPackageBean的json)所在目录,文件名为software_id
     */
    public static final String PACKAGE_DATA_DIR = "PackageData";
    /**
     * H5资源包解压目录 filesDir/App/包名/版本
     */
    public static final String APP_DIR = "App";

    private FileUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs also creates missing parent directories.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static File getPackageDataDir() {
        return new File(DorsanixCloudApplication.getApplicationsContext().getFilesDir(), PACKAGE_DATA_DIR);
    }

    /**
     * 保存资源包信息,以software_id为文件名
     */
    public static void saveDataToFile(PlistPackageBean packageBean, String data) {
        // Packages without a software_id are skipped; an existing record for the same id is
        // overwritten.
        if (packageBean == null || TextUtils.isEmpty(packageBean.getSoftware_id())) {
            return;
        }
        File dir = getPackageDataDir();
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, packageBean.getSoftware_id()))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.log("FileUtils.saveDataToFile error:" + e.getMessage());
        }
    }

    /**
     * 读取资源包信息,没有时返回空字符串
     */
    public static String getDatafromFile(String softwareId) {
        if (TextUtils.isEmpty(softwareId)) {
            return "";
        }
        File file = new File(getPackageDataDir(), softwareId);
        // A missing file, or a directory with that name, gives an empty string, the same as a read
        // error.
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(readBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.log("FileUtils.getDatafromFile error:" + e.getMessage());
            return "";
        }
    }

    /**
     * 新版本解压完成后删除同一资源包的其他版本目录
     */
    public static void deleteOldFile(Context context, PlistPackageBean packageBean) {
        // Packages whose software_type is "3" are never pruned.
        if (packageBean == null || TextUtils.isEmpty(packageBean.getApp_package_name())
                || "3".equals(packageBean.getSoftware_type())) {
            return;
        }
        File packageDir = new File(new File(context.getFilesDir(), APP_DIR), packageBean.getApp_package_name());
        File[] versions = packageDir.listFiles();
        if (versions == null) {
            return;
        }
        for (File version : versions) {
            // Every entry whose name differs from the current version is removed, stray files
            // included; if the version is null, all entries are removed.
            if (!version.getName().equals(packageBean.getVersion())) {
                deleteFile(version);
            }
        }
    }

    /**
     * Depth-first, so children go before their directory, because File.delete fails on a non-empty
     * directory; the delete results are not checked.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 目录存在且不为空
     */
    public static boolean isUnzipped(File dir) {
        // A missing path makes list return null, and an empty directory gives length 0; both count
        // as not unzipped.
        String[] names = dir.list();
        return dir.isDirectory() && names != null && names.length > 0;
    }

    /**
     * 解压H5资源包(在当前线程)
     *
     * @return 成功返回空字符串,失败返回错误信息
     */
    public static String unzipH5File(String zipPath, String outDirPath) {
        // run is called directly rather than on a new thread, so this blocks the caller until
        // extraction ends.
        UnZipMainThread unZip = new UnZipMainThread(zipPath, outDirPath, null);
        unZip.run();
        return unZip.getError();
    }

    /**
     * 小写16进制MD5,文件不存在时返回空字符串
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte is masked to 0..255 and printed as two lowercase hex digits, which
                // gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.log("FileUtils.getFileMD5 error:" + e.getMessage());
            return "";
        }
    }

    public static File getExternalFilesDir(Context context) {
        return getExternalFilesDir(context, null);
    }

    /**
     * 应用专属外部存储目录,不可用时退回内部存储
     */
    public static File getExternalFilesDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // A fallback with a type uses a subfolder of the same name under internal files, such
            // as Pictures under filesDir.
            dir = TextUtils.isEmpty(type) ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    public static Uri getPathUri(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, DorsanixCloudApplication.getAppConfigDataBean().FILE_PROVIDER, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 图片以JPEG保存到应用专属图片目录
     */
    public static File saveBitmapFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(getExternalFilesDir(context, android.os.Environment.DIRECTORY_PICTURES), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality; an existing file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtil.log("FileUtils.saveBitmapFile error:" + e.getMessage());
            return null;
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop stops at end of stream, so a
            // file that shrank while being read leaves trailing zero bytes.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return data;
        }
    }
}
