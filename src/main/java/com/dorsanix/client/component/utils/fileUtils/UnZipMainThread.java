/*
 * Extracts every entry of a zip file into a target directory on its own thread. It reports start
 * and whole-percent progress to an optional listener, then either success or failure. Any
 * exception stops extraction, records a message for getError and fires zipFail; this includes an
 * entry whose path would land outside the target directory. Entries written before the failure
 * stay on disk, and getError only holds a result once run has finished.
 */
package com.dorsanix.client.component.utils.fileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压线程: 把zip解压到指定目录,通过ZipListener回调开始、进度、成功和失败
 */
public class UnZipMainThread extends Thread {
    private final String zipFileString;
    private final String outPathString;
    private final ZipProgressUtil.ZipListener listener;
    /**
     * Stays empty unless run fails; it is written on the extraction thread.
     */
    private String error = "";

    /**
     * @param listener 可为null
     */
    public UnZipMainThread(String zipFileString, String outPathString, ZipProgressUtil.ZipListener listener) {
        this.zipFileString = zipFileString;
        this.outPathString = outPathString;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.zipStart();
        }
        try (ZipFile zipFile = new ZipFile(zipFileString)) {
            File outDir = new File(outPathString);
            // The trailing separator makes the prefix check exact: for an output dir "/data/out",
            // an entry resolving to "/data/outside/x" does not match "/data/out/".
            String outDirPath = outDir.getCanonicalPath() + File.separator;
            int total = zipFile.size();
            int done = 0;
            int lastProgress = -1;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve "..", so an entry named "../x" ends up outside the
                // prefix; the exception thrown here is caught below and turns into zipFail.
                if (!target.getCanonicalPath().startsWith(outDirPath)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are created here because a file entry may arrive without its
                    // own directory entry in the zip.
                    target.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                done++;
                // Integer percent, so 3 entries report 33, 66 and 100; total can't be zero here
                // because the loop body only runs when there is at least one entry.
                int progress = done * 100 / total;
                // Reported only when the percent changes, so 1000 entries give at most 101 calls
                // (0 through 100) instead of 1000.
                if (listener != null && progress != lastProgress) {
                    listener.zipProgress(progress);
                    lastProgress = progress;
                }
            }
        } catch (Exception e) {
            // If the exception has no message this ends in "failed: null".
            error = "unzip " + zipFileString + " failed: " + e.getMessage();
            if (listener != null) {
                listener.zipFail();
            }
            return;
        }
        if (listener != null) {
            listener.zipSuccess();
        }
    }

    /**
     * @return 解压成功为空字符串,否则为错误信息
     */
    public String getError() {
        return error;
    }
}
