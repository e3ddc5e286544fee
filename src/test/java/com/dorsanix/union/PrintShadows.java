/*
 * Robolectric shadows for the print path in tests. RenderingWebView's adapter turns whatever HTML
 * the web view last loaded into a one-page PDF, sized from the media size chosen at layout, so
 * onLayout has to run before onWrite. Spooler records every print call in a static list that tests
 * read after the app hands over a job, and its resetter empties that list between tests.
 */
package com.dorsanix.union;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What Android gives the app for printing and nothing here has: the web engine's PDF renderer and the print spooler. */
final class PrintShadows {
    private PrintShadows() {
    }

    /** Renders the page's text (what was loaded into the web view) to PDF, at the page size asked for; keeps the page log. */
    @Implements(WebView.class)
    public static class RenderingWebView extends ChatTest.PageLog {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter() {
            // With nothing loaded, the text is an empty string, so the PDF then holds an empty
            // paragraph.
            String html = getLastLoadDataWithBaseURL() != null ? getLastLoadDataWithBaseURL().data : "";
            // Each tag becomes a space and the ends are trimmed, so "<h1>Prescription 42</h1>"
            // gives "Prescription 42".
            String text = html.replaceAll("<[^>]*>", " ").trim();
            return new PrintDocumentAdapter() {
                // Written by onLayout and read by onWrite, so a write needs a layout before it.
                private PrintAttributes.MediaSize size;

                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                                     LayoutResultCallback callback, Bundle extras) {
                    size = newAttributes.getMediaSize();
                    // Always reports a single page and that the layout changed, whatever
                    // attributes arrive.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder("page").setPageCount(1).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                    WriteResultCallback callback) {
                    // Mils are thousandths of an inch and PDF points are 72 per inch, so an
                    // 8270-mil width becomes 8270 × 72 / 1000 = 595.44 points.
                    Document document = new Document(new Rectangle(size.getWidthMils() * 72f / 1000, size.getHeightMils() * 72f / 1000));
                    try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                        // The writer is attached before open() so that the content added
                        // afterwards reaches the output stream.
                        PdfWriter.getInstance(document, out);
                        document.open();
                        document.add(new Paragraph(text));
                        document.close();
                        // Echoes the requested page ranges back as the ranges written.
                        callback.onWriteFinished(pages);
                    } catch (Exception e) {
                        // Any exception from writing the PDF ends the job as a failure carrying
                        // the exception's message.
                        callback.onWriteFailed(e.getMessage());
                    }
                }
            };
        }
    }

    /** The print spooler: keeps each job the app hands over. */
    @Implements(PrintManager.class)
    public static class Spooler {
        static final List<Object[]> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Stored in the order name, adapter, attributes; tests read the adapter at index 1 and
            // the attributes at index 2.
            jobs.add(new Object[]{name, adapter, attributes});
            return null;
        }

        @Resetter
        public static void reset() {
            // Robolectric runs this after each test, so jobs from one test never reach the next
            // through the static list.
            jobs.clear();
        }
    }
}
