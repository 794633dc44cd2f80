/*
 * Keeps a single process-wide weak reference to the most recently registered activity; each new
 * helper replaces it, so only the last screen to create one gets the result. onSeatSelected
 * dispatches on the runtime type of that activity with exclusive checks, and the first match wins.
 * The weak reference lets a finished activity be collected, after which get returns null and the
 * call does nothing.
 */
package app.modules.core.member.action;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.booking.activity.AddBooking;
import com.fenbevex.gohostel.member.activity.AddMember;
import com.fenbevex.gohostel.member.activity.MemberManagment;
import com.fenbevex.gohostel.member.activity.UpgradePlan;

import java.lang.ref.WeakReference;

/**
 * Brings a seat picked on a room screen back to the member screen that is waiting for it. A screen
 * waits by creating the helper; onSeatSelected then shows the seat stored in "selectedSeat" on its
 * room label (AddMember, UpgradePlan, AddBooking) or hands the result to MemberManagment's room
 * shift ("not", or the id of the member to move).
 */
public class MemberActionHelper {
    /**
     * Static, so it is shared by all helpers and outlives the screen that set it; it starts out
     * empty.
     */
    private static WeakReference<Activity> waiting = new WeakReference<>(null);

    public MemberActionHelper(Activity activity) {
        waiting = new WeakReference<>(activity);
    }

    public static void onSeatSelected(Context context, String result) {
        Activity activity = waiting.get();
        // Only MemberManagment receives the result string; the other three get the context and
        // their own tv_roomno label. If no type matches, including a cleared reference, the result
        // is dropped silently.
        if (activity instanceof MemberManagment) {
            ((MemberManagment) activity).handleSeatResult(context, result);
        } else if (activity instanceof AddMember) {
            ((AddMember) activity).showSeatLabel(context, (TextView) activity.findViewById(R.id.tv_roomno));
        } else if (activity instanceof UpgradePlan) {
            ((UpgradePlan) activity).showAllotedSeat(context, (TextView) activity.findViewById(R.id.tv_roomno));
        } else if (activity instanceof AddBooking) {
            ((AddBooking) activity).prefillSeatLabel(context, (TextView) activity.findViewById(R.id.tv_roomno));
        }
    }
}
