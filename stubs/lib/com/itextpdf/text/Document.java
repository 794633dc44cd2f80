/* Stand-in for iText 5's com.itextpdf.text.Document: OpenPDF's Document, which writes the PDF. */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    public Document(com.lowagie.text.Rectangle pageSize, float marginLeft, float marginRight,
                    float marginTop, float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    /** Hands OpenPDF's failure on as iText's DocumentException, the type the callers catch. */
    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
