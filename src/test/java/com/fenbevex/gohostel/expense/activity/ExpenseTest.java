/*
 * Drives the expense screens under Robolectric against an in-memory stub backend. Each test seeds
 * expense rows for the signed-in owner's hostel, builds ExpenseManager or AddExpense, and taps
 * through views and dialogs. It then checks both the rendered widgets and the stored rows. Every
 * assertion waits first on idleUntil, because loading and saving finish asynchronously.
 * RecyclerViews are measured and laid out by hand, since view holders only exist for positions
 * that have been laid out.
 */
package com.fenbevex.gohostel.expense.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.HostelOwner;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.Seeds;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;
import java.util.Map;

import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    /**
     * Read once when the class loads. Seeding dates relative to it keeps the "today" and "this
     * week" filters matching whenever the suite runs.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Recreated for every test by setUp, so no rows leak between tests.
     */
    private Db db;
    /**
     * The signed-in hostel's row. Its "id" is what ties the seeded expenses to this owner.
     */
    private Map<String, String> hostel;

    @Before
    public void setUp() throws Exception {
        // The backend must exist before signIn, which writes the owner and hostel into it.
        db = emptyBackend();
        hostel = HostelOwner.signIn(db, HostelOwner.ALL);
    }

    /**
     * Items are name,amount pairs joined by "~", as in "Rice,70~Oil,30". The amount is stored as
     * given and is not recomputed from the items. Category is always left empty.
     */
    private void expense(LocalDate date, String title, String items, String amount) {
        Seeds.row(db, "expenses", "hostel_id", hostel.get("id"), "date", date.toString(), "title", title,
                "category", "", "items", items, "amount", amount);
    }

    /**
     * Waits until the list is visible and holds exactly count entries; with count 0 it only waits
     * for visibility. The manual measure and layout at 480x2000 bind the holders, which
     * findViewHolderForAdapterPosition needs or it returns null.
     */
    private static RecyclerView listed(ExpenseManager screen, int count) throws InterruptedException {
        idleUntil(() -> screen.rv.getVisibility() == View.VISIBLE && screen.expenseList.size() == count);
        screen.rv.measure(0, 0);
        screen.rv.layout(0, 0, 480, 2000);
        return screen.rv;
    }

    /**
     * Only works for positions that are bound after listed(); an unbound position throws a
     * NullPointerException on itemView.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Clicking the field opens a DatePickerDialog. Its month is zero-based, so March 2020 becomes
     * updateDate(2020, 2, 1). Calling onClick with BUTTON_POSITIVE delivers the date as if OK were
     * tapped.
     */
    private static void pickDate(Dialog dialog, int id, LocalDate date) {
        dialog.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void eachPeriodListsItsExpensesWithTheirTotal() throws Exception {
        // Three rows: today, three days back, and one in March 2020 far outside the current week.
        // The default view lists all of them, so the total is 100 + 50 + 30 = 180, shown as "Rs.
        // 180.0".
        expense(TODAY, "Groceries", "Rice,70~Oil,30", "100");
        expense(TODAY.minusDays(3), "Power", "Bill,50", "50");
        expense(LocalDate.of(2020, 3, 15), "Paint", "Paint,30", "30");
        ExpenseManager screen = Robolectric.buildActivity(ExpenseManager.class).setup().get();
        RecyclerView list = listed(screen, 3);
        assertEquals("Groceries", ((TextView) row(list, 0, R.id.tv_title)).getText().toString());
        assertEquals("Rs. 180.0", screen.expenseTotal.getText().toString());

        // The test expects the three-day-old row inside "This Week" and the 2020 row outside it,
        // giving 100 + 50 = 150.
        shadowOf(screen).clickMenuItem(R.id.menu_week);
        listed(screen, 2);
        assertEquals("Rs. 150.0", screen.expenseTotal.getText().toString());
        assertEquals("This Week", screen.date2Text.getText().toString());

        // The custom-range dialog needs the date-range radio button chosen before the from and to
        // pickers are used.
        shadowOf(screen).clickMenuItem(R.id.menu_custom);
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.rb_daterange).performClick();
        pickDate(range, R.id.tv_fromdate, LocalDate.of(2020, 3, 1));
        pickDate(range, R.id.tv_todate, LocalDate.of(2020, 3, 31));
        range.findViewById(R.id.btn_ok).performClick();
        // Laying out again binds the rebuilt rows, so position 0 is now the only match, the March
        // row.
        list = listed(screen, 1);
        assertEquals("Paint", ((TextView) row(list, 0, R.id.tv_title)).getText().toString());
        assertEquals("Rs. 30.0", screen.expenseTotal.getText().toString());
        // The label shows both ends of the range as month abbreviation, two-digit day and year.
        assertEquals("Mar 01, 2020 - Mar 31, 2020", screen.date2Text.getText().toString());
    }

    @Test
    public void anExpenseIsDeletedAfterTheConfirm() throws Exception {
        expense(TODAY, "Groceries", "Rice,70~Oil,30", "100");
        expense(TODAY, "Power", "Bill,50", "50");
        ExpenseManager screen = Robolectric.buildActivity(ExpenseManager.class).setup().get();
        // Row 1 is "Power". The delete only happens after the AlertDialog's positive button is
        // pressed.
        row(listed(screen, 2), 1, R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is asynchronous, so the success toast is the signal to continue.
        idleUntil(() -> "Expense deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        listed(screen, 1);
        assertEquals("Rs. 100.0", screen.expenseTotal.getText().toString());
        // The remaining stored row must be the one that was not tapped.
        assertEquals("Groceries", db.table("expenses").get(0).get("title"));
    }

    @Test
    public void anExpenseOfTwoItemsIsStoredWithItsTotal() throws Exception {
        ExpenseManager screen = Robolectric.buildActivity(ExpenseManager.class).setup().get();
        // Waiting for an empty list ensures loading has finished before the add button is used.
        listed(screen, 0);
        screen.fabadd.performClick();
        // The form is built from the intent the button started, so any extras it carries reach
        // AddExpense.
        AddExpense form = Robolectric.buildActivity(AddExpense.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("Kitchen");
        // The form starts with one item row; this adds the second, and the layout below binds both
        // rows.
        form.findViewById(R.id.ll_addmore).performClick();
        form.itemsList.measure(0, 0);
        form.itemsList.layout(0, 0, 480, 1000);
        ((EditText) row(form.itemsList, 0, R.id.et_name)).setText("Tea");
        ((EditText) row(form.itemsList, 0, R.id.et_amount)).setText("20");
        ((EditText) row(form.itemsList, 1, R.id.et_name)).setText("Milk");
        ((EditText) row(form.itemsList, 1, R.id.et_amount)).setText("30");
        form.findViewById(R.id.btn_submit).performClick();

        // The form finishes once the save completes, which makes isFinishing the wait condition.
        idleUntil(form::isFinishing);
        Map<String, String> stored = db.table("expenses").get(0);
        assertEquals("Tea,20~Milk,30", stored.get("items"));
        // The total is computed from the items, 20 + 30, and stored in double formatting as
        // "50.0". The date defaults to today in ISO form.
        assertEquals("50.0", stored.get("amount"));
        assertEquals(TODAY.toString(), stored.get("date"));
        // After saving, the form returns to the expense list.
        assertEquals(ExpenseManager.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditedExpenseIsUpdated() throws Exception {
        // Decimal values check that an edit keeps items and amount byte for byte: "100.5" must not
        // come back reformatted.
        expense(TODAY, "Groceries", "Rice,70.5~Oil,30", "100.5");
        ExpenseManager screen = Robolectric.buildActivity(ExpenseManager.class).setup().get();
        row(listed(screen, 1), 0, R.id.iv_edit).performClick();
        AddExpense form = Robolectric.buildActivity(AddExpense.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Opening through the edit icon prefills the form from the stored row.
        assertEquals("Groceries", form.titleInput.getText().toString());
        form.titleInput.setText("Food");
        form.findViewById(R.id.btn_submit).performClick();

        idleUntil(() -> "Expense updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> stored = db.table("expenses").get(0);
        assertEquals("Food", stored.get("title"));
        assertEquals("Rice,70.5~Oil,30", stored.get("items"));
        assertEquals("100.5", stored.get("amount"));
    }

    @Test
    public void anExpenseWithoutTitleIsRefused() {
        // Built without an intent, so the form is in add mode with an empty title.
        AddExpense form = Robolectric.buildActivity(AddExpense.class).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        // The Snackbar only appears once the main looper runs its pending work; its text view uses
        // the material library's id.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = form.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Enter Title", message.getText().toString());
        assertTrue(db.table("expenses").isEmpty());
    }

    @Test
    public void theListedExpensesAreExportedToExcelAndPdf() throws Exception {
        expense(TODAY, "Groceries", "Rice,70~Oil,30", "100");
        // A row with no items and a zero amount checks that export copes with an expense without
        // items.
        expense(TODAY.minusDays(1), "Power", "", "0");
        ExpenseManager screen = Robolectric.buildActivity(ExpenseManager.class).setup().get();
        listed(screen, 2);
        screen.tv_export.performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Excel saved"));
        // Both exports write beneath this folder: Excel into "Excel" and PDF into "PDF".
        File folder = new File(Environment.getExternalStorageDirectory(), "HostelManager/Expense Report");
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(folder, "Excel/Expense_Total.xls")))) {
            HSSFSheet sheet = book.getSheetAt(0);
            // The sheet places the first expense's title at row 1, column 0. Its second item goes
            // to row 2, column 2, and the amount, written as a text cell, to row 3, column 3.
            assertEquals("Groceries", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("Oil", sheet.getRow(2).getCell(2).getStringCellValue());
            assertEquals("100.0", sheet.getRow(3).getCell(3).getStringCellValue());
        }

        screen.tv_pdf.performClick();
        // PDF generation shows a progress dialog; its dismissal marks the end of the work, whether
        // it succeeds or fails.
        Dialog generating = ShadowDialog.getLatestDialog();
        idleUntil(() -> !generating.isShowing());
        assertEquals("PDF saved: " + screen.pdfFile.getPath(), ShadowToast.getTextOfLatestToast());
        File pdf = new File(folder, "PDF/expense_Total.pdf");
        String page = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
        // occurrences exactly. For example, "a X b X" split on "X" gives three pieces, meaning two
        // occurrences. The hostel name must appear exactly once.
        assertEquals(1, page.split("Green Hostel", -1).length - 1);
        assertTrue(page.contains("Rs. 100.0"));

        // Replacing the PDF file with a directory of the same name makes the next write fail. The
        // && requires both the delete and the mkdir to succeed.
        assertTrue(pdf.delete() && pdf.mkdir());
        screen.tv_pdf.performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        idleUntil(() -> !failing.isShowing());
        // A failed write must still dismiss the dialog and report that the PDF was not saved.
        assertEquals("PDF not saved", ShadowToast.getTextOfLatestToast());
    }
}
