/* Stand-in for iText 5's com.itextpdf.text.BaseColor (iText's licence rules it out here): an RGB
   colour that OpenPDF (com.lowagie.text), which writes the PDF, takes as java.awt.Color. */
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);
    public static final BaseColor DARK_GRAY = new BaseColor(64, 64, 64);
    public static final BaseColor GRAY = new BaseColor(128, 128, 128);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
