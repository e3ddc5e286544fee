/*
 * Robolectric tests of the print commands that the web page sends through the bridge.
 * cmdAppPrintDom either renders the page to a PDF and queues a print job, or, when the print
 * plugin package is absent, offers to download it; a download can end in the installer or in a
 * failure toast. cmdPrintData is checked only by its reply and by the loading dialog closing. Each
 * test starts the test backend before building MainActivity, and results are read from
 * Spooler.jobs, started intents, dialogs, toasts and files.
 */
package com.dorsanix.union;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.print.PrintAttributes;
import android.webkit.WebView;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.print.ITextPrintDocumentAdapter;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enables both print shadows for every test in this class, so Spooler.jobs and the PDF rendering
 * are in effect throughout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrintShadows.RenderingWebView.class, PrintShadows.Spooler.class})
public class PrintTest {

    /** With the print plugin installed, the page becomes a PDF that goes to Android's print manager. */
    @Test
    public void printDomRendersThePageToPdfAndStartsAPrintJob() throws Exception {
        TestSupport.backend();
        // Registering a package under the plugin's name takes the app down the printing path
        // instead of the download prompt seen in the next test.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "org.mopria.printplugin";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // RenderingWebView strips this HTML down to "Prescription 42", which is the text the PDF
        // check looks for below.
        page.loadDataWithBaseURL(null, "<h1>Prescription 42</h1>", "text/html", "utf-8", null);

        // No reply is read here; the job appears later, so the test polls for it.
        BridgeHost.send(page, "cmdAppPrintDom", "{\"printerSize\":\"A5\",\"orientation\":\"landscape\"}");

        // Waits until exactly one job has been recorded.
        TestSupport.waitFor("a print job", () -> PrintShadows.Spooler.jobs.size() == 1);
        Object[] job = PrintShadows.Spooler.jobs.get(0);
        // Index 1 holds the adapter, as stored by Spooler.print.
        assertTrue(job[1] instanceof ITextPrintDocumentAdapter);
        // In portrait, A5 measures 5830 × 8270 mils, so a width of 8270 shows that the "landscape"
        // orientation was applied to the "A5" size.
        assertEquals(8270, ((PrintAttributes) job[2]).getMediaSize().getWidthMils());
        // Reads the PDF the app left under its DCIM external files folder and checks that the
        // loaded heading's text is on page 1.
        File pdf = new File(FileUtils.getExternalFilesDir(main, Environment.DIRECTORY_DCIM), "PDFTest.pdf");
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Prescription 42"));
    }

    /** Without the plugin the app offers it; "download" fetches it from the settings' address and opens the installer. */
    @Test
    public void printDomWithoutPluginDownloadsItAndOpensTheInstaller() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // Empty arguments and no plugin installed, so the app answers with a download prompt
        // instead of printing.
        BridgeHost.send(page, "cmdAppPrintDom", "{}");

        TestSupport.waitFor("the plugin prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未安装打印插件,是否下载打印插件", shadowOf(prompt).getMessage().toString());
        // The positive button starts the download.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Once downloaded, the file is opened with a view intent carrying the APK MIME type, which
        // hands it to the package installer.
        Intent install = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded plugin must be a non-empty file in the external files folder.
        assertTrue(new File(FileUtils.getExternalFilesDir(main), "printer_plugin.apk").length() > 0);
    }

    /** A failed plugin download says so. */
    @Test
    public void failedPluginDownloadSaysSo() throws Exception {
        BackendServer backend = TestSupport.backend();
        // Pointing the backend's apk entry at a missing file makes the plugin download fail.
        backend.data().getAsJsonObject("appVersion").addProperty("apk", "no-such-file");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        BridgeHost.send(page, "cmdAppPrintDom", "{}");
        TestSupport.waitFor("the plugin prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polls until the latest toast is the download-failure message.
        TestSupport.waitFor("the failure toast", () -> "打印插件下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The print data goes to CC "PrinterComponent"; this app has none, CC answers so and the loading closes. */
    @Test
    public void printDataGoesToThePrinterComponent() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // call waits for the reply, and opFlag is true even though no component takes the data.
        JSONObject reply = BridgeHost.call(page, "cmdPrintData", "{\"title\":\"receipt\"}");
        assertTrue(reply.getBoolean("opFlag"));
        // Reads the activity's private loadingDialog by reflection; it must exist once the command
        // has run, and it closes when the answer comes back.
        Dialog loading = ReflectionHelpers.getField(main, "loadingDialog");
        assertTrue(loading != null);
        TestSupport.waitFor("the loading to close", () -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }
}
