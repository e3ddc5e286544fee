package com.dorsanix.client.component.http.utils;

/**
 * 进度监听接口
 */

public interface ProgressListener {
    /**
     * 上传或者下载进度回调
     * @param currentBytesCount 当前进度
     * @param totalBytesCount  全部进度
     * @param done  是否上传 ，下载完成
     */
    void onProgress(long currentBytesCount, long totalBytesCount, boolean done);
}
