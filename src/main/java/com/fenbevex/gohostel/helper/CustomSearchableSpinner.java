/*
 * Searchable spinner that passes one touch release to the parent handler and swallows the touches
 * after it. The public flag controls that release. While the flag is set, every touch is consumed
 * and pushes back a 500 ms timer task that receives this spinner.
 */
package com.fenbevex.gohostel.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.toptoche.searchablespinner.SearchableSpinner;

import java.util.Timer;

@SuppressLint("ParcelCreator")
public class CustomSearchableSpinner extends SearchableSpinner implements Parcelable {

    /**
     * Public so code outside this view can set it; this class itself never sets it back to false.
     */
    public boolean spinnerDialogOpen = false;
    private Timer idleTimer;


    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call makes a new Timer, so the previous one must be cancelled first, as onTouch does.
     */
    private void restartIdleTimer() {
        idleTimer = new Timer();
        idleTimer.schedule(new SpinnerDialogResetTask(this), 500);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a release while the flag is clear reaches the parent; down and move events, and any
        // release after that one, fall through below.
        if (event.getAction() == MotionEvent.ACTION_UP && !spinnerDialogOpen) {
            // this to block adapter dialog opening
            setIsSpinnerDialogOpen(true);
            return super.onTouch(v, event);
        }
        // wait until you stop clicking the spinner
        if (idleTimer != null)
            idleTimer.cancel();
        // Repeated touches keep cancelling and rescheduling, so the task runs only 500 ms after
        // the last touch.
        restartIdleTimer();
        return true;
    }

    public void setIsSpinnerDialogOpen(Boolean status) {
        this.spinnerDialogOpen = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
