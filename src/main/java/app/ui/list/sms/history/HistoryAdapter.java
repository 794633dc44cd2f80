/*
 * Passes the context and item list straight to SmsHistoryAdapter and adds no behaviour of its own.
 */
package app.ui.list.sms.history;

import android.content.Context;

import com.fenbevex.gohostel.sms.adapter.SmsHistoryAdapter;

import java.util.List;

/** WhatsappHistory's name for the sent-message list: the same adapter as SMS history's. */
public class HistoryAdapter extends SmsHistoryAdapter {

    public HistoryAdapter(Context context, List<HistoryItem> items) {
        super(context, items);
    }
}
