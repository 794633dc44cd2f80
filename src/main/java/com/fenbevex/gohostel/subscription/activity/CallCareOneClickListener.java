package com.fenbevex.gohostel.subscription.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenbevex.gohostel.R;

/** Opens the dialer with customer care number one. */
class CallCareOneClickListener implements View.OnClickListener {

    private final Subscription activity;

    CallCareOneClickListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + activity.getString(R.string.contact_support1))));
    }
}
