package com.fenbevex.gohostel.dashborad.activity;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

/** Replays the two header animations each time a new slide comes in. */
class SliderPageChangeListener implements ViewPagerEx.OnPageChangeListener {
    private final MainActivity activity;

    SliderPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.topText.startAnimation(activity.fadeInAnim);
        activity.secondText.startAnimation(activity.bounceAnim);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
