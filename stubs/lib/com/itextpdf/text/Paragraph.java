/* Stand-in for iText 5's com.itextpdf.text.Paragraph: OpenPDF's Paragraph. */
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph(String text, com.lowagie.text.Font font) {
        super(text, font);
    }

    /** iText's space above the paragraph; OpenPDF's nearest is the space before it. */
    public void setPaddingTop(float paddingTop) {
        setSpacingBefore(paddingTop);
    }
}
