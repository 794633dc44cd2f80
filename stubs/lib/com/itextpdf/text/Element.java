/* Stand-in for iText 5's com.itextpdf.text.Element: OpenPDF's Element and its alignment constants. */
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
