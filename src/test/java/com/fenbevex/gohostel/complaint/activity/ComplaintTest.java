/*
 * Drives the complaint screens under Robolectric against an emptied backend: the MComplain list,
 * the single-complaint VComplain screen, and filing a complaint without a session from
 * LoginActivity. Rows are put straight into the Db the backend serves from. The signed-in user is
 * set through the appSession preferences. Each test waits with idleUntil for the asynchronous
 * loads before it reads views. Replies and new complaints go through a dialog form, which send
 * fills and submits.
 */
package com.fenbevex.gohostel.complaint.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.window.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import core.shared.modules.complaint.list.Complaint;
import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /**
     * The backend's table store, emptied again before every test, so row ids start fresh in each
     * one.
     */
    private Db db;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
    }

    /**
     * Seeds one complaint for userId and returns the stored row. c_id is derived from the id the
     * insert assigned: the third row seeded into the empty table, id 3, gets c_id 1003.
     */
    private Map<String, String> complaint(String userId, String text, String status) {
        Map<String, String> row = new HashMap<>();
        row.put("user_id", userId);
        row.put("name", "Ravi");
        row.put("complain", text);
        row.put("image", "");
        row.put("status", status);
        // Holding the Db monitor keeps the insert and the c_id update together, so no backend
        // answer can see the row before it has its c_id.
        synchronized (db) {
            row = db.insert("complaints", row);
            row.put("c_id", String.valueOf(1000 + Integer.parseInt(row.get("id"))));
        }
        return row;
    }

    /**
     * Reads a TextView inside the list child at position. getChildAt counts only laid-out
     * children, so the row must have been bound already.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Fills the complaint text and presses send. The same form serves both replies and new
     * complaints.
     */
    private static void send(Dialog form, String text) {
        ((EditText) form.findViewById(R.id.et_complain)).setText(text);
        form.findViewById(R.id.btn_csend).performClick();
    }

    @Test
    public void aSignedInUserSeesTheirComplaintsNewestFirstAndOpensOne() throws Exception {
        // Two rows belong to user 7 and one to user 8. Only user 7's two may be listed, and the
        // later insert, "Wifi is down", must come first.
        complaint("7", "No hot water", "open");
        complaint("8", "Another user's", "open");
        complaint("7", "Wifi is down", "closed");
        // Signs in as user 7 through the uid that the list screen reads from appSession.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("uid", "7").apply();
        MComplain screen = Robolectric.buildActivity(MComplain.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.manage_rec_view);
        // The rows arrive asynchronously, so the test waits until exactly two children are bound.
        idleUntil(() -> list.getChildCount() == 2);

        // "Wifi is down" was the third insert, id 3, so 1000 + 3 gives the number in the heading.
        assertEquals("Complain #1003", text(list, 0, R.id.tv_cno));
        assertEquals("Wifi is down", text(list, 0, R.id.tv_complain));
        assertEquals("No hot water", text(list, 1, R.id.tv_complain));
        // Tapping a row must start VComplain with the whole Complaint as the serializable CData
        // extra, here the closed one.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VComplain.class.getName(), opened.getComponent().getClassName());
        assertEquals("closed", ((Complaint) opened.getSerializableExtra("CData")).getStatus());
    }

    @Test
    public void aComplaintShowsItsThreadTakesAReplyAndCloses() throws Exception {
        // VComplain gets its complaint only through the CData extra, so the stored id and c_id are
        // copied in to match what the backend holds.
        Map<String, String> stored = complaint("7", "No hot water", "open");
        Complaint data = new Complaint();
        data.setId(stored.get("id"));
        data.setCId(stored.get("c_id"));
        data.setComplain("No hot water");
        // Any non-empty image string must make the complaint image view visible.
        data.setImage("aGVsbG8=");
        data.setStatus("open");
        VComplain screen = Robolectric.buildActivity(VComplain.class,
                new Intent().putExtra("CData", data)).setup().get();
        RecyclerView thread = screen.findViewById(R.id.com_recycler_view);
        // No replies are seeded, so the thread is expected to be empty once its adapter is set.
        idleUntil(() -> thread.getAdapter() != null);
        assertEquals(0, thread.getAdapter().getItemCount());
        assertEquals("No hot water", ((TextView) screen.findViewById(R.id.complain_data)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.complain_image).getVisibility());

        // The reply form is the same dialog a visitor uses. For a signed-in complaint its name
        // field must be hidden.
        screen.findViewById(R.id.new_cmplm).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, form.findViewById(R.id.et_cname).getVisibility());
        send(form, "Still cold");
        // The reply must appear in the thread under the name stored with the complaint.
        idleUntil(() -> thread.getChildCount() == 1);
        assertEquals("Ravi", text(thread, 0, R.id.tv_from));
        assertEquals("Still cold", text(thread, 0, R.id.tv_complain));

        // Closing must hide the bottom reply bar and write status closed to the stored row.
        screen.findViewById(R.id.close_complain).performClick();
        idleUntil(() -> screen.findViewById(R.id.r_l_bottom).getVisibility() == View.GONE);
        assertEquals("closed", db.first("complaints", Db.eq("id", stored.get("id"))).get("status"));
    }

    @Test
    public void aVisitorFilesAComplaintWithAnImageFromTheSignInScreen() throws Exception {
        // No session is set, so this is a visitor reaching the complaint list through the sign-in
        // screen's button and the intent it starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.new_cmplm).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        MComplain screen = Robolectric.buildActivity(MComplain.class, next).setup().get();
        screen.findViewById(R.id.new_cmplm).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Sending before a name is given must stop with an error on the name field.
        send(form, "Broken window");
        assertEquals("Enter Name", ((EditText) form.findViewById(R.id.et_cname)).getError().toString());

        ((EditText) form.findViewById(R.id.et_cname)).setText("Meera");
        ((EditText) form.findViewById(R.id.et_cphone)).setText("9811111111");
        // The image button must ask for content with ACTION_GET_CONTENT through
        // startActivityForResult.
        form.findViewById(R.id.btn_cimage).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // Registers three bytes behind the picked uri so the screen can read the image. The result
        // is then delivered as if the picker returned it.
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        send(form, "Broken window");

        RecyclerView list = screen.findViewById(R.id.manage_rec_view);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Broken window", text(list, 0, R.id.tv_complain));
        // The emptied table holds only this complaint. It must carry the visitor's name and phone
        // and a non-empty image, and the phone must also be kept in appComp.
        Map<String, String> stored = db.table("complaints").get(0);
        assertEquals("9811111111", stored.get("mobile"));
        assertEquals("Meera", stored.get("name"));
        assertFalse(stored.get("image").isEmpty());
        assertTrue(screen.getSharedPreferences("appComp", Context.MODE_PRIVATE).contains("cPhone"));
    }
}
