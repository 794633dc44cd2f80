/*
 * Adds nothing of its own: the constructor passes the payment list, context and listener straight
 * to PaymentHistoryAdapter, so all behaviour comes from the parent.
 */
package app.modules.core.member.payment;

import android.content.Context;

import com.app.ui.payment.history.PaymentHistoryAdapter;
import com.app.ui.payment.history.PaymentItem;

import java.util.List;

/** MemberManagment's name for the payment history list; PaymentAdapter.PaymentListener is the same listener. */
public class PaymentAdapter extends PaymentHistoryAdapter {
    public PaymentAdapter(List<PaymentItem> payments, Context context, PaymentListener listener) {
        super(payments, context, listener);
    }
}
