/* Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCellEvent: called when OpenPDF lays out a cell
   (see PdfPCell.setCellEvent). */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

public interface PdfPCellEvent {
    void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases);
}
