package com.fenbevex.gohostel.window;

import android.view.View;
import android.view.ViewTreeObserver;

/** Hides the new-complaint icon while the soft keyboard takes up the bottom of the screen. */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LoginActivity activity;
    private final View rootView;

    LayoutListener(LoginActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        if (heightDiff > LoginActivity.dpToPx(activity, 200)) {
            activity.newComplaintImage.setVisibility(View.GONE);
        } else {
            activity.newComplaintImage.setVisibility(View.VISIBLE);
        }
    }
}
