/* Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight: which value was
   selected (x is the entry's index in its data set, y its value). */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;

    /**
     * No data set index here, unlike the library's Highlight.
     */
    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
