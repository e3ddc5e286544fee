/*
 * Feeds an existing PDF file to the Android print framework: onLayout opens the file with iText
 * only to count its pages for the PrintDocumentInfo, and onWrite copies the file's bytes unchanged
 * into the destination the framework provides. The path is kept from construction and read again
 * in each callback, so the file must stay in place until printing ends.
 */
package com.dorsanix.client.component.utils.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ITextPrintDocumentAdapter extends PrintDocumentAdapter {
	private String mPdf;

	public ITextPrintDocumentAdapter(Context context, String path) {
		mPdf = path;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
						 LayoutResultCallback callback, Bundle extras) {
		// Honours cancellation before any file work.
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		try {
			PdfReader reader = new PdfReader(mPdf);
			int pages = reader.getNumberOfPages();
			// The reader is closed straight after counting, as the page count is all layout needs.
			reader.close();
			PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("print_pdf")
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.setPageCount(pages)
					.build();
			// Reports a change on every pass, so the framework always asks for a new write.
			callback.onLayoutFinished(pdi, true); // 第二个参数表示布局是否发生变化
		} catch (IOException e) {
			callback.onLayoutFailed(e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
						WriteResultCallback callback) {
		try {
			File file = new File(mPdf);
			// A missing path or a directory fails the write with a fixed message.
			if (!file.isFile()) {
				callback.onWriteFailed("失败");
				return;
			}
			try (FileInputStream fis = new FileInputStream(file);
				 FileOutputStream fos = new FileOutputStream(destination.getFileDescriptor())) {
				byte[] buf = new byte[1024 * 1024];
				int len = 0;

				while ((len = fis.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
			}
			// The whole file is copied whatever pages were asked for, so all pages are reported as
			// written.
			callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
		} catch (Exception e) {
			e.printStackTrace();
			callback.onWriteFailed(e.getMessage());
		}
	}
}
