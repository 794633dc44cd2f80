/* Stand-in for iText 5's com.itextpdf.text.pdf.PdfWriter: OpenPDF's PdfWriter (getInstance binds
   the document to the output stream and writes the real PDF). */
package com.itextpdf.text.pdf;

/**
 * getInstance is inherited, so it returns OpenPDF's PdfWriter, not this type.
 */
public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
    protected PdfWriter() {
        super();
    }
}
