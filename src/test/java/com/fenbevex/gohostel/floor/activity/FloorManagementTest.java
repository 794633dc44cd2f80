/*
 * Tests the floor screen against the stub backend. setUp signs the owner in, opens FloorManagement
 * and waits until its adapter exists. One test adds, renames and deletes a floor through the Taps
 * helpers, checking the list row, the floors table and the empty-state view at each step. The
 * other checks that a blank name is refused.
 */
package com.fenbevex.gohostel.floor.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static com.fenbevex.gohostel.Taps.confirm;
import static com.fenbevex.gohostel.Taps.row;
import static com.fenbevex.gohostel.Taps.tap;
import static com.fenbevex.gohostel.Taps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class FloorManagementTest {

    private Db db;
    private FloorManagement screen;

    @Before
    public void setUp() throws Exception {
        db = emptyBackend();
        HostelOwner.signIn(db, HostelOwner.ALL);
        screen = Robolectric.buildActivity(FloorManagement.class).setup().get();
        // The adapter is only set after the first load, and shown() would throw before then.
        idleUntil(() -> screen.floorView.getAdapter() != null);
    }

    private int shown() {
        // Counts adapter items, not laid-out children, so it works without a layout pass.
        return screen.floorView.getAdapter().getItemCount();
    }

    @Test
    public void aFloorIsAddedRenamedAndDeleted() throws Exception {
        // With no floors, the empty-state view is shown.
        assertEquals(View.VISIBLE, screen.notFoundView.getVisibility());
        screen.floorNameEdit.setText("Ground");
        // The add button is looked up from the window's decor view.
        tap(screen.getWindow().getDecorView(), R.id.btn_add_floor);
        idleUntil(() -> shown() == 1);
        RecyclerView list = screen.floorView;
        assertEquals("Ground", text(row(list, 0), R.id.tv_name));
        assertEquals("Ground", db.table("floors").get(0).get("gh_floor_name"));

        tap(row(list, 0), R.id.btn_edit);
        // The rename goes through the text field returned by Taps.field(), and confirm() accepts
        // the dialog.
        Taps.field().setText("First");
        confirm();
        // The row is fetched again from screen.floorView on each poll because the adapter rebinds
        // after the update.
        idleUntil(() -> text(row(screen.floorView, 0), R.id.tv_name).equals("First"));
        assertEquals("First", db.table("floors").get(0).get("gh_floor_name"));

        tap(row(screen.floorView, 0), R.id.btn_delete);
        confirm();
        idleUntil(() -> shown() == 0);
        assertTrue(db.table("floors").isEmpty());
        // Deleting the last floor brings the empty-state view back.
        assertEquals(View.VISIBLE, screen.notFoundView.getVisibility());
    }

    @Test
    public void aFloorNeedsAName() {
        tap(screen.getWindow().getDecorView(), R.id.btn_add_floor);
        // Validation is synchronous: the error is set on the field at once and nothing reaches the
        // backend.
        assertEquals("Enter Floor Name", ((EditText) screen.floorNameEdit).getError().toString());
        assertTrue(db.table("floors").isEmpty());
    }
}
