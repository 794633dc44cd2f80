package com.fenbevex.gohostel.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenbevex.gohostel.R;

/** Dials the number shown in the about screen's s_text_2 row. */
class CallClickListener2 implements View.OnClickListener {
    private final AboutUs activity;

    CallClickListener2(AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = ((TextView) activity.findViewById(R.id.s_text_2)).getText().toString();
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))));
    }
}
