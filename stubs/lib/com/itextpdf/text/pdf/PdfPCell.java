/* Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell: OpenPDF's PdfPCell; a cell event gets
   OpenPDF's layout call with the stand-in types. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

/**
 * Each layout hands the event new Rectangle and PdfContentByte wrappers around OpenPDF's objects,
 * where iText 5 passes its own objects.
 */
public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell() {
        super();
    }

    public PdfPCell(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }

    public void setCellEvent(final PdfPCellEvent event) {
        super.setCellEvent(new com.lowagie.text.pdf.PdfPCellEvent() {
            @Override
            public void cellLayout(com.lowagie.text.pdf.PdfPCell cell, com.lowagie.text.Rectangle position,
                                   com.lowagie.text.pdf.PdfContentByte[] canvases) {
                PdfContentByte[] wrapped = new PdfContentByte[canvases.length];
                for (int i = 0; i < canvases.length; i++) {
                    wrapped[i] = new PdfContentByte(canvases[i]);
                }
                event.cellLayout(PdfPCell.this, new Rectangle(position), wrapped);
            }
        });
    }
}
