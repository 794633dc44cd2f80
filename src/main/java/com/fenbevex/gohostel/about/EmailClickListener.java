package com.fenbevex.gohostel.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenbevex.gohostel.R;

/** Starts a mail to the address shown in the s_text_3 row. */
class EmailClickListener implements View.OnClickListener {
    private final AboutUs activity;

    EmailClickListener(AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String address = ((TextView) activity.findViewById(R.id.s_text_3)).getText().toString();
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
