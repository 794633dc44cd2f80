/* Stand-in for iText 5's com.itextpdf.text.DocumentException: OpenPDF's DocumentException. */
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception cause) {
        super(cause);
    }
}
