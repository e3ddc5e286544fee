package com.dorsanix.client.component.utils.fileUtils;

public class ZipProgressUtil {

    private ZipProgressUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 解压zip到制定路径
     *
     * @param zipFileString 压缩包名字 eg:E:/test.zip
     * @param outPathString 要解压缩路径 eg:E:/testFile/
     */
    public static void UnZipFile(String zipFileString, String outPathString, final ZipListener listener) {
        //启动线程解压
        new UnZipMainThread(zipFileString, outPathString, listener).start();
    }

    /**
     * 解压zip回调接口
     */
    public interface ZipListener {
        /**
         * zip解压成功
         */
        void zipSuccess();

        /**
         * zip解压失败
         */
        void zipFail();

        /**
         * 解压进度
         *
         * @param progress
         */
        void zipProgress(int progress);

        /**
         * 解压开始
         */
        void zipStart();
    }
}
