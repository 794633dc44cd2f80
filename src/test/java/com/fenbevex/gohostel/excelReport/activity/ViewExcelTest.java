/*
 * Seeds two members of one hostel, opens the member report, exports it to an .xls workbook in
 * external storage and reads that workbook back. It then switches the member type filter and
 * checks that only the member close to expiry remains.
 */
package com.fenbevex.gohostel.excelReport.activity;

import static com.fenbevex.gohostel.TestSupport.emptyBackend;
import static com.fenbevex.gohostel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;
import java.util.Map;

import com.fenbevex.gohostel.member.activity.Seeds;
import stub.backend.Db;

@RunWith(RobolectricTestRunner.class)
public class ViewExcelTest {

    private Db db;

    @Test
    public void theMembersOfTheChosenTypeAreListedAndExportedToExcel() throws Exception {
        db = emptyBackend();
        LocalDate today = LocalDate.now();
        Map<String, String> plan = Seeds.row(db, "plans", "planName", "Monthly", "hostel_id", "1");
        // Kiran joined 28 days ago and expires in 2 days, while Asha joined today and expires in
        // 30. Only Kiran therefore falls in the checkout window tested below.
        Seeds.row(db, "members", "mname", "Kiran", "contact", "9800000003", "email", "kiran@hostel.test", "plan_id", plan.get("id"),
                "joindate", today.minusDays(28).toString(), "expiry_date", today.plusDays(2).toString(), "hostel_id", "1");
        Seeds.row(db, "members", "mname", "Asha", "contact", "9800000004", "email", "asha@hostel.test", "plan_id", plan.get("id"),
                "joindate", today.toString(), "expiry_date", today.plusDays(30).toString(), "hostel_id", "1");
        // Both preference ids are set to 1, the same hostel_id the rows were seeded with.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSession", Context.MODE_PRIVATE).edit()
                .putString("muid", "1").apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit()
                .putString("libId", "1").apply();
        ViewExcel report = Robolectric.buildActivity(ViewExcel.class).setup().get();
        idleUntil(() -> report.memberAdapter != null);
        assertEquals(2, report.memberAdapter.getItemCount());
        assertEquals(View.VISIBLE, report.exportButton.getVisibility());

        report.exportButton.performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Excel saved"));
        File folder = new File(Environment.getExternalStorageDirectory(), "HostelManager/Member Report/Excel");
        // Opens the first file in the export folder as a binary Excel workbook through HSSF.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(folder.listFiles()[0]))) {
            HSSFSheet sheet = book.getSheetAt(0);
            // Row 0 is the header, so a last row index of 2 means the two members follow it.
            // Column 0 holds the name, column 3 the plan name and column 5 the expiry date.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("Kiran", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("Monthly", sheet.getRow(1).getCell(3).getStringCellValue());
            assertEquals(today.plusDays(30).toString(), sheet.getRow(2).getCell(5).getStringCellValue());
        }

        // Clearing the adapter lets the wait below detect the reload that the new spinner choice
        // triggers.
        report.memberAdapter = null;
        // Position 3 is the checkout entry. Passing false skips the selection animation.
        report.memberTypeSpinner.setSelection(3, false);
        idleUntil(() -> report.memberAdapter != null);
        assertEquals("Checkout (1-4 days)", report.selectedType);
        assertEquals(1, report.members.size());
        assertEquals("Kiran", report.members.get(0).getName());
    }
}
