/*
 * Covers slider management and display on the stub backend. Tests seed slider rows, or add one
 * through AAddSlider with a picked image. They then check the stored row, the recorded upload and
 * what MainActivity's top slider shows. A further test uses a user without permissions. The last
 * one lists default and hostel-specific slides, toggles one off, edits one and chooses the default
 * set, which is saved in shared preferences.
 */
package com.fenbevex.gohostel.homeslider.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.member.activity.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

    private Db db;
    private Map<String, String> hostel;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        hostel = HostelOwner.signIn(db, HostelOwner.ALL);
    }

    /**
     * Rows of type "def" get an empty hostel_id; other types belong to the signed-in hostel. The
     * heading and image URL are derived from the name. The returned map is read later to see
     * status changes.
     */
    private Map<String, String> slide(String name, String status, String type) {
        return Seeds.row(db, "sliders", "muid", hostel.get("muid"),
                "hostel_id", type.equals("def") ? "" : hostel.get("id"), "name", name, "heading", name + " heading",
                "heading1", "", "image", "https://www.backend.example/upload/" + name + ".jpg", "status", status,
                "type", type);
    }

    /**
     * getCurrentSlider throws until a slide is loaded, so null means "not yet" and idleUntil keeps
     * polling.
     */
    private static String shownUrl(SliderLayout slider) {
        try {
            return slider.getCurrentSlider().getUrl();
        } catch (RuntimeException noSlideYet) {
            return null;
        }
    }

    @Test
    public void anOwnerAddsASlideWithItsImageAndTheHomeSliderShowsIt() throws Exception {
        AManageSlider manage = Robolectric.buildActivity(AManageSlider.class).setup().get();
        manage.findViewById(R.id.tv_addslider).performClick();
        AAddSlider add = Robolectric.buildActivity(AAddSlider.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        // Submitting with no name sets a field error and stores nothing.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Name", ((EditText) add.findViewById(R.id.et_name)).getError().toString());

        ((EditText) add.findViewById(R.id.et_name)).setText("Rooftop");
        ((EditText) add.findViewById(R.id.et_heading)).setText("Open all night");
        // The image button starts a picker for a result. The test registers three bytes under a
        // content URI and hands that URI back as RESULT_OK, with no real gallery involved.
        add.findViewById(R.id.add_image).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://media/external/images/2");
        shadowOf(add.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        add.findViewById(R.id.btn_submit).performClick();
        // The add form finishes once the slide and its image are saved.
        idleUntil(add::isFinishing);

        Map<String, String> stored = db.first("sliders", Db.eq("name", "Rooftop"));
        assertEquals("Open all night", stored.get("heading"));
        // The stored image URL is rebuilt from the new row's id instead of the name typed in, and
        // exactly one upload was recorded.
        assertEquals("https://www.backend.example/upload/slider_" + stored.get("id") + ".jpg", stored.get("image"));
        assertEquals(1, db.table("uploads").size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderLayout slider = main.findViewById(R.id.top_slider);
        // The home slider loads asynchronously; the test waits until a slide is current before
        // comparing its URL.
        idleUntil(() -> shownUrl(slider) != null);
        assertEquals(stored.get("image"), shownUrl(slider));
    }

    @Test
    public void aUserWithoutPermissionsOpensTheManageScreenWithoutTheAddLink() {
        // Switches the session to a user given an empty permission string; the add link must then
        // be hidden.
        HostelOwner.user(db, "");
        AManageSlider manage = Robolectric.buildActivity(AManageSlider.class).setup().get();
        assertEquals(View.GONE, manage.findViewById(R.id.tv_addslider).getVisibility());
    }

    @Test
    public void theManageScreenListsSlidesSwitchesOneOffEditsOneAndChoosesTheDefaults() throws Exception {
        // One default slide plus two of the hostel's own: Garden active, Gym inactive. Both own
        // slides are listed whatever their status.
        slide("Welcome", "1", "def");
        Map<String, String> garden = slide("Garden", "1", "mng");
        slide("Gym", "0", "mng");
        AManageSlider manage = Robolectric.buildActivity(AManageSlider.class).setup().get();
        RecyclerView defaults = manage.findViewById(R.id.rv_defaultslider);
        RecyclerView own = manage.findViewById(R.id.rv_manageslider);
        // The own list is awaited by laid-out children, which getChildAt below needs. The defaults
        // list is checked by adapter count.
        idleUntil(() -> own.getChildCount() == 2);
        assertEquals(1, defaults.getAdapter().getItemCount());

        ((Switch) own.getChildAt(0).findViewById(R.id.sw_status)).setChecked(false);
        idleUntil(() -> "Slider deactivated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", garden.get("status"));

        // The second row is Gym; its edit button opens AAddSlider prefilled from the row.
        own.getChildAt(1).findViewById(R.id.btn_edit).performClick();
        AAddSlider edit = Robolectric.buildActivity(AAddSlider.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        assertEquals("Gym", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_heading)).setText("Open at six");
        // Cancelling the image means no new upload. The update then keeps the stored image URL, as
        // the assertion below shows.
        edit.findViewById(R.id.cancle_image).performClick();
        edit.findViewById(R.id.btn_update).performClick();
        idleUntil(edit::isFinishing);
        Map<String, String> gym = db.first("sliders", Db.eq("name", "Gym"));
        assertEquals("Open at six", gym.get("heading"));
        assertEquals("https://www.backend.example/upload/Gym.jpg", gym.get("image"));

        ((CheckBox) manage.findViewById(R.id.chk_defslider)).setChecked(true);
        assertEquals("def", manage.getSharedPreferences("appDash", Context.MODE_PRIVATE).getString("sliderType", ""));
    }
}
