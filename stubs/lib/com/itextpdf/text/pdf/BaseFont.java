/* Stand-in for iText 5's com.itextpdf.text.pdf.BaseFont: holds the font OpenPDF loads and embeds. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {
    public static final boolean EMBEDDED = com.lowagie.text.pdf.BaseFont.EMBEDDED;

    private final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
    }

    /** The OpenPDF font this one stands for. */
    public com.lowagie.text.pdf.BaseFont getFont() {
        return font;
    }
}
