package com.fenbevex.gohostel.window;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Fades the Existing and New pages in and out as they slide. */
class PageTransformer implements ViewPager.PageTransformer {
    PageTransformer(LoginActivity activity) {
    }

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
