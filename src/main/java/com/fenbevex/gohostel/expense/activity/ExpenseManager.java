/*
 * Shows a hostel's expenses fetched from a web endpoint for a chosen period, and lets the user
 * view an expense's items, confirm a deletion, and export the list to PDF or Excel. onCreate reads
 * the session and selected-hostel preferences, binds the views and calls loadExpenses; the options
 * menu changes filterType and filterLabel and loads again. Those two fields and expenseList are
 * shared with the exports: buildPdf lays expenseList out as a three-column table and names the
 * file after filterLabel. buildPdf writes into pdfDir, which startPdfExport sets before it starts
 * PdfGenerator on a new thread. Every listener, request and background task is a separate class
 * whose constructor receives this activity.
 */
package com.fenbevex.gohostel.expense.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import shared.module.core.helper.session.SessionHelper;
import shared.module.core.expense.list.Expense;
import shared.module.core.expense.list.ExpenseAdapter;
import shared.module.core.expense.list.ExpenseItemAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ExpenseAdapter.ExpenseActionListener, so list rows report actions through onAction.
 * Most state sits in package-private fields, not private ones, while the listener, request and
 * task classes are built with this activity.
 */
public class ExpenseManager extends AppCompatActivity
        implements ExpenseAdapter.ExpenseActionListener {
    android.widget.LinearLayout incomeLayout, expenseLayout;
    android.widget.TextView date1Text, date2Text, incomeLabel, incomeTotal, expenseLabel, expenseTotal;
    SessionHelper sessionHelper;
    /**
     * onCreate fills uid, muid and permission from the "appSession" preferences, and libId and
     * libName from "selectedLib"; a missing key gives an empty string. muid and libId go into
     * every load request, and libName heads the PDF.
     */
    String uid, muid, libId, libName, permission;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar pbar;
    FloatingActionButton fabadd;
    /**
     * Every loadExpenses call replaces expenseList with a fresh empty list. buildPdf reads it to
     * lay out the table rows.
     */
    List<Expense> expenseList;
    List<Expense> allExpenseList;
    RecyclerView rv;
    ExpenseAdapter expenseAdapter;
    LinearLayout ll_btm, lldate;
    TextView tv_export, tv_pdf;
    RelativeLayout rel_main;
    BottomSheetDialog bottomSheetDialog;
    ExpenseItemAdapter adapter;
    /**
     * showDatePicker sets dpd, year, month and day. month follows Calendar and counts from 0.
     */
    DatePickerDialog dpd;
    int year;
    int month;
    int day;
    ProgressDialog deleteDialog;
    /**
     * One map kept across loads. loadExpenses writes the same four keys on every call, so each new
     * filter overwrites the previous values instead of adding entries.
     */
    Map<String, String> params = new HashMap();
    /**
     * filterType is the period value sent under "expanse". filterLabel is its caption: it is shown
     * on screen, printed under the PDF title and used in the PDF and Excel file names.
     */
    String filterType = "all";
    String filterLabel = "Total";
    String fromDate = "";
    String toDate = "";
    /**
     * showCustomRangeDialog resets dateType to "day" each time it opens.
     */
    String dateType = "day";
    double totalAmount = 0;

    /**
     * Puts the screen into its loading state before sending the request: bottom bar invisible,
     * progress bar shown, list gone. The old rows therefore never show under the new caption. The
     * response goes to LoadSuccessListener or LoadErrorListener, each built with this activity.
     */
    final void loadExpenses(String filterType, String filterTitle) {
        totalAmount = 0.00;
        ll_btm.setVisibility(View.INVISIBLE);
        pbar.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        date2Text.setText(filterTitle.trim());
        // date1Text's size depends on the untrimmed caption length. "Total" (5) and "This Month"
        // (10) give 14f, and lengths 13 to 17 give 12f. Every other length gives 9f, including
        // exactly 12, which fails both earlier tests.
        if (filterTitle.length() < 12)
            date1Text.setTextSize(14f);
        else if (filterTitle.length() > 12 && filterTitle.length() < 18)
            date1Text.setTextSize(12f);
        else
            date1Text.setTextSize(9f);

        // A new list object, not clear(), so any reference still holding the previous list keeps
        // its rows.
        expenseList = new ArrayList<>();
        // "type" is always "all" and the chosen period goes under "expanse". muid and hostel_id
        // carry the user and hostel ids read from preferences in onCreate.
        params.put("type", "all");
        params.put("expanse", filterType);
        params.put("muid", muid);
        params.put("hostel_id", libId);

        JsonArrayPostRequest request = new JsonArrayPostRequest("https://api.sample.example/api_v1/view_expanse.php", new LoadSuccessListener(this), new LoadErrorListener(this), params);
        request.setRetryPolicy(new LoadRetryPolicy(this));
        // Each load creates a new Volley request queue instead of reusing one.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Writes expenseList to an A4 PDF inside pdfDir, so startPdfExport must set pdfDir first.
     * Completion is posted with runOnUiThread, so this can run off the main thread. PdfDoneAction
     * is posted only if the whole table was added. A font or file failure lands in the outer catch,
     * which says the PDF was not saved.
     */
    final void buildPdf() throws FileNotFoundException, DocumentException {


        // row1Color is the grey behind the column headings and row2Color the white behind data and
        // total cells. strokeColor is set as the border colour on cells.
        BaseColor row1Color = WebColors.getRGBColor("#e0e0e0");
        BaseColor row2Color = WebColors.getRGBColor("#FFFFFF");
        BaseColor strokeColor = WebColors.getRGBColor("#E0E0E0");
        // A4 page with 10-point margins on all four sides.
        com.itextpdf.text.Document document = new com.itextpdf.text.Document(PageSize.A4, 10, 10, 10, 10);
        try {

            // The font is loaded from the app assets and embedded in the PDF. It loads before
            // pdfFile is opened, so a font failure reaches the outer catch before any file is
            // created.
            BaseFont bf = BaseFont.createFont("assets/fonts/arimoregular.ttf", "UTF-8", BaseFont.EMBEDDED);


            // For example, filterLabel "This Week" gives "expense_This Week.pdf". Exporting the
            // same filter again reuses the name, and FileOutputStream overwrites the earlier file.
            pdfFile = new File(pdfDir, "expense_" + filterLabel + ".pdf");

            // The writer has to be attached before document.open(). Only elements added between
            // open and close reach the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();


            // Two-column, full-width header table. Its first row is an empty borderless cell
            // spanning both columns, which works as a top spacer.
            PdfPTable table_top_header = new PdfPTable(2);
            table_top_header.setWidthPercentage(100f);
            table_top_header.setWidths(new float[]{50, 50});
            table_top_header.setSpacingBefore(0f);
            table_top_header.setSpacingAfter(0f);
            //0=Left,1=Centre,2=Right

            PdfPCell topCell = new PdfPCell();
            topCell.setColspan(2);
            topCell.setBorder(PdfPCell.NO_BORDER);
            table_top_header.addCell(topCell);

            // Inner try: a DocumentException while building tables is only logged, and
            // PdfDoneAction is not posted. The finally still closes the document, and any other
            // exception passes through it to the outer catch.
            try {
                // Heading fonts use the embedded bf. bodyone and bodyonebold, used for the table
                // rows, use the built-in Times Roman family instead.
                Font libLabel = new Font(bf, 24.0f, Font.BOLD, BaseColor.BLACK);
                Font headerLabel = new Font(bf, 18.0f, Font.BOLD, BaseColor.BLACK);
                Font line1Label = new Font(bf, 16f, Font.NORMAL, BaseColor.BLACK);
                Font line2Label = new Font(bf, 12, Font.NORMAL, BaseColor.BLACK);
                Font headerOneTableLabel = new Font(bf, 13.0f, Font.BOLD, BaseColor.DARK_GRAY);
                Font subHeader = new Font(bf, 12.0f, Font.BOLD, BaseColor.BLACK);
                Font bodyone = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL, BaseColor.BLACK);
                Font bodyonebold = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD, BaseColor.BLACK);
                ColorHolder colorborder = new ColorHolder(R.color.Gray);


                //=================Row1===================//
                PdfPCell titleCell = new PdfPCell();
                // Borderless cell spanning both header columns, with 10 points above and below. It
                // stacks three centred paragraphs: libName at 24pt, "Expenses" at 18pt and
                // filterLabel at 16pt.
                titleCell.setColspan(2);
                titleCell.setBorder(PdfPCell.NO_BORDER);
                titleCell.setPaddingBottom(10f);
                titleCell.setPaddingTop(10f);

                //header lable content
                Paragraph paragraph = new Paragraph(libName, libLabel);
                paragraph.setAlignment(1);
                // Fixed leading of 20 points with a zero font-size multiple, so even the 24-point
                // line uses 20-point spacing.
                paragraph.setLeading(20f, 0);
                paragraph.setPaddingTop(8f);
                titleCell.addElement(paragraph);

                Paragraph paragraph1 = new Paragraph("Expenses", headerLabel);
                paragraph1.setAlignment(1);
                paragraph1.setLeading(20f, 0);
                paragraph1.setPaddingTop(8f);
                titleCell.addElement(paragraph1);

                Paragraph paragraph2 = new Paragraph(filterLabel, line1Label);
                paragraph2.setAlignment(1);
                paragraph2.setLeading(20f, 0);
                paragraph2.setPaddingTop(8f);
                titleCell.addElement(paragraph2);

                table_top_header.addCell(titleCell);

                //==========================Create Second Table===================//
                PdfPTable table_secondTable = new PdfPTable(1);
                // The header table goes into a one-column, full-width wrapper. That wrapper
                // becomes the first cell of atable, so the title block prints inside the same
                // table as the data.
                table_secondTable.setWidthPercentage(100f);
                table_secondTable.setSpacingBefore(0f);
                table_secondTable.setSpacingAfter(0f);
                PdfPCell in_c2 = new PdfPCell();
                in_c2.setColspan(1);
                in_c2.setBorder(PdfPCell.NO_BORDER);
                in_c2.addElement(table_top_header);
                table_secondTable.addCell(in_c2);

                // The main table has relative widths 45:35:20 for title, description and amount.
                // Its first cell holds the wrapped header.
                PdfPTable atable = new PdfPTable(3);

                atable.setWidths(new float[]{45, 35, 20});
                atable.setSpacingBefore(0f);
                atable.setSpacingAfter(0f);
                PdfPCell celle = new PdfPCell();
                celle.setColspan(8);
                celle.setBorder(PdfPCell.NO_BORDER);
                celle.addElement(table_secondTable);
                atable.addCell(celle);

                PdfPTable table_secondTable_in = new PdfPTable(1);
                table_secondTable_in.setWidthPercentage(100f);
                table_secondTable_in.setSpacingBefore(0f);
                table_secondTable_in.setSpacingAfter(0f);

                PdfPCell in_c = new PdfPCell();
                in_c.setColspan(1);
                in_c.setBorder(PdfPCell.NO_BORDER);
                in_c.addElement(table_top_header);
                table_secondTable_in.addCell(in_c);

                PdfPTable table_three = new PdfPTable(3);
                table_three.setWidths(new float[]{45, 35, 20});
                table_three.setSpacingBefore(0f);
                table_three.setSpacingAfter(0f);
                PdfPCell wrapperCell = new PdfPCell();
                wrapperCell.setColspan(4);
                wrapperCell.setBorder(PdfPCell.NO_BORDER);
                wrapperCell.addElement(table_secondTable_in);
                table_three.addCell(wrapperCell);

                PdfPCell top_strategy1 = new PdfPCell();
                top_strategy1.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                        + PdfPCell.RIGHT
                );

                top_strategy1.setBorderColor(strokeColor);

                // Column-heading row of three grey, bold, centred cells. Vertical alignment 5 is
                // iText's Element.ALIGN_MIDDLE.
                PdfPCell top_strategy1_cell = new PdfPCell(new Phrase("Expense Title", bodyonebold));
                top_strategy1_cell.setBackgroundColor(row1Color);
                top_strategy1_cell.setVerticalAlignment(5);
                top_strategy1_cell.setHorizontalAlignment(1);
                top_strategy1_cell.setPaddingBottom(8f);

                atable.addCell(top_strategy1_cell);

                PdfPCell top_strategy2 = new PdfPCell();
                top_strategy2.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                        + PdfPCell.RIGHT
                );
                top_strategy2.setBorderColor(strokeColor);

                PdfPCell top_strategy2_cell = new PdfPCell(new Phrase("Expense Description", bodyonebold));
                top_strategy2_cell.setBackgroundColor(row1Color);
                top_strategy2_cell.setVerticalAlignment(5);
                top_strategy2_cell.setHorizontalAlignment(1);
                top_strategy2_cell.setPaddingBottom(8f);

                atable.addCell(top_strategy2_cell);

                PdfPCell top_strategy3 = new PdfPCell();
                top_strategy3.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                        + PdfPCell.RIGHT
                );
                top_strategy3.setBorderColor(strokeColor);

                PdfPCell top_strategy3_cell = new PdfPCell(new Phrase("Amount", bodyonebold));
                top_strategy3_cell.setBackgroundColor(row1Color);
                top_strategy3_cell.setVerticalAlignment(5);
                top_strategy3_cell.setHorizontalAlignment(1);
                top_strategy3_cell.setPaddingBottom(8f);


                atable.addCell(top_strategy3_cell);

                // Cells fill the three columns left to right. Each expense puts its
                // "title(subtitle)" cell in column 1, then each item adds description and amount;
                // an expense without items has its title cell span all three columns.
                // Every item after the first first adds an empty column-1 cell so it sits under
                // the description and amount columns. Before every expense except the first, a row
                // of three empty cells is added as a separator. With an empty expenseList only the
                // header and total rows are written.
                int count = 0;
                for (Expense expenseItem : expenseList) {

                    if (count != 0) {
                        PdfPCell top_dummy = new PdfPCell();//First dummy column
                        top_dummy.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                                + PdfPCell.RIGHT
                        );
                        top_dummy.setBorderColor(strokeColor);
                        PdfPCell top_dummy_cell = new PdfPCell(new Phrase("", bodyone));
                        top_dummy_cell.setBackgroundColor(row2Color);
                        top_dummy_cell.setVerticalAlignment(5);
                        top_dummy_cell.setHorizontalAlignment(1);// 0=Left, 1=Centre, 2=Right 
                        top_dummy_cell.setPaddingBottom(8f);
                        top_dummy_cell.setPaddingLeft(5f);
                        atable.addCell(top_dummy_cell);


                        PdfPCell top_dummy2 = new PdfPCell();//Second dummy column
                        top_dummy2.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                                + PdfPCell.RIGHT
                        );
                        top_dummy2.setBorderColor(strokeColor);

                        PdfPCell top_dummy2_cell = new PdfPCell(new Phrase("", bodyone));
                        top_dummy2_cell.setBackgroundColor(row2Color);
                        top_dummy2_cell.setVerticalAlignment(5);
                        top_dummy2_cell.setHorizontalAlignment(1);
                        top_dummy2_cell.setPaddingBottom(8f);
                        top_dummy2_cell.setPaddingLeft(5f);
                        atable.addCell(top_dummy2_cell);


                        PdfPCell top_dummy3 = new PdfPCell();//Third dummy column
                        top_dummy3.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                                + PdfPCell.RIGHT
                        );
                        top_dummy3.setBorderColor(strokeColor);

                        PdfPCell top_dummy3_cell = new PdfPCell(new Phrase("", bodyone));
                        top_dummy3_cell.setBackgroundColor(row2Color);
                        top_dummy3_cell.setVerticalAlignment(5);
                        top_dummy3_cell.setHorizontalAlignment(1);
                        top_dummy3_cell.setPaddingBottom(8f);
                        top_dummy3_cell.setPaddingLeft(5f);
                        atable.addCell(top_dummy3_cell);
                    }


                    PdfPCell student1 = new PdfPCell();
                    student1.setBorder(PdfPCell.NO_BORDER);

                    student1.setBorderColor(strokeColor);

                    // The label has no space before the parenthesis, for example "Food(Mess)". A
                    // null subtitle prints as "null" through string concatenation.
                    PdfPCell student1_cell = new PdfPCell(
                            new Phrase(expenseItem.getTitle() + "(" + expenseItem.getSubtitle() + ")",
                                    bodyonebold)
                    );
                    student1_cell.setBackgroundColor(row2Color);
                    student1_cell.setVerticalAlignment(5);
                    student1_cell.setHorizontalAlignment(1);
                    student1_cell.setPaddingBottom(8f);
                    student1_cell.setPaddingLeft(5f);
                    // Each expense adds a multiple of three cells, which keeps the columns
                    // aligned. With n items it adds 1 title, n-1 blanks and 2n item cells, which
                    // is 3n; two items give 6 cells in two rows. With no items, the title spanning
                    // three columns counts as 3.
                    student1_cell.setColspan(expenseItem.getItems().isEmpty() ? 3 : 1);
                    atable.addCell(student1_cell);


                    int subCount = 0;
                    // subCount restarts for each expense, so the blank first-column cell appears
                    // from that expense's second item onward.
                    for (Expense subItem : expenseItem.getItems()) {
                        if (subCount != 0) {
                            PdfPCell student1_dummy = new PdfPCell();//First dummy column
                            student1_dummy.setBorder(PdfPCell.NO_BORDER);
                            student1_dummy.setBorderColor(strokeColor);
                            PdfPCell student1_dummy_cell = new PdfPCell(new Phrase("",
                                    bodyone));
                            student1_dummy_cell.setBackgroundColor(row2Color);
                            student1_dummy_cell.setVerticalAlignment(5);
                            student1_dummy_cell.setHorizontalAlignment(1);// 0=Left, 1=Centre, 2=Right
                            student1_dummy_cell.setPaddingBottom(8f);
                            student1_dummy_cell.setPaddingLeft(5f);
                            atable.addCell(student1_dummy_cell);
                        }


                        PdfPCell containerSub = new PdfPCell();
                        containerSub.setBorder(
                                PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                                + PdfPCell.RIGHT
                        );
                        containerSub.setBorderColor(strokeColor);

                        // Description and amount are printed exactly as the item's getters return
                        // them. Nothing is formatted or summed here.
                        PdfPCell containerSub_cell = new PdfPCell(new Phrase(subItem.getDescription(),
                                bodyone));
                        containerSub_cell.setBackgroundColor(row2Color);
                        containerSub_cell.setVerticalAlignment(5);
                        containerSub_cell.setHorizontalAlignment(1);// 0=Left, 1=Centre, 2=Right
                        containerSub_cell.setPaddingBottom(8f);
                        containerSub_cell.setPaddingLeft(5f);
                        atable.addCell(containerSub_cell);


                        PdfPCell price = new PdfPCell();
                        price.setBorder(PdfPCell.TOP + PdfPCell.BOTTOM + PdfPCell.LEFT
                                + PdfPCell.RIGHT
                        );
                        price.setBorderColor(strokeColor);

                        PdfPCell price_cell = new PdfPCell(new Phrase(subItem.getAmount(), bodyone));
                        price_cell.setBackgroundColor(row2Color);
                        price_cell.setVerticalAlignment(5);
                        price_cell.setHorizontalAlignment(1);// 0=Left, 1=Centre, 2=Right
                        price_cell.setPaddingBottom(8f);
                        price_cell.setPaddingLeft(5f);
                        atable.addCell(price_cell);
                        subCount++;
                    }
                    count++;
                }

                PdfPCell total_dummy1 = new PdfPCell();//First dummy column
                total_dummy1.setBorder(PdfPCell.NO_BORDER);
                total_dummy1.setBorderColor(strokeColor);

                // Total row: "Total Expenses" spans the first two columns and the third gets the
                // text expenseTotal shows. The PDF total is whatever the screen displays, not a
                // sum over expenseList.
                PdfPCell total_dummy1_cell = new PdfPCell(new Phrase("Total Expenses", bodyonebold));
                total_dummy1_cell.setColspan(2);
                total_dummy1_cell.setBackgroundColor(row2Color);
                total_dummy1_cell.setPaddingBottom(8f);
                total_dummy1_cell.setPaddingRight(5f);
                total_dummy1_cell.setVerticalAlignment(5);
                total_dummy1_cell.setHorizontalAlignment(1);
                atable.addCell(total_dummy1_cell);


                PdfPCell total = new PdfPCell();
                total.setBorder(PdfPCell.NO_BORDER);
                total.setBorderColor(strokeColor);

                PdfPCell total_cell = new PdfPCell(new Phrase(expenseTotal.getText().toString(), bodyonebold));
                total_cell.setBackgroundColor(row2Color);

                total_cell.setPaddingBottom(8f);
                total_cell.setPaddingRight(8f);
                total_cell.setVerticalAlignment(5);
                total_cell.setHorizontalAlignment(1);
                atable.addCell(total_cell);


                // Locks atable to the A4 width of 595 points minus 50, which is 545 points. The
                // 45:35:20 split gives columns of about 245.25, 190.75 and 109 points.
                atable.setTotalWidth(PageSize.A4.getWidth() - 50);
                atable.setLockedWidth(true);
                document.add(atable);
                // Reached only after document.add succeeds. The action runs on the main thread.
                runOnUiThread(new PdfDoneAction(this));

            } catch (com.itextpdf.text.DocumentException de) {
                Log.e("PDFCreator", "DocumentException:" + de);

            } finally {
                // Runs on success and after a logged DocumentException alike. Closing the document
                // finishes the PDF and closes its output stream.
                document.close();
            }


        } catch (Exception f) {

            f.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "PDF not saved", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * buildPdf sets pdfFile to the file it writes. startPdfExport sets pdfDir and folderPath.
     */
    File pdfFile, pdfDir;
    String folderPath;

    final void startPdfExport() {
        // The folder is "<hdr_ggms string>/Expense Report/PDF/" on external storage. mkdirs also
        // creates any missing parent folders.
        folderPath = Environment.getExternalStorageDirectory()
                + "/" + getString(R.string.hdr_ggms)
                + "/Expense Report/PDF/";

        pdfDir = new File(folderPath);
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }


        // The last two arguments make the dialog not indeterminate and not cancelable, so the back
        // key cannot dismiss it.
        ProgressDialog progressDialog = ProgressDialog.show(
                this,
                "",
                "Generating....", false, false);

        // pdfDir is already set when the thread starts, which meets buildPdf's precondition.
        // PdfGenerator receives the dialog shown above.
        new Thread(new PdfGenerator(this, progressDialog)).start();
    }


    private void showCustomRangeDialog() {
        final Dialog d = new Dialog(this);

        d.setContentView(R.layout.dialog_collrange);
        // Not cancelable, so neither the back key nor a tap outside closes it; only the button
        // listeners can.
        d.setCancelable(false);

        // Each opening starts in single-date mode: dateType is reset and rb_date checked, matching
        // the rows made visible below.
        dateType = "day";

        RadioGroup rg_rparray = d.findViewById(R.id.rg_reportby);
        RadioButton rb_date = d.findViewById(R.id.rb_date);
        RadioButton rb_daterange = d.findViewById(R.id.rb_daterange);
        rb_date.setChecked(true);

        // Local lldate is the dialog's row and hides the activity field of the same name inside
        // this method.
        LinearLayout lldate = d.findViewById(R.id.lldate);
        LinearLayout llfrom = d.findViewById(R.id.llfrom);
        LinearLayout llto = d.findViewById(R.id.llto);

        final TextView tv_date = d.findViewById(R.id.tv_date);
        final TextView tv_fromdate = d.findViewById(R.id.tv_fromdate);
        final TextView tv_todate = d.findViewById(R.id.tv_todate);


        Button btncancel = d.findViewById(R.id.btn_cancle);
        Button btnok = d.findViewById(R.id.btn_ok);

        lldate.setVisibility(View.VISIBLE);
        llfrom.setVisibility(View.GONE);
        llto.setVisibility(View.GONE);
        rg_rparray.setOnCheckedChangeListener(new ReportTypeListener(this, lldate, llfrom, llto));


        tv_date.setOnClickListener(new DateClick(this, tv_date));

        tv_fromdate.setOnClickListener(new FromDateClick(this, tv_fromdate));

        tv_todate.setOnClickListener(new ToDateClick(this, tv_todate));
        btncancel.setOnClickListener(new CancelClick(this, d));

        // OkClick receives all three date views and the dialog, so it can read whichever mode is
        // active.
        btnok.setOnClickListener(new OkClick(this, tv_date, d, tv_fromdate, tv_todate));
        d.show();
        // Stretches the shown dialog to full width, with height wrapping its content.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public String formatDate(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fmtOut = new SimpleDateFormat("MMM dd, yyyy");
        String formatted;
        try {
            // Turns "yyyy-MM-dd" into "MMM dd, yyyy", with month names in the default locale.
            // parse(String) ignores trailing text, so a value with a time after the date still
            // converts. Unparseable input returns null after the stack trace.
            formatted = fmtOut.format(fmt.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            formatted = null;
        }

        return formatted;
    }

    /**
     * Never calls super. Back always starts MainActivity with a slide animation and finishes this
     * screen, whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = null;


        intent = new Intent(this, com.fenbevex.gohostel.dashborad.activity.MainActivity.class);


        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m_expense);
        getSupportActionBar().setTitle("Manage Expenses");
        // Both preference files are read in private mode. Missing keys leave empty strings, which
        // are then sent as-is in the load parameters.
        SharedPreferences prefs = getSharedPreferences("appSession", android.content.Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        muid = prefs.getString("muid", "");
        permission = prefs.getString("permission", "");
        SharedPreferences prefss = getSharedPreferences("selectedLib", android.content.Context.MODE_PRIVATE);
        libId = prefss.getString("libId", "");
        libName = prefss.getString("libName", "");

        sessionHelper = new SessionHelper(this);


        swipeRefresh = findViewById(R.id.mswipeRefreshLayout);
        fabadd = findViewById(R.id.fabadd_expense);
        ll_btm = findViewById(R.id.ll_btm);
        // INVISIBLE keeps the bottom bar's space in the layout while it is hidden.
        ll_btm.setVisibility(View.INVISIBLE);
        tv_export = findViewById(R.id.tv_export);
        tv_pdf = findViewById(R.id.tv_pdf);
        rel_main = findViewById(R.id.rel_main);
        lldate = findViewById(R.id.lldate);
        incomeLayout = findViewById(R.id.llincome);
        expenseLayout = findViewById(R.id.llexpense);
        date1Text = findViewById(R.id.tv_date1);
        date2Text = findViewById(R.id.tv_date2);
        incomeLabel = findViewById(R.id.tv_income1);
        incomeTotal = findViewById(R.id.tv_income2);
        expenseLabel = findViewById(R.id.tv_expense1);
        expenseTotal = findViewById(R.id.tv_expense2);
        pbar = findViewById(R.id.pbar);
        // Starts hidden, but loadExpenses below shows it straight away.
        pbar.setVisibility(View.GONE);

        rv = findViewById(R.id.rv_expenses);

        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);

        // Has to come after every findViewById above, because loadExpenses touches ll_btm, pbar,
        // rv, date1Text and date2Text. It uses the default "all"/"Total" filter.
        loadExpenses(filterType, filterLabel);

        int colorRes1 = R.color.Red;
        int colorRes2 = R.color.Black;
        int colorRes3 = R.color.colorPrimaryDark;

        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.White);
        swipeRefresh.setOnRefreshListener(new RefreshListener(ExpenseManager.this));
        // post queues PostLoadTask to run on the main thread after onCreate returns.
        swipeRefresh.post(new PostLoadTask(ExpenseManager.this));

        fabadd.setOnClickListener(new AddExpenseClick(ExpenseManager.this));

        tv_export.setOnClickListener(new ExportClick(ExpenseManager.this));

        tv_pdf.setOnClickListener(new PdfClick(this));

        rv.addOnScrollListener(new ScrollListener(ExpenseManager.this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collection, menu);
        // The menu file's filter item is hidden; onOptionsItemSelected handles the remaining
        // items.
        menu.findItem(R.id.menu_filter).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to the parent activity declared for this one, unlike
                // onBackPressed, which always opens MainActivity.
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_all:
                filterType = "all";
                filterLabel = "Total";
                loadExpenses(filterType, filterLabel);
                break;
            case R.id.menu_today:
                filterType = "today";
                filterLabel = "Today";
                loadExpenses(filterType, filterLabel);
                break;
            case R.id.menu_week:
                filterType = "7days";
                filterLabel = "This Week";
                loadExpenses(filterType, filterLabel);
                break;
            case R.id.menu_month:
                filterType = "month";
                filterLabel = "This Month";
                loadExpenses(filterType, filterLabel);
                break;
            case R.id.menu_year:
                filterType = "year";
                filterLabel = "This Year";
                loadExpenses(filterType, filterLabel);
                break;
            // Only opens the dialog. filterType and filterLabel are not changed here.
            case R.id.menu_custom:
                showCustomRangeDialog();
                break;

        }
        // Returns true for every item, including ids no case handles, so each selection counts as
        // consumed.
        return true;
    }

    public void exportExcel() {
        String FILE_PATH = Environment.getExternalStorageDirectory()
                + "/" + getString(R.string.hdr_ggms)
                + "/Expense Report";
        File folder = new File(FILE_PATH);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }

        String FILE_PATH_SUB = Environment.getExternalStorageDirectory()
                + "/" + getString(R.string.hdr_ggms)
                + "/Expense Report/Excel";
        File folder2 = new File(FILE_PATH_SUB);
        if (!folder2.isDirectory()) {
            folder2.mkdirs();
        }
        // For example "Expense_This Month". The prefix is capitalised, unlike the PDF's
        // "expense_".
        String exportFileName = "Expense_" + filterLabel;
        ProgressDialog progressDialog = ProgressDialog.show(this, "Please Wait...", "generating expense report!", false, false);

        // The generator runs off the main thread, with the base name and a progress dialog that is
        // not cancelable.
        new Thread(new ExcelGenerator(this, exportFileName, progressDialog)).start();
    }

    void showDatePicker(final TextView tv_date) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Stores today's date in the year, month and day fields, so the picker opens on today.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        dpd = new DatePickerDialog(this,
                new DateSetListener(this, tv_date),
                year,
                month,
                day);


        dpd.show();
        // Applied after show. The maximum is one second before now, so no future day can be
        // picked.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    @Override
    public void onAction(Expense expense, String action) {
        // "delete" in any letter case asks for confirmation. Every other action string opens the
        // detail bottom sheet.
        if (action.equalsIgnoreCase("delete")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm?");
            dialog.setMessage("Do you want to Delete '" + expense.getTitle() + "' ?");
            dialog.setPositiveButton("Yes",
                    new DeleteConfirmListener(this, expense));
            dialog.setNegativeButton(android.R.string.no,
                    new DeleteCancelListener(this));
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // Inflated with no parent, because the BottomSheetDialog supplies the container when
            // setContentView is called.
            View sheetView = ((LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottomsheet_viewexp, null);
            TextView tv_title = sheetView.findViewById(R.id.tv_title);
            TextView tv_noitem = sheetView.findViewById(R.id.tv_noitem);
            LinearLayout llincome = sheetView.findViewById(R.id.llincome);
            LinearLayout llexp = sheetView.findViewById(R.id.llexp);
            tv_title.setText("Expense on " + formatDate(expense.getDate()));
            llincome.setVisibility(View.GONE);
            llexp.setVisibility(View.VISIBLE);
            // Local rv and pbar hide the activity fields. The sheet's progress bar stays hidden
            // because the items already come with the expense.
            RecyclerView rv = sheetView.findViewById(R.id.rv_expanseitems);
            ProgressBar pbar = sheetView.findViewById(R.id.pbar);
            pbar.setVisibility(View.GONE);
            rv.setNestedScrollingEnabled(false);
            rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // The adapter runs in "view" mode, and the field is replaced each time a sheet opens.
            adapter = new ExpenseItemAdapter(this, expense.getItems(), "view");
            rv.setAdapter(adapter);
            // The "no items" message stays visible only when the expense has no items.
            if (expense.getItems().size() > 0)
                tv_noitem.setVisibility(View.GONE);
            sheetView.findViewById(R.id.button_close).setOnClickListener(new SheetCloseListener(this));
            // A new BottomSheetDialog is created for every view action and kept in the
            // bottomSheetDialog field.
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.show();
        }
    }

    /**
     * The parameter string is passed straight to DeleteRequest. The progress dialog is shown
     * before the request is queued.
     */
    final void deleteExpense(final String params) {
        // The dialog is kept in a field, replaced on every call, and shown before the request is
        // queued.
        deleteDialog = new ProgressDialog(this);
        deleteDialog.setTitle("Deleting...");
        deleteDialog.show();

        // The endpoint name goes through replaceAll(" ", "%20"), which encodes any spaces.
        // Success, error and retry handling each use their own delete-specific class.
        DeleteRequest request = new DeleteRequest(this, Request.Method.POST, "https://api.sample.example/api_v1/" + "update_expanse.php".replaceAll(" ", "%20"), new DeleteSuccessListener(this), new DeleteErrorListener(this), params);
        request.setRetryPolicy(new DeleteRetryPolicy(this));
        Volley.newRequestQueue(ExpenseManager.this).add(request);
    }

    /**
     * Holds one colour resource id; buildPdf creates one with R.color.Gray. As a non-static inner
     * class, each instance also keeps a reference to its activity.
     */
    class ColorHolder implements ExpenseManager.ColorKey {
        int colorRes;

        public ColorHolder(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    /**
     * Empty interface with no methods, implemented by ColorHolder.
     */
    interface ColorKey {
    }
}
