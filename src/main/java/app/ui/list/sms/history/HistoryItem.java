/*
 * Passes name, mobile, message and date straight to SmsHistoryItem, adding no fields or behaviour.
 */
package app.ui.list.sms.history;

import com.fenbevex.gohostel.sms.adapter.SmsHistoryItem;

/** WhatsappHistory's name for a sent message: the same item as SMS history's. */
public class HistoryItem extends SmsHistoryItem {

    public HistoryItem(String name, String mobile, String message, String date) {
        super(name, mobile, message, date);
    }
}
