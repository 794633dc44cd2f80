/*
 * Exercises ManageSMSTemplate, which lists the hostel's templates of the type picked by its radio
 * buttons, and AddSMSTemp, which adds or edits one. Templates are seeded through Seeds.row. The
 * edit test reads the returned map again afterwards, so the edit has to change that very row. The
 * tests check that the add button appears only for the WhatsApp type and only with permissions,
 * that the form requires a header, and that delete asks for confirmation naming the template.
 */
package com.fenbevex.gohostel.smstemplate.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class SmsTemplateTest {

    private Db db;
    private Map<String, String> hostel;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostel = HostelOwner.signIn(db, HostelOwner.ALL);
    }

    private Map<String, String> template(String header, String type) {
        // The content is derived from the header, for example "Offer text".
        return Seeds.row(db, "sms_templates", "muid", hostel.get("muid"), "hostel_id", hostel.get("id"),
                "temp_type", type, "header", header, "content", header + " text");
    }

    /**
     * Reads the header shown in the list's child at position.
     */
    private static String header(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_header)).getText().toString();
    }

    @Test
    public void eachTypeListsItsTemplatesAndANewWhatsappTemplateIsAdded() throws Exception {
        template("Welcome", "sms");
        template("Offer", "wsms");
        ManageSMSTemplate manage = Robolectric.buildActivity(ManageSMSTemplate.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rv_managesmsTemp);
        // The sms type is selected at start, so only the Welcome template is listed.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Welcome", header(list, 0));
        // The add button is hidden while the sms type is chosen.
        assertEquals(View.GONE, manage.findViewById(R.id.fabadd_temp).getVisibility());

        ((RadioButton) manage.findViewById(R.id.rb_wsms)).setChecked(true);
        // Switching to wsms reloads the list with Offer and makes the add button usable.
        idleUntil(() -> list.getChildCount() == 1 && header(list, 0).equals("Offer"));
        manage.findViewById(R.id.fabadd_temp).performClick();
        AddSMSTemp add = Robolectric.buildActivity(AddSMSTemp.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_smstempContent)).setText("Rooms from 5000");
        // Submitting with content but no header sets an error on the header field.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Header", ((EditText) add.findViewById(R.id.et_smstempHeader)).getError().toString());
        ((EditText) add.findViewById(R.id.et_smstempHeader)).setText("Monsoon offer");
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(add::isFinishing);

        // The new template takes its type from the radio choice and is tagged with the signed-in
        // hostel.
        Map<String, String> stored = db.first("sms_templates", Db.eq("header", "Monsoon offer"));
        assertEquals("wsms", stored.get("temp_type"));
        assertEquals("Rooms from 5000", stored.get("content"));
        assertEquals(hostel.get("id"), stored.get("hostel_id"));
    }

    @Test
    public void aTemplateIsEditedAndThenDeletedOnceConfirmed() throws Exception {
        Map<String, String> offer = template("Offer", "wsms");
        ManageSMSTemplate manage = Robolectric.buildActivity(ManageSMSTemplate.class).setup().get();
        ((RadioButton) manage.findViewById(R.id.rb_wsms)).setChecked(true);
        RecyclerView list = manage.findViewById(R.id.rv_managesmsTemp);
        idleUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        AddSMSTemp edit = Robolectric.buildActivity(AddSMSTemp.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        assertEquals("Offer", ((EditText) edit.findViewById(R.id.et_smstempHeader)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_smstempContent)).setText("Ten percent off");
        edit.findViewById(R.id.btn_submit).performClick();
        idleUntil(edit::isFinishing);
        // offer is the map Seeds.row returned, so its content changes only if the edit updated
        // that row in place.
        assertEquals("Ten percent off", offer.get("content"));

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirm message quotes the template's header.
        assertEquals("Do you want to Delete 'Offer' ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the table and the list must be empty, so the row and the view are gone together.
        idleUntil(() -> db.table("sms_templates").isEmpty() && list.getChildCount() == 0);
        // The screen's own templates list is emptied too.
        assertTrue(manage.templates.isEmpty());
    }

    @Test
    public void withoutPermissionsWhatsappTemplatesOfferNoAdd() {
        // With no permissions, the add button stays hidden even for the wsms type.
        HostelOwner.signIn(db, "");
        ManageSMSTemplate manage = Robolectric.buildActivity(ManageSMSTemplate.class).setup().get();
        ((RadioButton) manage.findViewById(R.id.rb_wsms)).setChecked(true);
        assertEquals(View.GONE, manage.findViewById(R.id.fabadd_temp).getVisibility());
    }
}
