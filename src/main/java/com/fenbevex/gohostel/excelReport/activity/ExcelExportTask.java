package com.fenbevex.gohostel.excelReport.activity;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Toast;

import com.fenbevex.gohostel.R;

import java.io.File;
import java.io.IOException;

/**
 * Writes the listed members to Member Report/Excel/<fileName>.xls (the folder exportToExcel
 * made), then closes the dialog and tells where the file is.
 */
class ExcelExportTask implements Runnable {

    private final ViewExcel activity;
    private final String fileName;
    private final ProgressDialog dialog;

    ExcelExportTask(ViewExcel activity, String fileName, ProgressDialog dialog) {
        this.activity = activity;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.hdr_ggms)
                + "/Member Report/Excel", fileName + ".xls");
        String message;
        try {
            activity.reportHelper.writeMembers(activity.members, file);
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
}
