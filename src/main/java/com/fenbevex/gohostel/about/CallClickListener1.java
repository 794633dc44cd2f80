package com.fenbevex.gohostel.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenbevex.gohostel.R;

/** Dials the number shown in the about screen's s_text_1 row. */
class CallClickListener1 implements View.OnClickListener {
    private final AboutUs activity;

    CallClickListener1(AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = ((TextView) activity.findViewById(R.id.s_text_1)).getText().toString();
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))));
    }
}
