/* Stand-in for iText 5's com.itextpdf.text.html.WebColors: OpenPDF's WebColors, as a BaseColor. */
package com.itextpdf.text.html;

import com.itextpdf.text.BaseColor;

import java.awt.Color;

public class WebColors {
    public static BaseColor getRGBColor(String name) {
        Color color = com.lowagie.text.html.WebColors.getRGBColor(name);
        return new BaseColor(color.getRed(), color.getGreen(), color.getBlue());
    }
}
