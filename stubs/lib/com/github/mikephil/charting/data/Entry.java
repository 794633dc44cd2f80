/* Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry: one value of a chart and
   the object that rides along with it. */
package com.github.mikephil.charting.data;

/**
 * Holds no x value, unlike the library's Entry.
 */
public class Entry {
    private final float y;
    private final Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
