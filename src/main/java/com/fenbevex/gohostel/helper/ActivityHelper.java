package com.fenbevex.gohostel.helper;

import android.app.Activity;
import android.content.Context;

import com.fenbevex.gohostel.R;

/**
 * The set-up call every screen makes before setContentView: applies the theme chosen on the
 * dashboard ("sTheme" in "selectedLib", "0" to "3"). Mode "tool" is for screens that bring their
 * own toolbar (or none), so they get the theme without an action bar.
 */
public class ActivityHelper {

    private static final int[] ACTION_BAR_THEMES = {R.style.AppTheme_Default, R.style.AppTheme_Black,
            R.style.AppTheme_Red, R.style.AppTheme_Green};
    private static final int[] NO_ACTION_BAR_THEMES = {R.style.AppTheme_Default_NoActionBar,
            R.style.AppTheme_Black_NoActionBar, R.style.AppTheme_Red_NoActionBar,
            R.style.AppTheme_Green_NoActionBar};

    public static void setupActivity(Activity activity, String mode) {
        String saved = activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE)
                .getString("sTheme", "0");
        int index;
        try {
            index = Integer.parseInt(saved);
        } catch (NumberFormatException e) {
            index = 0;
        }
        if (index < 0 || index >= ACTION_BAR_THEMES.length) {
            index = 0;
        }
        activity.setTheme("tool".equals(mode) ? NO_ACTION_BAR_THEMES[index] : ACTION_BAR_THEMES[index]);
    }
}
