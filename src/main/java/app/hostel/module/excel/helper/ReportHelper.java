/*
 * Builds an Apache POI .xls workbook in memory with a single "Members" sheet, puts the column
 * titles in row 0 and one member's six text fields in each later row, then writes the whole
 * workbook to the file in one call. Try-with-resources closes both the workbook and the file
 * stream when the block ends, including when writing throws.
 */
package app.hostel.module.excel.helper;

import android.content.Context;

import app.hostel.module.excel.list.MemberReportItem;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** Writes the member report as an Excel (.xls) sheet: a header row, then one row per member. */
public class ReportHelper {

    /**
     * This order must match the order of the values array in writeMembers, because both place
     * cells by the same index i.
     */
    private static final String[] COLUMNS = {"Name", "Contact", "Email", "Plan", "Join Date", "Expiry Date"};

    /**
     * The context is not kept, and the constructor does nothing.
     */
    public ReportHelper(Context context) {
    }

    public void writeMembers(List<MemberReportItem> members, File file) throws IOException {
        // FileOutputStream creates or truncates the file as soon as it opens, before any row is
        // built; the two resources close in reverse order of opening.
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = workbook.createSheet("Members");
            HSSFRow header = sheet.createRow(0);
            for (int i = 0; i < COLUMNS.length; i++) {
                header.createCell(i).setCellValue(COLUMNS[i]);
            }
            for (int r = 0; r < members.size(); r++) {
                MemberReportItem m = members.get(r);
                String[] values = {m.getName(), m.getContact(), m.getEmail(), m.getPlan(), m.getJoinDate(), m.getExpiryDate()};
                // Data rows start at 1 because row 0 holds the header, so the member at index r
                // goes to sheet row r + 1; for example, the third member (r = 2) lands on row 3.
                // An empty list gives a sheet with only the header.
                HSSFRow row = sheet.createRow(r + 1);
                for (int i = 0; i < values.length; i++) {
                    row.createCell(i).setCellValue(values[i]);
                }
            }
            workbook.write(out);
        }
    }
}
