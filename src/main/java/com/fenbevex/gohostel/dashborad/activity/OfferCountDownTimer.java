package com.fenbevex.gohostel.dashborad.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Counts the offer down: days, hours and minutes in the popup, the full time on the gift icon's
 * counter. At the end the popup closes and the gift icon goes.
 */
class OfferCountDownTimer extends CountDownTimer {
    private final MainActivity activity;
    private final TextView daysText;
    private final DecimalFormat format;
    private final TextView hoursText;
    private final TextView minutesText;
    private final Dialog dialog;

    OfferCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval, TextView daysText, DecimalFormat format,
                        TextView hoursText, TextView minutesText, Dialog dialog) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.daysText = daysText;
        this.format = format;
        this.hoursText = hoursText;
        this.minutesText = minutesText;
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        String days = format.format(seconds / 86400);
        String hours = format.format(seconds % 86400 / 3600);
        String minutes = format.format(seconds % 3600 / 60);
        daysText.setText(days);
        hoursText.setText(hours);
        minutesText.setText(minutes);
        activity.giftCounter.setText(days + ":" + hours + ":" + minutes + ":" + format.format(seconds % 60));
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
        activity.giftLayout.setVisibility(View.GONE);
    }
}
