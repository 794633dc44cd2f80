package com.fenbevex.gohostel.helper;

import java.util.TimerTask;

/** Runs once the spinner has not been touched for a while: lets the next tap open its dialog again. */
class SpinnerDialogResetTask extends TimerTask {

    private final CustomSearchableSpinner spinner;

    SpinnerDialogResetTask(CustomSearchableSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.setIsSpinnerDialogOpen(false);
    }
}
