/*
 * Shows one or two invoices on screen from saved billing data and writes either of them out as an
 * A4 PDF. onCreate reads the session, the selected hostel and the "mbill" billing preferences into
 * string fields. It rounds every amount to a whole number and decides whether the second invoice
 * section is shown. Then bindCompanyFields, bindMemberFields and bindAmountFields copy those
 * fields into two parallel view sets, and bindAmountFields also sends one tax-list request per
 * section. createPdf and createSecPdf read only those same fields, after onCreate has set them,
 * and lay them out with iText tables. Both share the cell, pdfFile and logoImage fields, and
 * CellBorderEvent with the LineStyle classes draws their grey rules.
 */
package com.fenbevex.gohostel.member.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.booking.activity.ManageBooking;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;
import app.shared.modules.tax.list.TaxItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberInvoice extends androidx.appcompat.app.AppCompatActivity {

    /**
     * One generate button and one share button for each invoice section. The _sec pair sits in the
     * second section, which onCreate hides when there is no second invoice number.
     */
    Button generateButton, shareWhatsappButton, generateSecButton, shareWhatsappSecButton;
    /**
     * Invoice state shared by onCreate, the bind methods and both PDF builders. Most fields start
     * as "" so the equals("") checks never meet null, but invoiceDirPath, cellPhone, userId,
     * hostelId, memberUid, permission and libraryName start null until onCreate assigns them.
     * enrollmentFee starts as "0", and onCreate then replaces it with the stored value. The sec*
     * amount fields hold rounded integers only when a second invoice exists; otherwise they keep
     * the raw stored text.
     */
    String action = "", invoiceNo = "", invoiceDirPath, cellPhone, userId, hostelId, memberUid, permission,
            memberName = "", roomNo = "", memberAddress = "", memberEmail = "", companyName = "", invoiceDate = "",
            memberId = "", programName = "", startDate = "", expiryDate = "", amount = "", enrollmentFee = "0",
            discountAmount = "", taxableAmount = "", taxAmount = "", finalAmountDebit = "", finalAmountCredit = "",
            dueAmount = "", surcharge = "", companyGst = "", orgName = "", orgLogo = "", gstNo = "", address = "",
            address2 = "", city = "", state = "", email = "", phone = "", taxId = "", website = "", notes = "", libraryName, taxSummary = "",
            secInvoiceNo = "", secProgramName = "", secAmount = "", secSurcharge = "", secEnrollmentFee = "", secDiscountAmount = "",
            secTaxableAmount = "", secTaxAmount = "", secFinalAmountDebit = "", secFinalAmountCredit = "", secDueAmount = "",
            secTaxId = "", secWebsite = "", secTaxSummary = "";
    /**
     * Row containers whose visibility follows the data. Optional rows start GONE and are shown
     * only when their value passes the checks in the bind methods. checkinLayout, checkoutLayout,
     * programLayout, invoiceDateLayout and amountLayout are rearranged when the start date equals
     * the literal that onCreate tests.
     */
    LinearLayout discountLayout, taxableAmountLayout, taxAmountLayout, enrollLayout, memberCompLayout, memberCompGstLayout,
            rootLayout, checkinLayout, checkoutLayout, programLayout, invoiceDateLayout, amountLayout, secLayout,
            discountSecLayout, taxableAmountSecLayout, taxAmountSecLayout, enrollSecLayout, memberCompGstSecLayout, memberCompSecLayout;
    /**
     * Text views of the primary invoice section. Each one is filled once, by one of the three bind
     * methods.
     */
    TextView invoiceNoText, nameText, roomText, addressText, programText, startDateText, endDateText, amountText, discountText, taxableAmountText, taxAmountText,
            notesText, dueAmountText, emailText, invoiceDateText, memberCompText, memberCompGstText, taxesText, enrollFeeText, finalDebitText, finalCreditText, memberIdText, saccodeText,
            companyNameText, companyAddress1Text, companyAddress2Text, companyAddress3Text, companyEmailText, companyPhoneText, companyGstText, companyWebText;
    /**
     * Second-section text views, matched one-to-one with the primary set by the _sec suffix of
     * their view ids.
     */
    TextView invoiceNoSecText, nameSecText, roomSecText, addressSecText, programSecText, amountSecText, discountSecText, taxableAmountSecText, taxAmountSecText,
            notesSecText, dueAmountSecText, emailSecText, invoiceDateSecText, memberCompSecText, memberCompGstSecText, taxesSecText, enrollFeeSecText, finalDebitSecText, finalCreditSecText, memberIdSecText, saccodeSecText,
            companyNameSecText, companyAddress1SecText, companyAddress2SecText, companyAddress3SecText, companyEmailSecText, companyPhoneSecText, companyGstSecText, companyWebSecText;
    /**
     * Scratch cell that both PDF builders reassign before every use. A second build started while
     * one is still running would overwrite the cell the first is filling.
     */
    private PdfPCell cell;
    ReceiptHelper helper;
    ProgressDialog progressDialog;
    /**
     * invoiceDir is set in onCreate. pdfFile is reassigned by each PDF build, so it names
     * whichever PDF was written last.
     */
    File invoiceDir, pdfFile;
    /**
     * Tax lists for the two sections. loadTaxes and loadSecTaxes replace them with new empty lists
     * before each request.
     */
    List<TaxItem> taxList, taxListSec;
    ImageView logoView, logoSecImage;
    /**
     * Logo element rebuilt from logoUrl on every PDF build. It is fetched only when orgLogo is
     * nonempty.
     */
    private Image logoImage;
    /**
     * Set by bindCompanyFields only when orgLogo is nonempty. The PDF builders read it only under
     * that same condition, so they never build a URL from a null value.
     */
    String logoUrl;
    /**
     * Field captions that onCreate relabels for bookings; the other sections keep their layout
     * text.
     */
    TextView memberIdLabel, instituteLabel, courseLabel;

    /**
     * Runs the whole setup in a fixed order: preferences, then view lookup, then amount
     * normalization, then the permission check, then binding, then the output folder, then button
     * listeners. The bind methods read the normalized fields, so normalization has to finish
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");

        setContentView(R.layout.a_member_inv);
        // The home-as-up arrow goes through onSupportNavigateUp, which reuses the back-navigation
        // rules of onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Invoice");
        // Keys missing from a file fall back to the "" defaults given in each getString call.
        SharedPreferences appSession = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = appSession.getString("uid", "");
        memberUid = appSession.getString("muid", "");
        permission = appSession.getString("permission", "");

        // The selected hostel gives hostelId, which is sent as "hostel_id" in the tax requests. It
        // also gives libraryName, the prefix of every PDF file name.
        SharedPreferences selectedLib = getSharedPreferences("selectedLib", MODE_PRIVATE);
        hostelId = selectedLib.getString("libId", "");
        libraryName = selectedLib.getString("libName", "");
        helper = new ReceiptHelper(this);

        rootLayout = findViewById(R.id.root);

        secLayout = findViewById(R.id.llsec);
        checkinLayout = findViewById(R.id.llcheckin);
        checkoutLayout = findViewById(R.id.llcheckout);
        programLayout = findViewById(R.id.llprogram);
        invoiceDateLayout = findViewById(R.id.llinvdate);
        amountLayout = findViewById(R.id.llamt);

        logoView = findViewById(R.id.logo_img);
        companyNameText = findViewById(R.id.tw_companyName);
        companyAddress1Text = findViewById(R.id.tw_companyAddress1);
        companyAddress2Text = findViewById(R.id.tw_companyAddress2);
        companyAddress3Text = findViewById(R.id.tw_companyAddress3);
        companyEmailText = findViewById(R.id.tw_companyEmail);
        companyPhoneText = findViewById(R.id.tw_companyPhone);
        companyGstText = findViewById(R.id.tw_companyGST);
        companyWebText = findViewById(R.id.tw_companyWeb);

        invoiceNoText = findViewById(R.id.tw_invno);
        memberIdLabel = findViewById(R.id.tvf_memid);
        instituteLabel = findViewById(R.id.tvf_insti);
        courseLabel = findViewById(R.id.tvf_cour);
        nameText = findViewById(R.id.tw_name);
        roomText = findViewById(R.id.tv_memberroom);
        invoiceDateText = findViewById(R.id.tw_invDate);
        addressText = findViewById(R.id.tw_address);
        saccodeText = findViewById(R.id.tw_saccode);
        emailText = findViewById(R.id.tw_email);
        programText = findViewById(R.id.tw_program);
        startDateText = findViewById(R.id.tw_sDate);
        endDateText = findViewById(R.id.tw_eDate);
        amountText = findViewById(R.id.tw_amt);
        memberCompText = findViewById(R.id.tw_membercomp);
        memberCompGstText = findViewById(R.id.tw_membercompGST);
        taxesText = findViewById(R.id.tv_taxes);
        notesText = findViewById(R.id.tv_notes);
        memberCompLayout = findViewById(R.id.llmem_comp);
        memberCompGstLayout = findViewById(R.id.llmem_compGST);
        // Company rows start hidden; bindMemberFields shows each one only when its value is
        // nonempty.
        memberCompLayout.setVisibility(View.GONE);
        memberCompGstLayout.setVisibility(View.GONE);
        enrollFeeText = findViewById(R.id.tw_enrollFee);
        discountText = findViewById(R.id.tw_Discount);
        taxableAmountText = findViewById(R.id.tw_taxableAmt);
        taxAmountText = findViewById(R.id.tw_taxAmt);
        finalDebitText = findViewById(R.id.tw_finalAmtdebit);
        finalCreditText = findViewById(R.id.tw_finalAmtcredit);
        dueAmountText = findViewById(R.id.tw_dueAmt);
        memberIdText = findViewById(R.id.tw_memID);
        enrollLayout = findViewById(R.id.llenroll);
        discountLayout = findViewById(R.id.lldisc);
        taxableAmountLayout = findViewById(R.id.lltaxableAmt);
        taxAmountLayout = findViewById(R.id.lltaxAmt);
        // Optional amount rows start hidden; bindAmountFields reveals only those whose value is
        // nonzero.
        enrollLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        taxableAmountLayout.setVisibility(View.GONE);
        taxAmountLayout.setVisibility(View.GONE);
        taxableAmountLayout.setVisibility(View.GONE);

        generateButton = findViewById(R.id.btn_generate);
        shareWhatsappButton = findViewById(R.id.btn_sharewhatsapp);
        // Both action buttons of the first section are forced visible regardless of what the
        // layout declares.
        generateButton.setVisibility(View.VISIBLE);
        shareWhatsappButton.setVisibility(View.VISIBLE);

        logoSecImage = findViewById(R.id.logo_img_sec);
        companyNameSecText = findViewById(R.id.tw_companyName_sec);
        companyAddress1SecText = findViewById(R.id.tw_companyAddress1_sec);
        companyAddress2SecText = findViewById(R.id.tw_companyAddress2_sec);
        companyAddress3SecText = findViewById(R.id.tw_companyAddress3_sec);
        companyEmailSecText = findViewById(R.id.tw_companyEmail_sec);
        companyPhoneSecText = findViewById(R.id.tw_companyPhone_sec);
        companyGstSecText = findViewById(R.id.tw_companyGST_sec);
        companyWebSecText = findViewById(R.id.tw_companyWeb_sec);

        invoiceNoSecText = findViewById(R.id.tw_invno_sec);
        nameSecText = findViewById(R.id.tw_name_sec);
        roomSecText = findViewById(R.id.tv_memberroom_sec);
        invoiceDateSecText = findViewById(R.id.tw_invDate_sec);
        addressSecText = findViewById(R.id.tw_address_sec);
        saccodeSecText = findViewById(R.id.tw_saccode_sec);
        emailSecText = findViewById(R.id.tw_email_sec);
        programSecText = findViewById(R.id.tw_program_sec);
        amountSecText = findViewById(R.id.tw_amt_sec);
        memberCompSecText = findViewById(R.id.tw_membercomp_sec);
        memberCompGstSecText = findViewById(R.id.tw_membercompGST_sec);
        taxesSecText = findViewById(R.id.tv_taxes_sec);
        notesSecText = findViewById(R.id.tv_notes_sec);
        memberCompSecLayout = findViewById(R.id.llmem_comp_sec);
        memberCompGstSecLayout = findViewById(R.id.llmem_compGST_sec);
        memberCompSecLayout.setVisibility(View.GONE);
        memberCompGstSecLayout.setVisibility(View.GONE);
        enrollFeeSecText = findViewById(R.id.tw_enrollFee_sec);
        discountSecText = findViewById(R.id.tw_Discount_sec);
        taxableAmountSecText = findViewById(R.id.tw_taxableAmt_sec);
        taxAmountSecText = findViewById(R.id.tw_taxAmt_sec);
        finalDebitSecText = findViewById(R.id.tw_finalAmtdebit_sec);
        finalCreditSecText = findViewById(R.id.tw_finalAmtcredit_sec);
        dueAmountSecText = findViewById(R.id.tw_dueAmt_sec);
        memberIdSecText = findViewById(R.id.tw_memID_sec);
        enrollSecLayout = findViewById(R.id.llenroll_sec);
        discountSecLayout = findViewById(R.id.lldisc_sec);
        taxableAmountSecLayout = findViewById(R.id.lltaxableAmt_sec);
        taxAmountSecLayout = findViewById(R.id.lltaxAmt_sec);
        enrollSecLayout.setVisibility(View.GONE);
        discountSecLayout.setVisibility(View.GONE);
        taxableAmountSecLayout.setVisibility(View.GONE);
        taxAmountSecLayout.setVisibility(View.GONE);
        taxableAmountSecLayout.setVisibility(View.GONE);

        generateSecButton = findViewById(R.id.btn_generate_sec);
        shareWhatsappSecButton = findViewById(R.id.btn_sharewhatsapp_sec);
        // The second section's buttons are also made visible. They stay unreachable whenever
        // secLayout is set GONE further down.
        generateSecButton.setVisibility(View.VISIBLE);
        shareWhatsappSecButton.setVisibility(View.VISIBLE);

        // Every invoice value comes from the "mbill" preferences, with m_ keys for the first
        // invoice and s_ keys for the second. A missing key yields "" rather than null.
        SharedPreferences mbill = getSharedPreferences("mbill", MODE_PRIVATE);
        // action selects the wording ("book" compared case-insensitively here) and later the
        // back-navigation target in onBackPressed.
        action = mbill.getString("m_addmember", "");
        memberName = mbill.getString("m_member_name", "");
        cellPhone = mbill.getString("m_cell_phone", "");
        memberAddress = mbill.getString("m_member_address", "");
        memberEmail = mbill.getString("m_gmail", "");
        roomNo = mbill.getString("m_room_no", "");
        // For bookings the three captions become Booking Id, Company and GSTIN. The same two
        // company fields are then read as a company name and a GST number, while other actions
        // read them as institute and course.
        if(action.equalsIgnoreCase("book")){
            memberIdLabel.setText("Booking Id:");
            instituteLabel.setText("Company :");
            courseLabel.setText("GSTIN :");
        }
        // Drop a leading "-" from the room number
        if (!roomNo.isEmpty() && String.valueOf(roomNo.charAt(0)).equals("-")) {
            // Only one character is removed, so "-12" becomes "12" but "--5" becomes "-5". The
            // isEmpty test above is what keeps substring(1) from running on an empty string.
            roomNo = stripLeadingChar(roomNo);
        }
        companyName = mbill.getString("m_comp_name", "");
        companyGst = mbill.getString("m_comp_gst", "");
        orgName = mbill.getString("m_org_name", "");
        orgLogo = mbill.getString("m_org_logo", "");
        gstNo = mbill.getString("m_gst_no", "");
        address = mbill.getString("m_address", "");
        address2 = mbill.getString("m_address2", "");
        city = mbill.getString("m_city", "");
        state = mbill.getString("m_state", "");
        email = mbill.getString("m_email", "");
        phone = mbill.getString("m_phone", "");
        website = mbill.getString("m_website", "");
        notes = mbill.getString("m_notes", "");

        invoiceDate = mbill.getString("m_date", "");
        memberId = mbill.getString("m_member_id", "");
        invoiceNo = mbill.getString("m_invoice_no", "");
        programName = mbill.getString("m_program_name", "");
        startDate = mbill.getString("m_start_date", "");
        expiryDate = mbill.getString("m_expiry_date", "");
        amount = mbill.getString("m_amount", "");
        surcharge = mbill.getString("m_surcharge", "");
        enrollmentFee = mbill.getString("m_enrollment_fee", "");
        discountAmount = mbill.getString("m_discount_amount", "");
        taxableAmount = mbill.getString("m_taxable_amount", "");
        taxId = mbill.getString("m_tax_id", "");
        taxAmount = mbill.getString("m_tax_amount", "");
        finalAmountDebit = mbill.getString("m_final_amount_debit", "");
        finalAmountCredit = mbill.getString("m_final_amount_credit", "");
        dueAmount = mbill.getString("m_due_amount", "");

        // Amounts are shown as whole numbers; decimals are rounded, missing values become "0"
        if (amount != null && !amount.isEmpty() && !amount.equals("null")) {
            // The pattern accepts only whole numbers without leading zeros, with an optional minus
            // sign, such as "0", "250" or "-15". A value like "007" or "12.40" goes to the
            // rounding branch instead.
            if (amount.matches("-?(0|[1-9]\\d*)")) {
                // Whole numbers pass through parseDouble and an int cast. "-15" stays "-15", but a
                // value beyond the int range saturates: "3000000000" becomes 2147483647.
                amount = String.valueOf((int) Double.parseDouble(amount));
            } else {
                // Adds 0.5, then truncates toward zero. "12.4" gives 12, "12.5" gives 13 and "007"
                // gives 7. For negatives the result shifts up: "-3.7" gives (int) -3.2, which is
                // -3. Non-numeric text makes parseDouble throw NumberFormatException.
                amount = String.valueOf((int) (Double.parseDouble(amount) + 0.5));
            }
        } else {
            // Missing, empty and "null" values all become "0". bindAmountFields and createPdf then
            // treat "0" as the value that hides a row.
            amount = "0";
        }
        // Discount, taxable amount, tax amount, final debit, final credit and due amount all
        // follow the same three-way rule. enrollmentFee and surcharge are never passed through it,
        // so they keep their stored text.
        if (discountAmount != null && !discountAmount.isEmpty() && !discountAmount.equals("null")) {
            if (discountAmount.matches("-?(0|[1-9]\\d*)")) {
                discountAmount = String.valueOf((int) Double.parseDouble(discountAmount));
            } else {
                discountAmount = String.valueOf((int) (Double.parseDouble(discountAmount) + 0.5));
            }
        } else {
            discountAmount = "0";
        }
        if (taxableAmount != null && !taxableAmount.isEmpty() && !taxableAmount.equals("null")) {
            if (taxableAmount.matches("-?(0|[1-9]\\d*)")) {
                taxableAmount = String.valueOf((int) Double.parseDouble(taxableAmount));
            } else {
                taxableAmount = String.valueOf((int) (Double.parseDouble(taxableAmount) + 0.5));
            }
        } else {
            taxableAmount = "0";
        }
        if (taxAmount != null && !taxAmount.isEmpty() && !taxAmount.equals("null")) {
            if (taxAmount.matches("-?(0|[1-9]\\d*)")) {
                taxAmount = String.valueOf((int) Double.parseDouble(taxAmount));
            } else {
                taxAmount = String.valueOf((int) (Double.parseDouble(taxAmount) + 0.5));
            }
        } else {
            taxAmount = "0";
        }
        // finalAmountDebit is shown as the PDF's Final Amount and finalAmountCredit as its Paid
        // Amount.
        if (finalAmountDebit != null && !finalAmountDebit.isEmpty() && !finalAmountDebit.equals("null")) {
            if (finalAmountDebit.matches("-?(0|[1-9]\\d*)")) {
                finalAmountDebit = String.valueOf((int) Double.parseDouble(finalAmountDebit));
            } else {
                finalAmountDebit = String.valueOf((int) (Double.parseDouble(finalAmountDebit) + 0.5));
            }
        } else {
            finalAmountDebit = "0";
        }
        if (finalAmountCredit != null && !finalAmountCredit.isEmpty() && !finalAmountCredit.equals("null")) {
            if (finalAmountCredit.matches("-?(0|[1-9]\\d*)")) {
                finalAmountCredit = String.valueOf((int) Double.parseDouble(finalAmountCredit));
            } else {
                finalAmountCredit = String.valueOf((int) (Double.parseDouble(finalAmountCredit) + 0.5));
            }
        } else {
            finalAmountCredit = "0";
        }
        if (dueAmount != null && !dueAmount.isEmpty() && !dueAmount.equals("null")) {
            if (dueAmount.matches("-?(0|[1-9]\\d*)")) {
                dueAmount = String.valueOf((int) Double.parseDouble(dueAmount));
            } else {
                dueAmount = String.valueOf((int) (Double.parseDouble(dueAmount) + 0.5));
            }
        } else {
            dueAmount = "0";
        }

        // The second invoice's values use the same names under the s_ prefix. It has no own date
        // or notes: those come from the first invoice's fields.
        secInvoiceNo = mbill.getString("s_invoice_no", "");
        secProgramName = mbill.getString("s_program_name", "");
        secAmount = mbill.getString("s_amount", "");
        secSurcharge = mbill.getString("s_surcharge", "");
        secEnrollmentFee = mbill.getString("s_enrollment_fee", "");
        secDiscountAmount = mbill.getString("s_discount_amount", "");
        secTaxableAmount = mbill.getString("s_taxable_amount", "");
        secTaxId = mbill.getString("s_tax_id", "");
        secTaxAmount = mbill.getString("s_tax_amount", "");
        secFinalAmountDebit = mbill.getString("s_final_amount_debit", "");
        secFinalAmountCredit = mbill.getString("s_final_amount_credit", "");
        secDueAmount = mbill.getString("s_due_amount", "");

        // A second invoice counts as present only when its number is a real value, that is not "",
        // not null and not the text "null". This one test controls both the section's visibility
        // and the normalization below.
        if (secInvoiceNo == null || secInvoiceNo.isEmpty() || secInvoiceNo.equals("null")) {
            secLayout.setVisibility(View.GONE);
            // Only for single-invoice screens whose start date equals this literal. The check-in
            // and check-out columns are removed, so that no placeholder dates are shown.
            if(startDate.equalsIgnoreCase("01-01-1970")){
                checkinLayout.setVisibility(View.GONE);
                checkoutLayout.setVisibility(View.GONE);

                // With the two date columns gone, the weights 0.40, 0.40 and 0.20 split the row's
                // free space among the invoice date, the program and the amount.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0.40f);
                invoiceDateLayout.setLayoutParams(params1);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0.40f);
                programLayout.setLayoutParams(params2);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0.20f);
                amountLayout.setLayoutParams(params3);
            }
        } else {
            // The section is shown explicitly. The date-column rearrangement above is skipped in
            // this branch even when the start date matches.
            secLayout.setVisibility(View.VISIBLE);
        }

        // Second-invoice amounts are normalized only when that section is shown. Otherwise they
        // keep the raw stored strings, which bindAmountFields still writes into the hidden views.
        if (secInvoiceNo != null && !secInvoiceNo.isEmpty() && !secInvoiceNo.equals("null")) {
            // Here "" and the text "null" become "0". Any other value goes to parseDouble and
            // must be numeric.
            if (secAmount.equals("") || secAmount.equals("null")) {
                secAmount = "0";
            } else if (secAmount.matches("-?(0|[1-9]\\d*)")) {
                secAmount = String.valueOf((int) Double.parseDouble(secAmount));
            } else {
                secAmount = String.valueOf((int) (Double.parseDouble(secAmount) + 0.5));
            }

            // The remaining second-invoice amounts follow the same null, empty and "null" rule as
            // the first invoice. secEnrollmentFee and secSurcharge stay raw.
            if (secDiscountAmount != null && !secDiscountAmount.isEmpty() && !secDiscountAmount.equals("null")) {
                if (secDiscountAmount.matches("-?(0|[1-9]\\d*)")) {
                    secDiscountAmount = String.valueOf((int) Double.parseDouble(secDiscountAmount));
                } else {
                    secDiscountAmount = String.valueOf((int) (Double.parseDouble(secDiscountAmount) + 0.5));
                }
            } else {
                secDiscountAmount = "0";
            }
            if (secTaxableAmount != null && !secTaxableAmount.isEmpty() && !secTaxableAmount.equals("null")) {
                if (secTaxableAmount.matches("-?(0|[1-9]\\d*)")) {
                    secTaxableAmount = String.valueOf((int) Double.parseDouble(secTaxableAmount));
                } else {
                    secTaxableAmount = String.valueOf((int) (Double.parseDouble(secTaxableAmount) + 0.5));
                }
            } else {
                secTaxableAmount = "0";
            }
            if (secTaxAmount != null && !secTaxAmount.isEmpty() && !secTaxAmount.equals("null")) {
                if (secTaxAmount.matches("-?(0|[1-9]\\d*)")) {
                    secTaxAmount = String.valueOf((int) Double.parseDouble(secTaxAmount));
                } else {
                    secTaxAmount = String.valueOf((int) (Double.parseDouble(secTaxAmount) + 0.5));
                }
            } else {
                secTaxAmount = "0";
            }
            if (secFinalAmountDebit != null && !secFinalAmountDebit.isEmpty() && !secFinalAmountDebit.equals("null")) {
                if (secFinalAmountDebit.matches("-?(0|[1-9]\\d*)")) {
                    secFinalAmountDebit = String.valueOf((int) Double.parseDouble(secFinalAmountDebit));
                } else {
                    secFinalAmountDebit = String.valueOf((int) (Double.parseDouble(secFinalAmountDebit) + 0.5));
                }
            } else {
                secFinalAmountDebit = "0";
            }
            if (secFinalAmountCredit != null && !secFinalAmountCredit.isEmpty() && !secFinalAmountCredit.equals("null")) {
                if (secFinalAmountCredit.matches("-?(0|[1-9]\\d*)")) {
                    secFinalAmountCredit = String.valueOf((int) Double.parseDouble(secFinalAmountCredit));
                } else {
                    secFinalAmountCredit = String.valueOf((int) (Double.parseDouble(secFinalAmountCredit) + 0.5));
                }
            } else {
                secFinalAmountCredit = "0";
            }
            if (secDueAmount != null && !secDueAmount.isEmpty() && !secDueAmount.equals("null")) {
                if (secDueAmount.matches("-?(0|[1-9]\\d*)")) {
                    secDueAmount = String.valueOf((int) Double.parseDouble(secDueAmount));
                } else {
                    secDueAmount = String.valueOf((int) (Double.parseDouble(secDueAmount) + 0.5));
                }
            } else {
                secDueAmount = "0";
            }
        }

        // Runtime permission checks exist from API 23 on. Older devices grant storage access at
        // install time, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkStoragePermission sends the request itself whenever access is missing. Its
            // result arrives later in onRequestPermissionsResult, not here.
            if (!checkStoragePermission()) {
                checkStoragePermission();
            }
        }

        // Order: company header, then member details, then amounts. bindAmountFields also starts
        // both tax requests, so it runs only after every amount above has been normalized.
        bindCompanyFields();
        // Fills the member-identity fields of both sections and shows the company rows only when
        // their values are nonempty.
        bindMemberFields();
        // Besides filling both amount blocks, this starts the two asynchronous tax requests. Their
        // answers arrive after onCreate has returned.
        bindAmountFields();

        // The output folder sits under the external storage root, named from the hdr_ggms string.
        // mkdirs fails while the storage permission is still being asked for, so createPdf and
        // createSecPdf make the folder again before they write.
        invoiceDirPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.hdr_ggms) + "/Invoice/";
        // The folder path is kept in invoiceDir, which both PDF builders use as the parent of
        // their output file.
        invoiceDir = new File(invoiceDirPath);
        if (!invoiceDir.exists())
            invoiceDir.mkdirs();

        // Each listener gets this activity, which gives it the fields and the public PDF builders.
        generateButton.setOnClickListener(new GenerateInvoiceClickListener(this));
        shareWhatsappButton.setOnClickListener(new ShareInvoiceClickListener(this));
        generateSecButton.setOnClickListener(new GenerateSecInvoiceClickListener(this));
        shareWhatsappSecButton.setOnClickListener(new ShareSecInvoiceClickListener(this));
    }

    /**
     * Writes the organization header into both sections. A line whose value is empty is set GONE
     * instead of showing an empty label. The "Address: " line is always set, even when address is
     * empty.
     */
    private void bindCompanyFields() {
        companyNameText.setText(orgName);
        companyAddress1Text.setText("Address: " + address);
        if (!address2.equals(""))
            companyAddress2Text.setText(address2);
        else
            companyAddress2Text.setVisibility(View.GONE);
        // The combined "city state" line depends only on city. An empty city hides the state as
        // well.
        if (!city.equals(""))
            companyAddress3Text.setText(city + " " + state);
        else
            companyAddress3Text.setVisibility(View.GONE);
        if (!email.equals(""))
            companyEmailText.setText("Email: " + email);
        else
            companyEmailText.setVisibility(View.GONE);
        if (!phone.equals(""))
            companyPhoneText.setText("Phone: " + phone);
        else
            companyPhoneText.setVisibility(View.GONE);
        if (!gstNo.equals(""))
            companyGstText.setText("GST: " + gstNo);
        else
            companyGstText.setVisibility(View.GONE);
        if (!website.equals(""))
            companyWebText.setText("Website: " + website);
        else
            companyWebText.setVisibility(View.GONE);
        // The logo is requested only for a nonempty orgLogo. The same test guards the logo in both
        // PDF builders, which rely on logoUrl being set here.
        if (!orgLogo.equals("")) {
            // Builds the logo address from the server's upload path plus the stored file name. It
            // is kept in the logoUrl field for the PDF builders.
            logoUrl = "https://www.backend.example/upload/logo/" + orgLogo;
            // Picasso loads the image in the background and fills logoView later, so the view may
            // appear empty for a moment.
            com.squareup.picasso.Picasso.with(getBaseContext())
                    .load(logoUrl)
                    .into(logoView);
        } else {
            // Without a logo the placeholder image is set, but the view is hidden at once, so no
            // space is left for it.
            logoView.setImageResource(R.drawable.naimage);
            logoView.setVisibility(View.GONE);
        }

        // The second header repeats the first header's organization data. Only its website line
        // differs.
        companyNameSecText.setText(orgName);
        companyAddress1SecText.setText("Address: " + address);
        if (!address2.equals(""))
            companyAddress2SecText.setText(address2);
        else
            companyAddress2SecText.setVisibility(View.GONE);
        if (!city.equals(""))
            companyAddress3SecText.setText(city + " " + state);
        else
            companyAddress3SecText.setVisibility(View.GONE);
        if (!email.equals(""))
            companyEmailSecText.setText("Email: " + email);
        else
            companyEmailSecText.setVisibility(View.GONE);
        if (!phone.equals(""))
            companyPhoneSecText.setText("Phone: " + phone);
        else
            companyPhoneSecText.setVisibility(View.GONE);
        if (!gstNo.equals(""))
            companyGstSecText.setText("GST: " + gstNo);
        else
            companyGstSecText.setVisibility(View.GONE);
        // The second header's website line reads secWebsite instead of website, so it is shown or
        // hidden on its own.
        if (!secWebsite.equals(""))
            companyWebSecText.setText("Website: " + secWebsite);
        else
            companyWebSecText.setVisibility(View.GONE);
        // Both headers request the same logo address. Picasso fills the two ImageViews
        // independently.
        if (!orgLogo.equals("")) {
            logoUrl = "https://www.backend.example/upload/logo/" + orgLogo;
            com.squareup.picasso.Picasso.with(getBaseContext())
                    .load(logoUrl)
                    .into(logoSecImage);
        } else {
            logoSecImage.setImageResource(R.drawable.naimage);
            logoSecImage.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the dates, the program, the amounts and the notes into both sections, and shows the
     * optional enrollment, discount and tax rows only for nonzero values. It ends each section by
     * sending that section's tax request.
     */
    private void bindAmountFields() {
        invoiceDateText.setText(invoiceDate);
        programText.setText(programName);
        startDateText.setText(startDate);
        endDateText.setText(expiryDate);
        amountText.setText(amount);
        notesText.setText(notes);
        // enrollmentFee is never normalized, so this check also rejects null and the text "null".
        // A stored "0.00" still passes, because only the exact string "0" hides the row.
        if (enrollmentFee != null && !enrollmentFee.isEmpty() && !enrollmentFee.equals("null") && !enrollmentFee.equals("0")) {
            enrollLayout.setVisibility(View.VISIBLE);
            enrollFeeText.setText(enrollmentFee);
        }
        // Normalization has already turned missing discounts into "0", so "0" is the only hidden
        // case in practice. The "" check covers a call made before normalization.
        if (!discountAmount.equals("0") && !discountAmount.equals("")) {
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(discountAmount);
        }
        // The taxable amount is shown only inside a nonzero tax row. With taxAmount "0" and
        // taxableAmount "500", neither row appears.
        if (!taxAmount.equals("0") && !taxAmount.equals("")) {
            taxAmountLayout.setVisibility(View.VISIBLE);
            taxAmountText.setText(taxAmount);
            if (!taxableAmount.equals("0") && !taxableAmount.equals("")) {
                taxableAmountLayout.setVisibility(View.VISIBLE);
                taxableAmountText.setText(taxableAmount);
            }
        }
        // The due, paid and final amounts are always written, even when they are "0".
        dueAmountText.setText(dueAmount);
        finalCreditText.setText(finalAmountCredit);
        finalDebitText.setText(finalAmountDebit);
        // Fetches the first invoice's taxes for taxId, the raw m_tax_id value. The answer is
        // handled asynchronously by the listeners created in loadTaxes.
        loadTaxes(taxId);

        // The second section reuses the first invoice's date and notes; only the program and the
        // amounts come from the s_ values.
        invoiceDateSecText.setText(invoiceDate);
        programSecText.setText(secProgramName);
        amountSecText.setText(secAmount);
        notesSecText.setText(notes);
        // secEnrollmentFee is tested only against "0" and "". Like the first section's fee it is
        // never rounded.
        if (!secEnrollmentFee.equals("0") && !secEnrollmentFee.equals("")) {
            enrollSecLayout.setVisibility(View.VISIBLE);
            enrollFeeSecText.setText(secEnrollmentFee);
        }
        if (!secDiscountAmount.equals("0") && !secDiscountAmount.equals("")) {
            discountSecLayout.setVisibility(View.VISIBLE);
            discountSecText.setText(secDiscountAmount);
        }
        if (!secTaxAmount.equals("0") && !secTaxAmount.equals("")) {
            taxAmountSecLayout.setVisibility(View.VISIBLE);
            taxAmountSecText.setText(secTaxAmount);
            if (!secTaxableAmount.equals("0") && !secTaxableAmount.equals("")) {
                taxableAmountSecLayout.setVisibility(View.VISIBLE);
                taxableAmountSecText.setText(secTaxableAmount);
            }
        }
        // When there is no second invoice, these hidden views receive the raw stored strings,
        // because normalization was skipped.
        dueAmountSecText.setText(secDueAmount);
        finalCreditSecText.setText(secFinalAmountCredit);
        finalDebitSecText.setText(secFinalAmountDebit);
        // Runs even when the second section is hidden. With no s_tax_id stored, secTaxId is "" and
        // the request is still sent.
        loadSecTaxes(secTaxId);
    }

    /**
     * Both sections share the member's identity: name, room, address, email, member id and company
     * rows. Only the invoice number differs between them.
     */
    private void bindMemberFields() {
        invoiceNoText.setText(invoiceNo);
        // The company name and company GST rows were set GONE in onCreate. They appear only here,
        // and only for nonempty values.
        if (!companyName.equals("")) {
            memberCompLayout.setVisibility(View.VISIBLE);
            memberCompText.setText(companyName);
        }
        if (!companyGst.equals("")) {
            memberCompGstLayout.setVisibility(View.VISIBLE);
            memberCompGstText.setText(companyGst);
        }
        nameText.setText(memberName);
        roomText.setText(roomNo);
        addressText.setText(memberAddress);
        emailText.setText(memberEmail);
        memberIdText.setText(memberId);

        invoiceNoSecText.setText(secInvoiceNo);
        if (!companyName.equals("")) {
            memberCompSecLayout.setVisibility(View.VISIBLE);
            memberCompSecText.setText(companyName);
        }
        if (!companyGst.equals("")) {
            memberCompGstSecLayout.setVisibility(View.VISIBLE);
            memberCompGstSecText.setText(companyGst);
        }
        nameSecText.setText(memberName);
        roomSecText.setText(roomNo);
        addressSecText.setText(memberAddress);
        emailSecText.setText(memberEmail);
        memberIdSecText.setText(memberId);
    }

    /**
     * Drops the first character without checking it. The caller must pass a nonempty string, as
     * onCreate does after its isEmpty test.
     */
    public String stripLeadingChar(String data) {
        return data.substring(1);
    }

    /**
     * Removes the last character, then trims. " 12," becomes " 12" and then "12", and an empty
     * string comes back as "".
     */
    public String stripTrailingChar(String data) {
        if (data == null || data.length() == 0) {
            return data.trim();
        }
        return data.substring(0, data.length() - 1).trim();
    }

    /**
     * Builds the first invoice as a single A4 page table and writes it to
     * libraryName_invoiceNo.pdf in invoiceDir. Every exception is caught inside, so callers never
     * see the declared exceptions. InvoiceSavedRunnable is posted only when the table was added
     * without error.
     */
    public void createPdf(final String filepath) throws FileNotFoundException, DocumentException {

        BaseColor greyColor = WebColors.getRGBColor("#e0e0e0");
        // Cyan fills the two Due Amount cells, the only colored background in the table.
        BaseColor cyanColor = WebColors.getRGBColor("#00ffff");

        // A4 portrait with 10-point margins on every side. The final table is locked to a width
        // that fits inside these margins.
        Document document = new Document(PageSize.A4, 10.0f, 10.0f, 10.0f, 10.0f);
        try {
            // The font is loaded from the app's bundled asset path and embedded in the PDF. It is
            // loaded before any file is opened, so a missing font throws before any output file
            // exists.
            BaseFont bf = BaseFont.createFont("assets/fonts/arimoregular.ttf", "UTF-8", BaseFont.EMBEDDED);
            // The file name depends only on libraryName and invoiceNo; the filepath argument does
            // not affect it. For example "Hall" and "105" give "Hall_105.pdf", and
            // FileOutputStream replaces any older file of that name.
            pdfFile = new File(invoiceDir, libraryName + "_" + invoiceNo + ".pdf");
            invoiceDir.mkdirs();
            // PdfWriter has to be attached before document.open, so that what the document renders
            // goes to the file stream.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            document.open();
            // Two equal halves. The left holds the heading label and the member details, the right
            // holds the invoice number and the organization details.
            PdfPTable root = new PdfPTable(2);
            root.setWidthPercentage(100);
            root.setWidths(new float[]{50.0f, 50.0f});
            root.setSpacingBefore(0.0f);
            root.setSpacingAfter(0.0f);
            // An empty first row spanning both columns, placed before the optional logo.
            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(0);
            root.addCell(cell);

            try {

                // Five font variants built from the one embedded base font. The sizes range from
                // 24-point bold for the heading to 10-point for the notes.
                Font fontHeading = new Font(bf, 24, Font.BOLD, BaseColor.BLACK);
                Font fontBody = new Font(bf, 12, Font.NORMAL, BaseColor.BLACK);
                Font fontTotal = new Font(bf, 13, Font.BOLD, BaseColor.DARK_GRAY);
                Font fontAmounts = new Font(bf, 12, Font.BOLD, BaseColor.BLACK);
                Font fontNotes = new Font(bf, 10, Font.NORMAL, BaseColor.BLACK);

                // Same condition under which bindCompanyFields set logoUrl, so the URL is never
                // null here.
                if (!orgLogo.equals("")) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    // Image.getInstance fetches the logo from the network on the calling thread. A
                    // failed fetch throws past the inner DocumentException catch, reaches the
                    // outer catch after document.close, and no saved runnable is posted.
                    logoImage = Image.getInstance(new URL(logoUrl));
                    // scaleToFit keeps the aspect ratio within 200 by 100 points: a 400 by 100
                    // logo becomes 200 by 50.
                    logoImage.scaleToFit(200, 100);
                    logoImage.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(logoImage);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setPaddingBottom(5f);
                    cell.setPaddingTop(5f);
                    root.addCell(cell);
                }
                //GRAY
                CellDashStyle grayLineStyle = new CellDashStyle(R.color.Gray);
                // grayLineStyle is the only style the cells below use. CellBorderEvent fixes the
                // grey color, and the style sets only the dash pattern.
                LineStyle roundCapDash = new RoundCapDashStyle();
                LineStyle dottedStyle = new DottedStyle();
                cell = new PdfPCell();
                cell.setBorder(0);
                // The constructor takes left, right, top, bottom, so (null, null, style, style)
                // draws grey rules above and below the heading cell only.
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));

                // The label is right-aligned in the left half and the number left-aligned in the
                // right half, so the two meet at the center line.
                Paragraph p1Row2 = new Paragraph(getString(R.string.hdr_invc).toUpperCase() + " : ", fontHeading);
                p1Row2.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(p1Row2);
                cell.setPaddingBottom(15f);

                root.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));
                Paragraph p2Row2 = new Paragraph(invoiceNo, fontHeading);
                p2Row2.setAlignment(Paragraph.ALIGN_LEFT);

                cell.addElement(p2Row2);
                cell.setPaddingBottom(15f);
                root.addCell(cell);


                // Member details for the left column. Each line is added only when its value is
                // nonempty, and every line uses a fixed 20-point leading.
                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setPaddingBottom(10f);
                cell.setPaddingTop(10f);


                if (!roomNo.isEmpty()) {
                    Paragraph p1Row = new Paragraph("Room : " + roomNo, fontBody);
                    p1Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p1Row.setLeading(20f, 0);
                    cell.addElement(p1Row);
                }
                if (!companyName.isEmpty()) {
                    // The PDF labels follow the same book/other split as the screen captions set
                    // in onCreate.
                    if (action.equalsIgnoreCase("book")) {
                        Paragraph p2Row = new Paragraph("Company : " + companyName, fontBody);
                        p2Row.setAlignment(Paragraph.ALIGN_LEFT);
                        p2Row.setLeading(20f, 0);
                        cell.addElement(p2Row);
                    } else {
                        Paragraph p2Row = new Paragraph("Institute : " + companyName, fontBody);
                        p2Row.setAlignment(Paragraph.ALIGN_LEFT);
                        p2Row.setLeading(20f, 0);
                        cell.addElement(p2Row);
                    }
                }
                if (!companyGst.isEmpty()) {
                    if (action.equalsIgnoreCase("book")) {
                        Paragraph p3Row = new Paragraph("GSTIN : " + companyGst, fontBody);
                        p3Row.setAlignment(Paragraph.ALIGN_LEFT);
                        p3Row.setLeading(20f, 0);
                        cell.addElement(p3Row);
                    } else {
                        Paragraph p3Row = new Paragraph("Course : " + companyGst, fontBody);
                        p3Row.setAlignment(Paragraph.ALIGN_LEFT);
                        p3Row.setLeading(20f, 0);
                        cell.addElement(p3Row);
                    }
                }
                if (!memberName.isEmpty()) {
                    Paragraph p4Row = new Paragraph("Name : " + memberName, fontBody);
                    p4Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p4Row.setLeading(20f, 0);
                    cell.addElement(p4Row);
                }
                if (!memberAddress.isEmpty()) {
                    Paragraph p4Row = new Paragraph("Address : " + memberAddress, fontBody);
                    p4Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p4Row.setLeading(20f, 0);
                    cell.addElement(p4Row);
                }

                if (!memberEmail.isEmpty()) {
                    Paragraph p5Row = new Paragraph("Email :" + memberEmail, fontBody);
                    p5Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p5Row.setLeading(20f, 0);
                    cell.addElement(p5Row);
                }
                // The same memberId is printed as a booking id or as a member id, depending on
                // action.
                if (!memberId.isEmpty()) {
                    if (action.equalsIgnoreCase("book")) {
                        Paragraph p6Row = new Paragraph("Booking Id : " + memberId, fontBody);
                        p6Row.setAlignment(Paragraph.ALIGN_LEFT);
                        p6Row.setLeading(20f, 0);
                        cell.addElement(p6Row);
                    } else {
                        Paragraph p6Row = new Paragraph("Member Id : " + memberId, fontBody);
                        p6Row.setAlignment(Paragraph.ALIGN_LEFT);
                        p6Row.setLeading(20f, 0);
                        cell.addElement(p6Row);
                    }
                }

                root.addCell(cell);


                // Organization details for the right column. Unlike the member lines, the name and
                // the "Address: " line are always added, even when empty.
                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph p2Row1 = new Paragraph(orgName, fontBody);
                p2Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                p2Row1.setLeading(20f, 0);
                cell.setPaddingBottom(10f);
                cell.addElement(p2Row1);

                if (!gstNo.equals("")) {
                    Paragraph p3Row1 = new Paragraph("GST: " + gstNo, fontBody);
                    p3Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p3Row1.setLeading(20f, 0);
                    cell.addElement(p3Row1);
                }
                Paragraph p4Row1 = new Paragraph("Address: " + address, fontBody);
                p4Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                p4Row1.setLeading(20f, 0);
                cell.addElement(p4Row1);
                if (!address2.equals("")) {
                    Paragraph p5Row1 = new Paragraph(address2, fontBody);
                    p5Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p5Row1.setLeading(20f, 0);
                    cell.addElement(p5Row1);
                }
                // As on screen, the "city state" line depends only on city.
                if (!city.equals("")) {
                    Paragraph p6Row1 = new Paragraph(city + " " + state, fontBody);
                    p6Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p6Row1.setLeading(20f, 0);
                    cell.addElement(p6Row1);
                }
                if (!email.equals("")) {
                    Paragraph p61Row1 = new Paragraph("Email: " + email, fontBody);
                    p61Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p61Row1.setLeading(20f, 0);
                    cell.addElement(p61Row1);
                }
                if (!phone.equals("")) {
                    Paragraph p7Row1 = new Paragraph("Phone: " + phone, fontBody);
                    p7Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p7Row1.setLeading(20f, 0);
                    cell.addElement(p7Row1);
                }
                if (!website.equals("")) {
                    Paragraph p8Row1 = new Paragraph("Website: " + website, fontBody);
                    p8Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p8Row1.setLeading(20f, 0);
                    cell.addElement(p8Row1);
                }

                cell.setPaddingBottom(10f);
                root.addCell(cell);

                // Wraps the two-column header in a one-column table, so that it can be nested
                // whole as a single cell of the five-column table.
                PdfPTable idbill2 = new PdfPTable(1);
                idbill2.setWidthPercentage(100);
                idbill2.setSpacingBefore(0.0f);
                idbill2.setSpacingAfter(0.0f);
                cell = new PdfPCell();
                cell.setColspan(1);
                cell.setBorder(0);
                cell.addElement(root);
                idbill2.addCell(cell);


                // The main five-column grid, 20 units per column. Every row below adds cells whose
                // colspans add up to 5, so each row is complete.
                PdfPTable idbill22 = new PdfPTable(5);
                idbill22.setWidths(new float[]{20.0f, 20.0f, 20.0f, 20.0f, 20.0f});
                idbill22.setSpacingBefore(0.0f);
                idbill22.setSpacingAfter(0.0f);
                // The nested header spans all five columns as the grid's first row.
                cell = new PdfPCell();
                cell.setColspan(5);
                cell.setBorder(0);
                cell.addElement(idbill2);
                idbill22.addCell(cell);

                // The same start-date literal as in onCreate selects the layout. Normally five
                // headings with check-in and check-out; otherwise invoice date and program span
                // two columns each and amount one (2 + 2 + 1 = 5).
                if (!startDate.equalsIgnoreCase("01-01-1970")) {
                    cell = new PdfPCell();

                    cell.setBorder(0);
                    Paragraph p6Row3 = new Paragraph("INVOICE DATE", fontTotal);

                    // Only a bottom rule is drawn under each column heading.
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                    p6Row3.setLeading(30f, 0);
                    p6Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p6Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));

                    Paragraph p7Row3 = new Paragraph("PROGRAM", fontTotal);
                    p7Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    p7Row3.setLeading(30f, 0);
                    cell.addElement(p7Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                    Paragraph p8Row3 = new Paragraph("CHECKIN", fontTotal);
                    p8Row3.setLeading(30f, 0);
                    p8Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p8Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                    Paragraph p81Row3 = new Paragraph("CHECKOUT", fontTotal);
                    p81Row3.setLeading(30f, 0);
                    p81Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p81Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p9Row3 = new Paragraph("AMOUNT", fontTotal);
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                    p9Row3.setLeading(30f, 0);
                    p9Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p9Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    idbill22.addCell(cell);
                } else {

                    cell = new PdfPCell();

                    cell.setBorder(0);
                    Paragraph p6Row3 = new Paragraph("INVOICE DATE", fontTotal);

                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                    p6Row3.setLeading(30f, 0);
                    p6Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p6Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    cell.setColspan(2);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));

                    Paragraph p7Row3 = new Paragraph("PROGRAM", fontTotal);
                    p7Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    p7Row3.setLeading(30f, 0);
                    cell.addElement(p7Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    cell.setColspan(2);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p9Row3 = new Paragraph("AMOUNT", fontTotal);
                    cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                    p9Row3.setLeading(30f, 0);
                    p9Row3.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p9Row3);
                    cell.setPaddingBottom(10f);
                    cell.setPaddingLeft(5f);
                    idbill22.addCell(cell);

                }

                // The values row repeats the heading row's column spans, so each value sits under
                // its heading.
                if (!startDate.equalsIgnoreCase("01-01-1970")) {
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p6Row4 = new Paragraph(invoiceDate, fontBody);
                    p6Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p6Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p7Row4 = new Paragraph(programName, fontBody);
                    p7Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p7Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p8Row4 = new Paragraph(startDate, fontBody);
                    p8Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p8Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p9Row4 = new Paragraph(expiryDate, fontBody);
                    p9Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p9Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    // The amount uses a 14-point leading, unlike the other value cells, which keep
                    // the default.
                    Paragraph p1Row4 = new Paragraph(amount, fontBody);
                    p1Row4.setLeading(14f, 0);
                    p1Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p1Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                } else {

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p6Row4 = new Paragraph(invoiceDate, fontBody);
                    p6Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p6Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    cell.setColspan(2);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p7Row4 = new Paragraph(programName, fontBody);
                    p7Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p7Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    cell.setColspan(2);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    Paragraph p1Row4 = new Paragraph(amount, fontBody);
                    p1Row4.setLeading(14f, 0);
                    p1Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p1Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                // Every summary row has the same 3 + 1 + 1 shape: an empty three-column spacer, a
                // label, then the value. This test looks only at "0" and "", so a stored "null"
                // fee still adds a row here.
                if (!enrollmentFee.equals("0") && !enrollmentFee.equals("")) {

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(3);
                    Paragraph p10Row4 = new Paragraph("", fontBody);
                    p10Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                    cell.addElement(p10Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p11Row4 = new Paragraph("Security Deposit : ", fontBody);
                    p11Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p11Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p12Row4 = new Paragraph(enrollmentFee, fontBody);
                    p12Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p12Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                if (!discountAmount.equals("0") && !discountAmount.equals("")) {

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(3);
                    Paragraph p13Row4 = new Paragraph("", fontBody);
                    p13Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                    cell.addElement(p13Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p14Row4 = new Paragraph("Discount : ", fontBody);
                    p14Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p14Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p15Row4 = new Paragraph(discountAmount, fontBody);
                    p15Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p15Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                // As on screen, the taxable row is nested inside the tax test and never printed on
                // its own.
                if (!taxAmount.equals("0") && !taxAmount.equals("")) {

                    if (!taxableAmount.equals("0") && !taxableAmount.equals("")) {

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        cell.setColspan(3);
                        Paragraph p16Row4 = new Paragraph("", fontBody);
                        p16Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                        cell.addElement(p16Row4);
                        cell.setPaddingTop(5f);
                        cell.setPaddingBottom(5f);
                        idbill22.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        cell.setColspan(1);
                        Paragraph p17Row4 = new Paragraph("Taxable Amount : ", fontBody);
                        p17Row4.setAlignment(Paragraph.ALIGN_CENTER);
                        cell.addElement(p17Row4);
                        cell.setPaddingTop(5f);
                        cell.setPaddingBottom(5f);
                        idbill22.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        cell.setColspan(1);
                        Paragraph p18Row4 = new Paragraph(taxableAmount, fontBody);
                        p18Row4.setAlignment(Paragraph.ALIGN_CENTER);
                        cell.addElement(p18Row4);
                        cell.setPaddingTop(5f);
                        cell.setPaddingBottom(5f);
                        idbill22.addCell(cell);
                    }

                    // In the tax row the three-column spacer carries taxSummary instead of staying
                    // empty.
                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(3);
                    Paragraph p19Row4 = new Paragraph(taxSummary, fontBody);
                    p19Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p19Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p20Row4 = new Paragraph("Tax Amount : ", fontBody);
                    p20Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p20Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p21Row4 = new Paragraph(taxAmount, fontBody);
                    p21Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p21Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                // The Final Amount row is always printed, with bold text and deeper bottom padding
                // than the optional rows.
                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(3);
                Paragraph p22Row4 = new Paragraph("", fontBody);
                p22Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(p22Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph p23Row4 = new Paragraph("Final Amount :", fontAmounts);
                p23Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p23Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph p24Row4 = new Paragraph(finalAmountDebit, fontAmounts);
                p24Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p24Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);


                // The Paid Amount row, also always printed, shows finalAmountCredit.
                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(3);
                Paragraph p101Row4 = new Paragraph("", fontBody);
                p101Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(p101Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph q1Row4 = new Paragraph("Paid Amount :", fontAmounts);
                q1Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(q1Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph q2Row4 = new Paragraph(finalAmountCredit, fontAmounts);
                q2Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(q2Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);


                // The Due Amount row has an empty spacer, then label and value cells with a cyan
                // fill and grey rules above and below. The rules are drawn on the line canvas,
                // over the fill.
                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(3);
                Paragraph q3Row4 = new Paragraph("", fontAmounts);
                q3Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(q3Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));
                Paragraph p25Row4 = new Paragraph("Due Amount : ", fontAmounts);
                p25Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p25Row4);
                cell.setPaddingTop(5f);
                cell.setBackgroundColor(cyanColor);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));
                Paragraph p26Row4 = new Paragraph(dueAmount, fontAmounts);
                p26Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p26Row4);
                cell.setPaddingTop(5f);
                cell.setBackgroundColor(cyanColor);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                // The notes span the full width in the smallest font, as the last row of the grid.
                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(5);
                Paragraph p27Row4 = new Paragraph(notes, fontNotes);
                p27Row4.setAlignment(Paragraph.ALIGN_LEFT);
                cell.addElement(p27Row4);
                cell.setPaddingTop(15f);
                idbill22.addCell(cell);

                // A locked total width of the A4 width minus 50: 595 - 50 = 545 points, which fits
                // inside the 575 points between the 10-point margins.
                idbill22.setTotalWidth(PageSize.A4.getWidth() - 50);
                idbill22.setLockedWidth(true);

                document.add(idbill22);
                // Posted to the main thread, so it works whatever thread called createPdf.
                // filepath is used only here.
                runOnUiThread(new InvoiceSavedRunnable(this, filepath));


            } catch (DocumentException ex) {
                // Layout errors are only logged. document.close still runs, but the saved runnable
                // is not posted.
                Log.e("PDFCreator", "DocumentException:" + ex);
            } finally {

                // Closing writes out the page and releases the file stream. It runs after a
                // failure in the inner block as well.
                document.close();
            }
        } catch (Exception e) {
            // Catches the font, file, logo-fetch and writer failures that the inner catch does not
            // handle. The method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * Draws a cell's sides after iText has placed the cell, each as its own line. The cells all
     * use setBorder(0), so these lines are the only visible rules. A null style leaves that side
     * undrawn.
     */
    private class CellBorderEvent implements PdfPCellEvent {

        protected LineStyle leftStyle;
        protected LineStyle rightStyle;
        protected LineStyle topStyle;
        protected LineStyle bottomStyle;

        public CellBorderEvent(LineStyle leftStyle, LineStyle rightStyle, LineStyle topStyle, LineStyle bottomStyle) {
            this.leftStyle = leftStyle;
            this.rightStyle = rightStyle;
            this.topStyle = topStyle;
            this.bottomStyle = bottomStyle;
        }

        /**
         * position is the cell's final rectangle on the page. Drawing on LINECANVAS puts the lines
         * over cell backgrounds such as the cyan due cells, but under the text.
         */
        @Override
        public void cellLayout(PdfPCell cell, Rectangle position,
                               PdfContentByte[] canvases) {
            PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
            // Every side is drawn in this one grey; a LineStyle changes only the dash pattern,
            // never the color.
            BaseColor greyColor = WebColors.getRGBColor("#e0e0e0");

            if (topStyle != null) {
                // saveState and restoreState keep this side's color and dash from leaking into
                // later drawing on the same canvas.
                canvas.saveState();
                canvas.setColorFill(greyColor);
                canvas.setColorStroke(greyColor);
                topStyle.apply(canvas);
                // The top edge runs from right to left along the top of the rectangle.
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getTop());
                canvas.stroke();
                canvas.restoreState();
            }
            if (bottomStyle != null) {
                canvas.saveState();
                canvas.setColorFill(greyColor);
                canvas.setColorStroke(greyColor);
                bottomStyle.apply(canvas);
                canvas.moveTo(position.getRight(), position.getBottom());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
            if (rightStyle != null) {
                canvas.saveState();
                canvas.setColorFill(greyColor);
                canvas.setColorStroke(greyColor);
                rightStyle.apply(canvas);
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getRight(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
            if (leftStyle != null) {
                canvas.saveState();
                // Here the style is applied before the colors, unlike on the other sides. The
                // result is the same, because dash and color are separate settings.
                leftStyle.apply(canvas);
                canvas.setColorFill(greyColor);
                canvas.setColorStroke(greyColor);
                canvas.moveTo(position.getLeft(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
        }
    }

    /**
     * Strategy for a stroke pattern. Each implementation changes only the canvas dash or cap
     * settings, just before CellBorderEvent strokes a side.
     */
    interface LineStyle {

        public void apply(PdfContentByte canvas);
    }

    class DottedStyle implements LineStyle {

        /**
         * Even dots: 3 units drawn, then 3 units skipped.
         */
        @Override
        public void apply(PdfContentByte canvas) {
            canvas.setLineDash(3f, 3f);
        }
    }

    /**
     * Dash pattern from one number. PdfContentByte.setLineDash(float) makes the dashes and the
     * gaps each dashWidth units long.
     */
    class CellDashStyle implements LineStyle {
        int dashWidth;

        public CellDashStyle(int dashWidth) {
            this.dashWidth = dashWidth;
        }

        @Override
        public void apply(PdfContentByte canvas) {
            canvas.setLineDash(dashWidth);
        }
    }

    class RoundCapDashStyle implements LineStyle {

        /**
         * Zero-length dashes with round caps draw as round dots spaced 4 units apart. The phase of
         * 2 shifts where the first dot falls.
         */
        @Override
        public void apply(PdfContentByte canvas) {
            canvas.setLineCap(PdfContentByte.LINE_CAP_ROUND);
            canvas.setLineDash(0, 4, 2);
        }
    }

    /**
     * Same layout as createPdf, for the second invoice. Differences: secInvoiceNo in the heading
     * and the file name; the sec* amounts and secTaxSummary; always the three-column heading row;
     * and member labels always Institute, Course and Member Id, whatever the action. All
     * exceptions are caught inside, as in createPdf.
     */
    public void createSecPdf(final String filepath) throws FileNotFoundException, DocumentException {

        // Cyan marks the Due Amount cells here as in createPdf.
        BaseColor greyColor = WebColors.getRGBColor("#e0e0e0");
        BaseColor cyanColor = WebColors.getRGBColor("#00ffff");

        Document document = new Document(PageSize.A4, 10.0f, 10.0f, 10.0f, 10.0f);
        try {
            BaseFont bf = BaseFont.createFont("assets/fonts/arimoregular.ttf", "UTF-8", BaseFont.EMBEDDED);
            // The file name is built from libraryName and secInvoiceNo, so the first invoice's
            // file is kept.
            pdfFile = new File(invoiceDir, libraryName + "_" + secInvoiceNo + ".pdf");
            // Creates the folder again in case it did not exist when onCreate ran. mkdirs simply
            // returns false when the folder already exists.
            invoiceDir.mkdirs();
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            document.open();
            PdfPTable root = new PdfPTable(2);
            root.setWidthPercentage(100);
            root.setWidths(new float[]{50.0f, 50.0f});
            root.setSpacingBefore(0.0f);
            root.setSpacingAfter(0.0f);
            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(0);
            root.addCell(cell);
            try {

                Font fontHeading = new Font(bf, 24, Font.BOLD, BaseColor.BLACK);
                Font fontBody = new Font(bf, 12, Font.NORMAL, BaseColor.BLACK);
                Font fontTotal = new Font(bf, 13, Font.BOLD, BaseColor.DARK_GRAY);
                Font fontAmounts = new Font(bf, 12, Font.BOLD, BaseColor.BLACK);
                Font fontNotes = new Font(bf, 10, Font.NORMAL, BaseColor.BLACK);

                // Same orgLogo guard as in createPdf, so logoUrl was already set by
                // bindCompanyFields.
                if (!orgLogo.equals("")) {
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(0);
                    logoImage = Image.getInstance(new URL(logoUrl));
                    logoImage.scaleToFit(200, 100);
                    logoImage.setAlignment(Element.ALIGN_CENTER);
                    cell.addElement(logoImage);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setPaddingBottom(5f);
                    cell.setPaddingTop(5f);
                    root.addCell(cell);
                }
                //GRAY
                CellDashStyle grayLineStyle = new CellDashStyle(R.color.Gray);
                LineStyle roundCapDash = new RoundCapDashStyle();
                LineStyle dottedStyle = new DottedStyle();
                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));

                Paragraph p1Row2 = new Paragraph(getString(R.string.hdr_invc).toUpperCase() + " : ", fontHeading);
                p1Row2.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(p1Row2);
                cell.setPaddingBottom(15f);

                root.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));
                // The heading shows secInvoiceNo. onCreate shows this section only when that
                // number is a real value.
                Paragraph p2Row2 = new Paragraph(secInvoiceNo, fontHeading);
                p2Row2.setAlignment(Paragraph.ALIGN_LEFT);

                cell.addElement(p2Row2);
                cell.setPaddingBottom(15f);
                root.addCell(cell);


                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setPaddingBottom(10f);
                cell.setPaddingTop(10f);


                if (!roomNo.isEmpty()) {
                    Paragraph p1Row = new Paragraph("Room : " + roomNo, fontBody);
                    p1Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p1Row.setLeading(20f, 0);
                    cell.addElement(p1Row);
                }
                if (!companyName.isEmpty()) {
                    Paragraph p2Row = new Paragraph("Institute : " + companyName, fontBody);
                    p2Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p2Row.setLeading(20f, 0);
                    cell.addElement(p2Row);
                }
                if (!companyGst.isEmpty()) {
                    Paragraph p3Row = new Paragraph("Course : " + companyGst, fontBody);
                    p3Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p3Row.setLeading(20f, 0);
                    cell.addElement(p3Row);
                }
                if (!memberName.isEmpty()) {
                    Paragraph p4Row = new Paragraph("Name : " + memberName, fontBody);
                    p4Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p4Row.setLeading(20f, 0);
                    cell.addElement(p4Row);
                }
                if (!memberAddress.isEmpty()) {
                    Paragraph p4Row = new Paragraph("Address : " + memberAddress, fontBody);
                    p4Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p4Row.setLeading(20f, 0);
                    cell.addElement(p4Row);
                }

                if (!memberEmail.isEmpty()) {
                    Paragraph p5Row = new Paragraph("Email :" + memberEmail, fontBody);
                    p5Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p5Row.setLeading(20f, 0);
                    cell.addElement(p5Row);
                }
                if (!memberId.isEmpty()) {
                    Paragraph p6Row = new Paragraph("Member Id : " + memberId, fontBody);
                    p6Row.setAlignment(Paragraph.ALIGN_LEFT);
                    p6Row.setLeading(20f, 0);
                    cell.addElement(p6Row);
                }

                root.addCell(cell);


                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph p2Row1 = new Paragraph(orgName, fontBody);
                p2Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                p2Row1.setLeading(20f, 0);
                cell.setPaddingBottom(10f);
                cell.addElement(p2Row1);

                if (!gstNo.equals("")) {
                    Paragraph p3Row1 = new Paragraph("GST: " + gstNo, fontBody);
                    p3Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p3Row1.setLeading(20f, 0);
                    cell.addElement(p3Row1);
                }
                Paragraph p4Row1 = new Paragraph("Address: " + address, fontBody);
                p4Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                p4Row1.setLeading(20f, 0);
                cell.addElement(p4Row1);
                if (!address2.equals("")) {
                    Paragraph p5Row1 = new Paragraph(address2, fontBody);
                    p5Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p5Row1.setLeading(20f, 0);
                    cell.addElement(p5Row1);
                }
                if (!city.equals("")) {
                    Paragraph p6Row1 = new Paragraph(city + " " + state, fontBody);
                    p6Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p6Row1.setLeading(20f, 0);
                    cell.addElement(p6Row1);
                }
                if (!email.equals("")) {
                    Paragraph p6Row11 = new Paragraph("Email: " + email, fontBody);
                    p6Row11.setAlignment(Paragraph.ALIGN_RIGHT);
                    p6Row11.setLeading(20f, 0);
                    cell.addElement(p6Row11);
                }
                if (!phone.equals("")) {
                    Paragraph p7Row1 = new Paragraph("Phone: " + phone, fontBody);
                    p7Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p7Row1.setLeading(20f, 0);
                    cell.addElement(p7Row1);
                }
                if (!website.equals("")) {
                    Paragraph p8Row1 = new Paragraph("Website: " + website, fontBody);
                    p8Row1.setAlignment(Paragraph.ALIGN_RIGHT);
                    p8Row1.setLeading(20f, 0);
                    cell.addElement(p8Row1);
                }

                cell.setPaddingBottom(10f);
                root.addCell(cell);

                PdfPTable idbill2 = new PdfPTable(1);
                idbill2.setWidthPercentage(100);
                idbill2.setSpacingBefore(0.0f);
                idbill2.setSpacingAfter(0.0f);
                cell = new PdfPCell();
                cell.setColspan(1);
                cell.setBorder(0);
                cell.addElement(root);
                idbill2.addCell(cell);


                PdfPTable idbill22 = new PdfPTable(5);
                idbill22.setWidths(new float[]{20.0f, 20.0f, 20.0f, 20.0f, 20.0f});
                idbill22.setSpacingBefore(0.0f);
                idbill22.setSpacingAfter(0.0f);
                cell = new PdfPCell();
                cell.setColspan(5);
                cell.setBorder(0);
                cell.addElement(idbill2);
                idbill22.addCell(cell);

                // startDate and expiryDate are never printed in this PDF, because no check-in or
                // check-out columns are built.
                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph p6Row3 = new Paragraph("INVOICE DATE", fontTotal);
                cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                p6Row3.setLeading(30f, 0);
                p6Row3.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p6Row3);
                cell.setPaddingBottom(10f);
                cell.setPaddingLeft(5f);
                cell.setColspan(2);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));

                Paragraph p7Row3 = new Paragraph("PROGRAM", fontTotal);
                p7Row3.setAlignment(Paragraph.ALIGN_CENTER);
                p7Row3.setLeading(30f, 0);
                cell.addElement(p7Row3);
                cell.setPaddingBottom(10f);
                cell.setPaddingLeft(5f);
                cell.setColspan(2);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph p9Row3 = new Paragraph("AMOUNT", fontTotal);
                cell.setCellEvent(new CellBorderEvent(null, null, null, grayLineStyle));
                p9Row3.setLeading(30f, 0);
                p9Row3.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p9Row3);
                cell.setPaddingBottom(10f);
                cell.setPaddingLeft(5f);
                idbill22.addCell(cell);


                cell = new PdfPCell();
                cell.setBorder(0);
                // The invoice date comes from the first invoice's invoiceDate; the second invoice
                // has no date of its own.
                Paragraph p6Row4 = new Paragraph(invoiceDate, fontBody);
                p6Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p6Row4);
                cell.setPaddingTop(5f);
                cell.setColspan(2);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph p7Row4 = new Paragraph(secProgramName, fontBody);
                p7Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p7Row4);
                cell.setPaddingTop(5f);
                cell.setColspan(2);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                Paragraph p1Row4 = new Paragraph(secAmount, fontBody);
                p1Row4.setLeading(14f, 0);
                p1Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p1Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                // secEnrollmentFee is the raw stored text, tested only against "0" and "".
                if (!secEnrollmentFee.equals("0") && !secEnrollmentFee.equals("")) {

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(3);
                    Paragraph p10Row4 = new Paragraph("", fontBody);
                    p10Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                    cell.addElement(p10Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p11Row4 = new Paragraph("Security Deposit : ", fontBody);
                    p11Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p11Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p12Row4 = new Paragraph(secEnrollmentFee, fontBody);
                    p12Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p12Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                if (!secDiscountAmount.equals("0") && !secDiscountAmount.equals("")) {

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(3);
                    Paragraph p13Row4 = new Paragraph("", fontBody);
                    p13Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                    cell.addElement(p13Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p14Row4 = new Paragraph("Discount : ", fontBody);
                    p14Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p14Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p15Row4 = new Paragraph(secDiscountAmount, fontBody);
                    p15Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p15Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                // As in the first PDF, the taxable row appears only inside a nonzero tax row.
                if (!secTaxAmount.equals("0") && !secTaxAmount.equals("")) {

                    if (!secTaxableAmount.equals("0") && !secTaxableAmount.equals("")) {

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        cell.setColspan(3);
                        Paragraph p16Row4 = new Paragraph("", fontBody);
                        p16Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                        cell.addElement(p16Row4);
                        cell.setPaddingTop(5f);
                        cell.setPaddingBottom(5f);
                        idbill22.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        cell.setColspan(1);
                        Paragraph p17Row4 = new Paragraph("Taxable Amount : ", fontBody);
                        p17Row4.setAlignment(Paragraph.ALIGN_CENTER);
                        cell.addElement(p17Row4);
                        cell.setPaddingTop(5f);
                        cell.setPaddingBottom(5f);
                        idbill22.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(0);
                        cell.setColspan(1);
                        Paragraph p18Row4 = new Paragraph(secTaxableAmount, fontBody);
                        p18Row4.setAlignment(Paragraph.ALIGN_CENTER);
                        cell.addElement(p18Row4);
                        cell.setPaddingTop(5f);
                        cell.setPaddingBottom(5f);
                        idbill22.addCell(cell);
                    }

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(3);
                    // The tax row's spacer shows secTaxSummary.
                    Paragraph p19Row4 = new Paragraph(secTaxSummary, fontBody);
                    p19Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p19Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p20Row4 = new Paragraph("Tax Amount : ", fontBody);
                    p20Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p20Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(0);
                    cell.setColspan(1);
                    Paragraph p21Row4 = new Paragraph(secTaxAmount, fontBody);
                    p21Row4.setAlignment(Paragraph.ALIGN_CENTER);
                    cell.addElement(p21Row4);
                    cell.setPaddingTop(5f);
                    cell.setPaddingBottom(5f);
                    idbill22.addCell(cell);
                }

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(3);
                Paragraph p22Row4 = new Paragraph("", fontBody);
                p22Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(p22Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph p23Row4 = new Paragraph("Final Amount :", fontAmounts);
                p23Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p23Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph p24Row4 = new Paragraph(secFinalAmountDebit, fontAmounts);
                p24Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p24Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);


                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(3);
                Paragraph p101Row4 = new Paragraph("", fontBody);
                p101Row4.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(p101Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(5f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph q1Row4 = new Paragraph("Paid Amount :", fontAmounts);
                q1Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(q1Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                Paragraph q2Row4 = new Paragraph(secFinalAmountCredit, fontAmounts);
                q2Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(q2Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);


                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(3);
                Paragraph q3Row4 = new Paragraph("", fontAmounts);
                q3Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(q3Row4);
                cell.setPaddingTop(5f);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));
                Paragraph p25Row4 = new Paragraph("Due Amount : ", fontAmounts);
                p25Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p25Row4);
                cell.setPaddingTop(5f);
                cell.setBackgroundColor(cyanColor);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(1);
                cell.setCellEvent(new CellBorderEvent(null, null, grayLineStyle, grayLineStyle));
                Paragraph p26Row4 = new Paragraph(secDueAmount, fontAmounts);
                p26Row4.setAlignment(Paragraph.ALIGN_CENTER);
                cell.addElement(p26Row4);
                cell.setPaddingTop(5f);
                cell.setBackgroundColor(cyanColor);
                cell.setPaddingBottom(15f);
                idbill22.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(0);
                cell.setColspan(5);
                Paragraph p27Row4 = new Paragraph(notes, fontNotes);
                p27Row4.setAlignment(Paragraph.ALIGN_LEFT);
                cell.addElement(p27Row4);
                cell.setPaddingTop(15f);
                idbill22.addCell(cell);

                // The same locked width of 545 points as the first PDF.
                idbill22.setTotalWidth(PageSize.A4.getWidth() - 50);
                idbill22.setLockedWidth(true);

                document.add(idbill22);
                // Posted only after the table was added without an exception.
                runOnUiThread(new SecInvoiceSavedRunnable(this, filepath));


            } catch (DocumentException ex) {
                Log.e("PDFCreator", "DocumentException:" + ex);
            } finally {

                // Closes the document and its stream even when the layout failed.
                document.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored tax-id string into a list and sends one POST for the hostel's tax data. The
     * answer reaches TaxResponseListener together with that id list, and failures go to
     * TaxErrorListener.
     */
    private void loadTaxes(String taxIds) {
        List<String> taxIdList = new ArrayList<String>();
        // Every "{," is removed, then the rest is split on commas: "{,3,5" gives ["3", "5"]. An
        // empty string gives one empty id, because split returns [""] for "".
        String[] splitString = taxIds.replace("{,", "").split(",");
        for (int i = 0; i < splitString.length; i++) {
            taxIdList.add(splitString[i]);
        }

        // A new empty list replaces any list from an earlier call before the request is sent.
        taxList = new ArrayList<>();

        // Both values were read from preferences in onCreate and are sent as "" when those keys
        // were missing.
        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest jsObjRequest = new JsonArrayPostRequest("https://www.backend.example/api_v1/view_tax.php",
                new TaxResponseListener(this, taxIdList), new TaxErrorListener(this), params);

        // TaxRetryPolicy receives this activity and decides timeouts and retries for this request
        // only.
        jsObjRequest.setRetryPolicy(new TaxRetryPolicy(this));
        // A new Volley queue is created on every call, so the two calls in bindAmountFields run on
        // separate queues.
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsObjRequest);
    }

    /**
     * Same request as loadTaxes, for the second invoice: its ids go to SecTaxResponseListener, and
     * taxListSec is the list that is reset.
     */
    private void loadSecTaxes(String taxIds) {
        List<String> taxIdList = new ArrayList<String>();
        String[] splitString = taxIds.replace("{,", "").split(",");
        for (int i = 0; i < splitString.length; i++) {
            taxIdList.add(splitString[i]);
        }

        taxListSec = new ArrayList<>();

        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", hostelId);
        JsonArrayPostRequest jsObjRequest = new JsonArrayPostRequest("https://www.backend.example/api_v1/view_tax.php",
                new SecTaxResponseListener(this, taxIdList), new SecTaxErrorListener(this), params);

        jsObjRequest.setRetryPolicy(new SecTaxRetryPolicy(this));
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(jsObjRequest);
    }

    /**
     * Sends the user back to the screen matching action: "yes" opens MemberManagment, "book" opens
     * ManageBooking, and anything else just finishes. These matches are case-sensitive, while
     * onCreate picks its captions case-insensitively.
     */
    @Override
    public void onBackPressed() {
        if (action.equals("yes")) {
            Intent intent = new Intent(MemberInvoice.this, MemberManagment.class);
            startActivity(intent);
            // The left-slide animation makes the new screen look like a step back, and finish
            // removes this invoice from the back stack.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if(action.equals("book")){
            Intent intent = new Intent(MemberInvoice.this, ManageBooking.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else
            finish();

    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for it with
     * request code 1 and returns false before the user has answered.
     */
    final boolean checkStoragePermission() {
        int writeExternalFilePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeExternalFilePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1 is the value that onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }

        return true;
    }

    /**
     * Handles only request code 1. If storage access was refused, it shows an explanation dialog
     * when Android allows one, and otherwise sends the user to this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            Map<String, Integer> perms = new HashMap<>();
            // Defaults to granted, so a result that leaves this permission out counts as granted.
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // Empty result arrays mean the request was interrupted before the user answered, and
            // nothing is done.
            if (grantResults.length > 0) {
                // Copies each returned permission's result over the granted default.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Any other result counts as refused.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Android returns false for the rationale after the user has chosen not to be
                    // asked again, so that case goes to the settings branch.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showMessageDialog("Storage Permission Required For this App", new PermissionRationaleClickListener(this));

                    } else {
                        Toast.makeText(this, "Enable Permission", Toast.LENGTH_LONG).show();
                        // Opens the system details page of this package, where the permission can
                        // be turned on by hand. startActivityForResult reuses request code 1.
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, 1);
                    }
                }
            }

        }
    }

    /**
     * The action-bar up arrow takes the same path as the back button and reports that the event
     * was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * A one-button dialog whose OK runs the given listener. It has no cancel button, so the
     * message can be left only through OK or the back key.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MemberInvoice.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.create().show();
    }
}
