/* Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (the chart library is
   not served): the easing names the charts' animate calls take. */
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * Only EaseOutBounce here; the library's EasingOption names many more curves.
     */
    public enum EasingOption {
        EaseOutBounce
    }
}
