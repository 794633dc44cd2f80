/* Stand-in for iText 5's com.itextpdf.text.PageSize: OpenPDF's page sizes. */
package com.itextpdf.text;

public class PageSize {
    /**
     * Only A4 here.
     */
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
