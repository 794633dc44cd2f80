/* Stand-in for iText 5's com.itextpdf.text.pdf.PdfContentByte: draws through the OpenPDF canvas
   it wraps (the one OpenPDF hands a cell event). */
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;

/**
 * Wraps an OpenPDF canvas, while iText's is built from a PdfWriter, and offers only these few
 * calls.
 */
public class PdfContentByte {
    public static final int LINE_CAP_ROUND = com.lowagie.text.pdf.PdfContentByte.LINE_CAP_ROUND;

    private final com.lowagie.text.pdf.PdfContentByte canvas;

    public PdfContentByte(com.lowagie.text.pdf.PdfContentByte canvas) {
        this.canvas = canvas;
    }

    public void saveState() {
        canvas.saveState();
    }

    public void restoreState() {
        canvas.restoreState();
    }

    public void setColorFill(BaseColor color) {
        canvas.setColorFill(color);
    }

    public void setColorStroke(BaseColor color) {
        canvas.setColorStroke(color);
    }

    public void setLineCap(int style) {
        canvas.setLineCap(style);
    }

    public void setLineDash(float value) {
        canvas.setLineDash(value);
    }

    public void setLineDash(float unitsOn, float phase) {
        canvas.setLineDash(unitsOn, phase);
    }

    public void setLineDash(float unitsOn, float unitsOff, float phase) {
        canvas.setLineDash(unitsOn, unitsOff, phase);
    }

    public void moveTo(float x, float y) {
        canvas.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        canvas.lineTo(x, y);
    }

    public void stroke() {
        canvas.stroke();
    }
}
