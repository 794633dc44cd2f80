/* Stand-in for iText 5's com.itextpdf.text.Rectangle: OpenPDF's Rectangle (page sizes, cell
   positions, border constants). */
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {
    public Rectangle(com.lowagie.text.Rectangle rectangle) {
        super(rectangle);
    }
}
