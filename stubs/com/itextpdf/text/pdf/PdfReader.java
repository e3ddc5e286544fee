// iText PdfReader (working replacement): reads a PDF through OpenPDF's reader.
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader {
    private final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public void close() {
        reader.close();
    }
}
