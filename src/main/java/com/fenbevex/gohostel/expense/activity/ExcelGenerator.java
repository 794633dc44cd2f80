package com.fenbevex.gohostel.expense.activity;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Toast;

import com.fenbevex.gohostel.R;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import shared.module.core.expense.list.Expense;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the listed expenses to Expense Report/Excel/<fileName>.xls (the folder exportExcel
 * made): a header row, one row per item with its expense's title and date, and the total; then
 * closes the dialog and tells where the file is.
 */
class ExcelGenerator implements Runnable {

    private final ExpenseManager activity;
    private final String fileName;
    private final ProgressDialog dialog;

    ExcelGenerator(ExpenseManager activity, String fileName, ProgressDialog dialog) {
        this.activity = activity;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.hdr_ggms)
                + "/Expense Report/Excel", fileName + ".xls");
        String message;
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            HSSFSheet sheet = workbook.createSheet("Expenses");
            addRow(sheet, 0, "Expense Title", "Date", "Expense Description", "Amount");
            int r = 1;
            for (Expense expense : activity.expenseList) {
                for (Expense item : expense.getItems()) {
                    addRow(sheet, r++, expense.getTitle(), expense.getDate(), item.getDescription(), item.getAmount());
                }
            }
            addRow(sheet, r, "Total Expenses", "", "", String.valueOf(activity.totalAmount));
            workbook.write(out);
            message = "Excel saved: " + file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            message = "Excel not saved";
        }
        final String result = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void addRow(HSSFSheet sheet, int index, String... values) {
        HSSFRow row = sheet.createRow(index);
        for (int i = 0; i < values.length; i++) {
            row.createCell(i).setCellValue(values[i]);
        }
    }
}
