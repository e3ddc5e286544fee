/*
 * Runs FileUtils.unzipH5File on a new thread and posts one Message to the given Handler, so the
 * result is handled on that handler's looper thread. The message's what is MSG_UNZIP_SUCCESS or
 * MSG_UNZIP_FAILED. Its bundle always carries the package bean under PACKAGE_BEAN, and on failure
 * also the error text under ERROR.
 */
package com.dorsanix.client.component.utils.fileUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.utils.FileUtils;

/**
 * 后台解压H5资源包,结果发给handler:
 * 10002 解压完成, 10003 解压失败(bundle里带 "packageBean" 与 "error")
 */
public class ZipTask {
    public static final int MSG_UNZIP_SUCCESS = 10002;
    public static final int MSG_UNZIP_FAILED = 10003;
    public static final String PACKAGE_BEAN = "packageBean";
    public static final String ERROR = "error";

    private final String zipPath;
    private final String unZipPath;
    private final PlistPackageBean packageBean;
    private final Handler handler;

    public ZipTask(String zipPath, String unZipPath, PlistPackageBean packageBean, Handler handler) {
        this.zipPath = zipPath;
        this.unZipPath = unZipPath;
        this.packageBean = packageBean;
        this.handler = handler;
    }

    public void execute() {
        new Thread(() -> {
            String error = FileUtils.unzipH5File(zipPath, unZipPath);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PACKAGE_BEAN, packageBean);
            // The returned string is read as an error message: null or empty means the unzip
            // succeeded.
            if (TextUtils.isEmpty(error)) {
                message.what = MSG_UNZIP_SUCCESS;
            } else {
                message.what = MSG_UNZIP_FAILED;
                bundle.putString(ERROR, error);
            }
            message.setData(bundle);
            handler.sendMessage(message);
        }, "ZipTask").start();
    }
}
