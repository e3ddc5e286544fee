/*
 * Prints a PDF through the system PrintManager when the print plugin package is installed, and
 * otherwise posts a message that offers to download it. The fallback runs through handler.post and
 * then a PrintPdfHandler that holds the activity weakly, so the download prompt appears only while
 * the activity is still reachable; otherwise a toast is shown.
 */
package com.dorsanix.client.component.utils.print;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class PrintUtils {

    private PrintUtils() {
    }

    public static void printPdf(Activity activity, String pdfFile, Handler handler) {
        if (PrinterPlugin.isLaserPrinterInstalled(activity)) {
            startAndroidPrinter(activity, pdfFile);
        } else {
            handlerNoPlugin(activity, handler,"");
        }
    }


    private static void startAndroidPrinter(Activity activity, String pdfFile) {
        try {
            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            // The job is named after the app and A5 is preset as the media size; the adapter reads
            // the PDF at pdfFile during layout and write. Any failure is only logged.
            printManager.print(activity.getString(R.string.app_name) + " Document",
                    new ITextPrintDocumentAdapter(activity, pdfFile),
                    new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A5).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void handlerNoPlugin(Activity activity, Handler handler, String brand) {
        handler.post(() -> {
            // Created inside the posted runnable, so it binds to the looper of the thread that
            // runs the handler passed in.
            PrintPdfHandler mPrintPdfHandler = new PrintPdfHandler(activity);
            Message message = new Message();
            // what 0 is the only case PrintPdfHandler acts on; obj carries the text placed in the
            // fallback toast.
            message.what = 0;
            message.obj = brand;
            mPrintPdfHandler.sendMessage(message);
        });
    }

    public static class PrintPdfHandler extends Handler {
        /**
         * Weak so a queued message does not keep a closed activity alive.
         */
        private WeakReference<Activity> mActivityReference;

        public PrintPdfHandler(Activity activity){
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    if (mActivityReference.get() != null) {
                        PrinterPlugin.loadPlugin(mActivityReference.get());
                    } else {
                        ToastUtils.showText("没有安装" + (String)message.obj + "打印机插件");
                    }
                    // Drops any other pending work on this handler once the message is handled.
                    removeCallbacksAndMessages(null);
                    break;
                default:
            }
        }
    }

}
