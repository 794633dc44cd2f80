/*
 * setUp signs in and logs four rows in sms_log: two "sms" and one "wsms" for the hostel, and one
 * "sms" under the same muid but another hostel id. Each row's date falls one day after the
 * previous one, so insert order fixes the expected order. shown returns a row's text prefixed by
 * the list's item count, so each assertion checks both which rows pass the type and hostel filter
 * and where they land.
 */
package com.fenbevex.gohostel.sms.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.whatsapp.WhatsappHistory;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.backend.Db;

/** SmsHistory and WhatsappHistory show the hostel's messages the stand-in holds as sent, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        Map<String, String> hostel = HostelOwner.signIn(db, HostelOwner.ALL);
        sent(hostel.get("muid"), hostel.get("id"), "sms", "Kiran", "Your rent is due");
        sent(hostel.get("muid"), hostel.get("id"), "wsms", "Kiran", "Welcome to Green Stay");
        sent(hostel.get("muid"), hostel.get("id"), "sms", "Meera", "Happy birthday");
        // This row shares the owner's muid, so it stays out only if the screens filter by hostel
        // id.
        sent(hostel.get("muid"), "99", "sms", "Other", "Another hostel's message");
    }

    private void sent(String muid, String hostelId, String type, String name, String message) {
        // Mobile and date are derived from the current table size, so each new row gets a
        // different number and a day one higher than the row before.
        Seeds.row(db, "sms_log", "muid", muid, "hostel_id", hostelId, "type", type, "name", name,
                "mobile", "98000000" + db.table("sms_log").size(), "message", message,
                "date", "2024-06-0" + (db.table("sms_log").size() + 1));
    }

    private static String shown(Activity screen, int position, int id) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rv_smshistory);
        // Waits until every adapter item has a bound child view, so getChildAt(position) is safe
        // for any position below the count.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list.getAdapter().getItemCount() + " " + ((TextView) list.getChildAt(position).findViewById(id)).getText();
    }

    @Test
    public void smsHistoryShowsTheHostelsSentSms() throws Exception {
        SmsHistory screen = Robolectric.buildActivity(SmsHistory.class).setup().get();
        // Happy birthday is the later of the two hostel sms rows, so it is row 0. Its date's day
        // is 03, the third row inserted.
        assertEquals("2 Happy birthday", shown(screen, 0, R.id.tv_message));
        assertEquals("2 2024-06-03", shown(screen, 0, R.id.tv_date));
        assertEquals("2 Your rent is due", shown(screen, 1, R.id.tv_message));
    }

    @Test
    public void whatsappHistoryShowsTheHostelsSentWhatsappMessages() throws Exception {
        WhatsappHistory screen = Robolectric.buildActivity(WhatsappHistory.class).setup().get();
        // Only the single wsms row for the hostel qualifies.
        assertEquals("1 Welcome to Green Stay", shown(screen, 0, R.id.tv_message));
        assertEquals("1 Kiran", shown(screen, 0, R.id.tv_name));
    }
}
