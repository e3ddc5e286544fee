/*
 * Called by AndServer with a delegate; it registers one storage website and one multipart
 * configuration, both resolved from the context's app-private directories.
 */
package com.dorsanix.client.component.component;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Multipart;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.StorageWebsite;

import java.io.File;

/**
 * 本机 web 服务配置：站点根目录为解压后的 H5 资源包目录 files/App，以及上传限制
 */
public class AppConfig implements WebConfig {
    public static final String APP_DIR = "App";

    @Override
    public void onConfig(Context context, Delegate delegate) {
        delegate.addWebsite(new StorageWebsite(new File(context.getFilesDir(), APP_DIR).getAbsolutePath()));
        // Limits are 20 MiB for all files of a request (1024*1024*20 = 20971520 bytes) and 5 MiB
        // per file; parts up to 10 KiB stay in memory, larger ones go to the cache-dir temp
        // folder.
        delegate.setMultipart(Multipart.newBuilder()
                .allFileMaxSize(1024 * 1024 * 20)
                .fileMaxSize(1024 * 1024 * 5)
                .maxInMemorySize(1024 * 10)
                .uploadTempDir(new File(context.getCacheDir(), "_server_upload_cache_"))
                .build());
    }
}
