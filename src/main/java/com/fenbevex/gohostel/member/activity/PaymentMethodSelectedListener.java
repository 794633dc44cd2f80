package com.fenbevex.gohostel.member.activity;

import android.view.View;
import android.widget.AdapterView;

/** Payment method picked in UpgradePlan: kept as shown, and only its detail section is visible. */
class PaymentMethodSelectedListener implements AdapterView.OnItemSelectedListener {
    private final UpgradePlan activity;

    PaymentMethodSelectedListener(UpgradePlan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.paymentMethod = parent.getItemAtPosition(position).toString();
        activity.chequeLayout.setVisibility(activity.paymentMethod.equalsIgnoreCase("Cheque") ? View.VISIBLE : View.GONE);
        activity.cardLayout.setVisibility(activity.paymentMethod.equalsIgnoreCase("Card Payment") ? View.VISIBLE : View.GONE);
        activity.onlineLayout.setVisibility(activity.paymentMethod.equalsIgnoreCase("Online Payment") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
