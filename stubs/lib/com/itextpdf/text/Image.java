/* Stand-in for iText 5's com.itextpdf.text.Image: a copy of the image OpenPDF reads, which OpenPDF
   then writes into the PDF. */
package com.itextpdf.text;

import java.io.IOException;
import java.net.URL;

public class Image extends com.lowagie.text.Image {
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    /**
     * Only the URL overload of iText's getInstance.
     */
    public static Image getInstance(URL url) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(url));
    }
}
