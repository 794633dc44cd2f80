/*
 * Checks the admin's member profile, its PDF export, and the receipt's storage-permission gate
 * under Robolectric. setUp seeds one bed-seated member with a room type, one part-paid invoice,
 * and PNG uploads named after the member's row id, so the photo and first document load from the
 * stub backend. The profile is reached the way a user reaches it, by tapping a row in the list
 * screen. Each later screen is built from the intent the previous one started.
 */
package com.fenbevex.gohostel.member.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ViewMemberProfileTest {

    private Db db;
    /**
     * The stored member row; its id, not member_id, names the uploads and appears in the viewer
     * URL.
     */
    private Map<String, String> member;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("uid", "1").putString("muid", "1")
                .putString("permission", "home~slider~security~user~plan~tax~member,1,1,1,1,1,1,1,1,1~sms~invoice~export~enquiry~room")
                .apply();
        app.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().putString("libId", "1").apply();
        Seeds.row(db, "room_types", "gh_rtype_name", "AC");
        // Prefix A, room 101, bed 2 and room type 1 together show on the profile as A-101-2(AC).
        // image_flag and doc1_flag mark a photo and a first document to display.
        member = Seeds.row(db, "members", "member_id", "4", "mname", "Ravi", "contact", "9800000010", "gender", "male", "vip", "",
                "status", "active", "expiry_date", "2099-01-01", "seattype", "bed", "prefix", "A", "room_no", "101", "bedno", "2",
                "roomtype_id", "1", "image_flag", "1", "doc1_flag", "1", "hostel_id", "1");
        // Final 5000, paid 2000, balance 3000; its plan name is the single entry in the profile's
        // plan list.
        Seeds.row(db, "invoices", "invoice_no", "INV1", "member_id", "4", "plan_name", "Monthly", "final_amount", "5000", "paid_amount",
                "2000", "total_balance", "3000", "start_date", "2026-01-10", "expiry_date", "2099-01-01", "hostel_id", "1");
        // Uploads are keyed by row id: id.jpg is the photo and id-id1.jpg is the first document.
        for (String name : new String[]{member.get("id") + ".jpg", member.get("id") + "-id1.jpg"}) {
            Seeds.row(db, "uploads", "name", name, "data", png());
        }
    }

    private static String png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40x40 bitmap, PNG-encoded and then Base64-encoded without line breaks; its
        // 40-pixel width is what the full-screen check reads back.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The profile as a tap on the member list's row opens it, once its plans and invoices are in. */
    private static ViewMemberProfile openFromList() throws InterruptedException {
        // Goes through a list screen of type total, so the profile gets the same extras a real row
        // tap builds.
        MemberManagment list = Robolectric.buildActivity(MemberManagment.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberManagment.class).putExtra("type", "total")).setup().get();
        idleUntil(() -> list.memberAdapter != null);
        RecyclerView rows = list.memberRecycler;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewMemberProfile profile = Robolectric.buildActivity(ViewMemberProfile.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> profile.invoiceAdapter != null);
        return profile;
    }

    @Test
    public void theProfileShowsTheMemberPlansInvoicesAndDocumentFullScreen() throws Exception {
        ViewMemberProfile profile = openFromList();
        assertEquals("Ravi", ((TextView) profile.findViewById(R.id.tw_uName)).getText().toString());
        assertEquals("A-101-2(AC)", ((TextView) profile.findViewById(R.id.tv_roomno)).getText().toString());
        assertEquals(1, profile.planAdapter.getItemCount());
        assertEquals("Monthly", profile.planList.get(0).getPlanName());
        assertEquals(1, profile.invoiceAdapter.getItemCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rl2).getVisibility());

        // Tapping the document thumbnail opens a preview dialog, and tapping its image starts the
        // full-screen viewer with the upload's URL.
        profile.doc1Image.performClick();
        Dialog document = ShadowDialog.getLatestDialog();
        document.findViewById(R.id.iv_dia_member).performClick();
        Intent full = shadowOf(profile).getNextStartedActivity();
        assertTrue(full.getStringExtra("img").endsWith("/upload/" + member.get("id") + "-id1.jpg"));
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, full).setup().get();
        assertEquals("Document 1", screen.getSupportActionBar().getTitle().toString());
        // Picasso hands its finished loads over in batches after a short delay: let the clock run.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return screen.ivFull.getDrawable() instanceof BitmapDrawable;
        });
        // A width of 40 shows the decoded image is the seeded upload.
        assertEquals(40, ((BitmapDrawable) screen.ivFull.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theProfilePdfIsWrittenWithThePhoto() throws Exception {
        // Granted before the profile opens; the PDF is written under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewMemberProfile profile = openFromList();
        shadowOf(profile).clickMenuItem(R.id.pdf);
        MemberProfilePdf preview = Robolectric.buildActivity(MemberProfilePdf.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Ravi", ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("A-101-2(AC)", ((TextView) preview.findViewById(R.id.tv_room)).getText().toString());
        preview.findViewById(R.id.btn_generate).performClick();
        // The path is the external storage root, then the app's header string, then Documents, a
        // folder of name-member_id, and name_member_id.pdf.
        File pdf = new File(Environment.getExternalStorageDirectory() + "/" + preview.getString(R.string.hdr_ggms)
                + "/Documents/Ravi-4/Ravi_4.pdf");
        // Writing finishes after the click returns, so wait until the file is over 1000 bytes.
        idleUntil(() -> pdf.length() > 1000);
    }

    @Test
    public void aReceiptAsksForReadAndWriteInOneRequestAndSavesOnlyWhenBothAreGranted() throws Exception {
        MemberReceipt receipt = Robolectric.buildActivity(MemberReceipt.class, new Intent(RuntimeEnvironment.getApplication(),
                MemberReceipt.class).putExtra("rInv", "INV1").putExtra("rName", "Ravi").putExtra("rType", "Payment")).setup().get();
        // Read and write are requested together in one request, read first.
        String[] asked = shadowOf(receipt).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
        // The user allows reading only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Results follow the order of the request: read granted, write denied.
        receipt.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        receipt.generateButton.performClick();
        // With only one of the two granted, generating shows this toast.
        assertEquals("Allow storage permission to save the receipt", ShadowToast.getTextOfLatestToast());
    }
}
