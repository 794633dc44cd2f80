/* Stand-in for iText 5's com.itextpdf.text.Font: OpenPDF's Font, with iText's FontFamily names. */
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {

    /** iText's font families, each naming OpenPDF's family number. */
    public enum FontFamily {
        /**
         * Only TIMES_ROMAN; iText's FontFamily also has COURIER and HELVETICA.
         */
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(BaseFont baseFont, float size, int style, BaseColor color) {
        super(baseFont.getFont(), size, style, color);
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        super(family.family, size, style, color);
    }
}
