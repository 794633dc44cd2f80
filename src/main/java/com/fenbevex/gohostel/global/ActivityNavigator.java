package com.fenbevex.gohostel.global;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fenbevex.gohostel.global.payment.listener.PaymentStatusListener;
import com.fenbevex.gohostel.global.payment.model.PaymentEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends a payment screen's work: hands the UPI app's answer to the screen (a PaymentStatusListener)
 * and, once a payment has succeeded, tells the user and opens the target screen (a class name).
 */
public class ActivityNavigator {

    protected final Activity activity;
    private final String targetClassName;

    public ActivityNavigator(Activity activity, String targetClassName) {
        this.activity = activity;
        this.targetClassName = targetClassName;
    }

    /**
     * The outcome of an SMS pack payment (recorded by the screen's own request): a successful one
     * opens the target screen; any other status tells the user it failed and leaves them on the
     * payment screen.
     */
    public void updatePaymentStatus(String paymentId, String orderId, String libId, String smsSubId, String status) {
        if (!status.equals("success")) {
            Toast.makeText(activity, "Payment failed", Toast.LENGTH_LONG).show();
        }
        finishPayment(status);
    }

    /**
     * The UPI app answers in the "response" extra, as "txnId=..&responseCode=..&Status=..&txnRef=..".
     * The screen gets it as a PaymentEvent, then as success, pending (SUBMITTED) or failed; no
     * answer (the user backed out) is a cancel.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        PaymentStatusListener listener = (PaymentStatusListener) activity;
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            listener.reportCancelled();
            return;
        }
        Map<String, String> values = new HashMap<>();
        for (String pair : response.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                values.put(keyValue[0].toLowerCase(), keyValue[1]);
            }
        }
        PaymentEvent event = new PaymentEvent(values.get("txnid"), values.get("responsecode"),
                values.get("approvalrefno"), values.get("status"), values.get("txnref"));
        listener.onPaymentEvent(event);
        String status = event.getStatus() == null ? "" : event.getStatus();
        if (status.equalsIgnoreCase("success")) {
            listener.reportSuccess();
        } else if (status.equalsIgnoreCase("submitted")) {
            listener.reportPending();
        } else {
            listener.reportFailed();
        }
    }

    final void finishPayment(String status) {
        if (status.equals("success")) {
            Toast.makeText(activity, "Payment successful", Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent().setClassName(activity, targetClassName));
            activity.finish();
        }
    }
}
