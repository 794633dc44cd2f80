/*
 * Shows one member's profile, taken from a MemberData in the launching intent. It fills preview
 * views, can load the member's photo with Picasso, and on a button tap writes the same details as
 * a two-column A4 PDF into a per-member folder on external storage. onCreate reads session and
 * library preferences, then loadMemberData copies the member into string fields and builds
 * roomLabel; generatePdf later reads those fields on a worker thread, so loadMemberData must have
 * run first. Storage write access goes through checkStoragePermission and
 * onRequestPermissionsResult. Dashed cell borders come from BorderedCellEvent together with the
 * small LineStyle classes.
 */
package com.fenbevex.gohostel.member.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ImageTransform;

import com.fenbevex.gohostel.model.MemberData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields hold state shared between the UI thread, which fills them in onCreate and loadMemberData,
 * and the worker thread that runs generatePdf.
 */
public class MemberProfilePdf extends AppCompatActivity {
    /**
     * Built in onCreate from folderPath, and only when the intent carried memberData.
     */
    private File folder;
    /**
     * Ends up as name_regNo.pdf inside folder once generatePdf has run.
     */
    File pdfFile;
    /**
     * Path is external storage root + app header string + "/Documents/" + name + "-" + regNo +
     * "/". For name "Asha" and regNo "R12" it ends in "/Documents/Asha-R12/". The success toast
     * also shows this path.
     */
    private String folderPath;
    /**
     * Downloaded from photoUrl inside generatePdf, only when hasPhoto is "1".
     */
    private Image photo;

    MemberData memberData;

    /**
     * Every field starts as "". loadMemberData replaces the member fields and onCreate replaces
     * the session and library ones. generatePdf prints a gray "NA" for each value that is empty.
     */
    String memberKey = "", regNo = "", memberUid = "", hasPhoto = "", name = "", address = "", dateOfBirth = "", gender = "", homePhone = "", phone = "", email = "", anniversary = "", course = "", institute = "", checkinDate = "",
            userId = "", libraryId = "", libraryName = "", permission = "", photoUrl = "";

    /**
     * One reference is reused: generatePdf assigns a new PdfPCell to it before building each table
     * cell.
     */
    private PdfPCell cell;

    ReceiptHelper receiptHelper;

    Button generateButton;
    LinearLayout rootLayout;
    TextView nameText, roomText, memberIdText, phoneText, homePhoneText, addressText, emailText, checkinText, checkoutText, genderText, courseText, instituteText, anniversaryText;
    ImageView memImg;


    /**
     * Closes the activity outright; onSupportNavigateUp routes the toolbar up arrow here as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_member_previewpdf);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Profile Preview");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Keys missing from the "appSession" store fall back to "".
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        memberUid = preferences.getString("muid", "");
        permission = preferences.getString("permission", "");

        // loadMemberData declares locals also named libraryId and libraryName, so the room text
        // uses the member's own values, not these preference values.
        SharedPreferences sp = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryId = sp.getString("libId", "");
        libraryName = sp.getString("libName", "");

        receiptHelper = new ReceiptHelper(this);


        rootLayout = findViewById(R.id.root);
        memImg = findViewById(R.id.mem_img);
        nameText = findViewById(R.id.tv_name);
        roomText = findViewById(R.id.tv_room);
        memberIdText = findViewById(R.id.tw_memID);
        phoneText = findViewById(R.id.tv_phone);
        homePhoneText = findViewById(R.id.tw_homephone);
        checkinText = findViewById(R.id.tw_checkin);
        checkoutText = findViewById(R.id.tw_checkout);
        genderText = findViewById(R.id.tw_gender);
        courseText = findViewById(R.id.tw_course);
        instituteText = findViewById(R.id.tw_inst);
        anniversaryText = findViewById(R.id.tw_uAnniversary);
        addressText = findViewById(R.id.tw_address);
        emailText = findViewById(R.id.tw_email);
        memberIdText = findViewById(R.id.tw_memID);

        generateButton = findViewById(R.id.btn_generate);
        // The button starts the PDF build; its listener is attached at the end of onCreate.
        generateButton.setVisibility(View.VISIBLE);


        // Runtime permissions exist only from API 23. checkStoragePermission starts the request
        // itself whenever access is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!this.checkStoragePermission()) {
                this.checkStoragePermission();
            }
        }


        // loadMemberData has to run before folderPath is built, because it sets the name and regNo
        // the path uses.
        if (getIntent().getSerializableExtra("memberData") != null) {
            memberData = (MemberData) getIntent().getSerializableExtra("memberData");
            if (memberData != null) {
                loadMemberData();
                folderPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.hdr_ggms) + "/Documents/" + name + "-" + regNo + "/";
                folder = new File(folderPath);
                // mkdirs creates any missing parent directories as well.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } else {
            // Without memberData, folder and folderPath stay null and the preview stays unfilled.
            Log.e("memberdata2", "yessss");
        }

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF is built only if permission is already granted. Otherwise
                // checkStoragePermission starts the request and returns false, and the user has to
                // tap again after granting. It is built off the main thread, as generatePdf fetches
                // the photo over the network.
                if (checkStoragePermission()) {
                    // This thread is not tied to the activity lifecycle. It reports back only
                    // through the toast posted with runOnUiThread, and generatePdf handles most of
                    // its own errors.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                generatePdf();
                            } catch (FileNotFoundException | DocumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            }
        });

    }

    /**
     * Set by loadMemberData and read by generatePdf for the right half of the title. It stays ""
     * when addressType is neither "room" nor "bed".
     */
    String roomLabel="";
    /**
     * Copies memberData into fields and locals, fills the preview views, and works out roomLabel
     * and photoUrl for generatePdf.
     */
    private void loadMemberData() {
        memberKey = memberData.getMemberKey();
        regNo = memberData.getRegNo();
         // These locals shadow the fields of the same name, so the values below come from the
         // member record.
         String libraryId = memberData.getLibraryId();
        hasPhoto = memberData.getHasPhoto();
        name = memberData.getName();
        address = memberData.getAddress();
        dateOfBirth = memberData.getDateOfBirth();
        gender = memberData.getGender();
        homePhone = memberData.getHomePhone();
        phone = memberData.getPhone();
        email = memberData.getEmail();
        anniversary = memberData.getAnniversary();
        String permanentAddress = memberData.getPermanentAddress();
        String emergencyContact = memberData.getEmergencyContact();
        institute = memberData.getInstitute();
        course = memberData.getCourse();
        String suppliedDocument = memberData.getSuppliedDocument();
        String remarks = memberData.getRemarks();
        String bank = memberData.getBank();
        String accountNumber = memberData.getAccountNumber();
        checkinDate = memberData.getCheckinDate();
        String addressType = memberData.getAddressType();
        String libraryName = memberData.getLibraryName();
        String blockName = memberData.getBlockName();
        String seatNo = memberData.getSeatNo();
        String price = memberData.getPrice();
        String firstCheckIn = memberData.getFirstCheckIn();
        String checkoutDate = memberData.getCheckoutDate();
        String lastPaidDate = memberData.getLastPaidDate();
        String discount = memberData.getDiscount();

        // addressType picks the label shape and is compared case-insensitively. Example: "room"
        // with libraryName "North", blockName "B2", libraryId "L7" gives roomLabel "North-B2" and
        // room text "North-B2(L7)". "bed" with seatNo "4" gives "North-B2-4" and "North-B2-4(L7)".
        if (addressType.equalsIgnoreCase("room")) {
            // An empty libraryName drops the leading name and its hyphen.
            if (libraryName.equals("")) {
                roomLabel=blockName;
                roomText.setText(blockName + "(" + libraryId + ")");
            } else {
                roomLabel=libraryName+"-"+blockName;
                roomText.setText(libraryName + "-" + blockName + "(" + libraryId + ")");
            }
        } else if (addressType.equalsIgnoreCase("bed")) {
            if (libraryName.equals("")) {
                roomLabel=blockName+"-"+seatNo;
                roomText.setText(blockName + "-" + seatNo + "(" + libraryId + ")");
            } else {
                roomLabel=libraryName+"-"+blockName+"-"+seatNo;
                roomText.setText(libraryName + "-" + blockName + "-" + seatNo + "(" + libraryId + ")");
            }
        }

        memberIdText.setText(regNo);
        nameText.setText(name);
        addressText.setText(address);
        homePhoneText.setText(homePhone);
        phoneText.setText(phone);
        emailText.setText(email);
        anniversaryText.setText(anniversary);
        instituteText.setText(institute);
        courseText.setText(course);
        // The screen shows firstCheckIn, while the PDF's "Checkin Date" row prints the checkinDate
        // field, which comes from a different getter.
        checkinText.setText(firstCheckIn);
        checkoutText.setText(checkoutDate);
        // Only "male" and "female" (any case) are turned into display words; any other value
        // leaves the view's layout text. The PDF prints the raw gender string.
        if (gender.equalsIgnoreCase("male")) {
            genderText.setText("Male");
        } else if (gender.equalsIgnoreCase("female")) {
            genderText.setText("Female");
        }
        anniversaryText.setText(anniversary);

        // A hasPhoto of "1" marks a stored photo. Its URL is built from the member key, and
        // generatePdf downloads the same URL again for the PDF.
        if (hasPhoto.equals("1")) {
            memImg.setVisibility(View.VISIBLE);
            photoUrl = "https://www.residence-app.example/upload/" + memberData.getMemberKey() + ".jpg";
           RequestCreator request = Picasso.with(this)
                    .load(photoUrl);

            // Each call configures the same RequestCreator, so these setters still apply without
            // chaining.
            request.transform(new ImageTransform());
            // Skipping both the memory and the network cache makes every visit fetch the current
            // image.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.networkPolicy(NetworkPolicy.NO_CACHE);
            request.into(memImg, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });

        } else {
            // GONE also frees the image's layout space.
            memImg.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for it
     * with request code 1 and returns false at once. The user's answer arrives later in
     * onRequestPermissionsResult.
     */
    final boolean checkStoragePermission() {
        int externalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (externalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Handles the answer to request code 1. The map is first seeded with "granted", so the
     * permission counts as granted if the results leave it out. An empty grantResults, as on a
     * cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Map<String, Integer> perms = new HashMap<>();
        switch (requestCode) {
            case 1:
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    // Pairs each permission with its result by index.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If Android still allows an explanation, a dialog offers to ask again.
                        // Otherwise, for example after "don't ask again", the user is sent to this
                        // app's settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog("Storage Permission Required For this App", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Tapping OK sends a new request, which comes back to this
                                    // method.
                                    checkStoragePermission();
                                }
                            });
                        } else {
                            Toast.makeText(this, "Enable Permission", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI for this app opens its own details page in Settings.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 1);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /*Showing popup if permission needed*/
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        // The dialog has only an OK button, which runs okListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Runs on a worker thread. It writes a single-page table: a blank spacer row, an optional
     * photo row, a two-cell title, then a labels cell beside a values cell. Layout errors from
     * iText are logged in the inner catch. Font, file or other failures reach the outer catch and
     * are printed, and no success toast is shown in either case.
     */
    final void generatePdf() throws FileNotFoundException, DocumentException {
        WebColors.getRGBColor("#e0e0e0");
        WebColors.getRGBColor("#00ffff");
        // A4 page with 10-point margins on every side.
        Document document = new Document(PageSize.A4, 10, 10, 10, 10);
        pdfFile = new File(folder, name + "_profile+.pdf");
        FileOutputStream fileOutputStream;
        try {
            String fontPath = "assets/fonts/arimoregular.ttf";
            // The true flag embeds the font in the PDF. If the font can't be loaded, control jumps
            // to the outer catch before any file is opened.
            BaseFont bf = BaseFont.createFont(fontPath, "UTF-8", true);
            // For "Asha" and "R12" this gives Asha_R12.pdf. FileOutputStream replaces any file
            // already there.
            pdfFile = new File(folder, memberData.getName() + "_" + memberData.getRegNo() + ".pdf");
            // onCreate's mkdirs fails while the storage permission is still being asked for.
            folder.mkdirs();
            fileOutputStream = new FileOutputStream(pdfFile);
            // The writer has to be attached before document.open, or nothing is sent to the
            // stream.
            PdfWriter.getInstance(document, fileOutputStream);
            document.open();
            // Each row is complete after two single cells or one cell spanning both columns.
            PdfPTable table = new PdfPTable(2); // 2 columns.
            table.setWidthPercentage(100);
            table.setWidths(new float[]{50.0f, 50.0f});
            table.setSpacingBefore(0);
            table.setSpacingAfter(0);
            // Empty, borderless and spanning both columns, this cell acts as a spacer row.
            cell = new PdfPCell();
            cell.setColspan(2);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            try {
                // f1 is for the title, f2 for labels and values, and f3 (gray) for "NA".
                Font f1 = new Font(bf, 24.0f, Font.BOLD, BaseColor.BLACK);
                Font f2 = new Font(bf, 12.0f, Font.NORMAL, BaseColor.BLACK);
                Font f3 = new Font(bf, 12.0f, Font.NORMAL, BaseColor.GRAY);
                Font f4 = new Font(bf, 13.0f, Font.BOLD, BaseColor.DARK_GRAY);
                Font f5 = new Font(bf, 12.0f, Font.BOLD, BaseColor.BLACK);
                Font f6 = new Font(bf, 10.0f, Font.NORMAL, BaseColor.BLACK);

                if(hasPhoto.equals("1")){
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(Rectangle.NO_BORDER);

                    // The image is downloaded synchronously here. A DocumentException from it ends
                    // in the inner catch. Other I/O errors pass through finally to the outer
                    // catch, and in both cases the rows below are never written.
                    photo = Image.getInstance(new URL(photoUrl));
                    // Scales the image to fit inside 200x100 points while keeping its aspect
                    // ratio; a 400x400 image becomes 100x100.
                    photo.scaleToFit(200.0f, 100.0f);
                    photo.setAlignment(Image.MIDDLE);
                    cell.addElement(photo);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setPaddingBottom(5.0f);
                    cell.setPaddingTop(5.0f);
                    table.addCell(cell);
                }


                UniformDash grayDashDot = new UniformDash(R.color.Gray);
                LineStyle roundDotted = new RoundDottedLine();
                LineStyle dashed = new DashedLine();
                cell = new PdfPCell();
                cell.setBorder(Rectangle.NO_BORDER);
                // Left and right are null, so only the top and bottom lines are drawn. With
                // NO_BORDER, these event lines are the only borders.
                cell.setCellEvent(new BorderedCellEvent(null, null, grayDashDot, grayDashDot));
                // The title is split over the two columns. "Asha (" sits right-aligned in the left
                // cell and "North-B2)" left-aligned in the right cell, so together they read "Asha
                // (North-B2)" centred on the column divide.
                Paragraph p = new Paragraph(name + " (", f1);
                p.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(p);
                cell.setPaddingBottom(15);
                table.addCell(cell);


                cell = new PdfPCell();
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setCellEvent(new BorderedCellEvent(null, null, grayDashDot, grayDashDot));
                Paragraph p2 = new Paragraph(roomLabel + ")", f1);
                p2.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(p2);
                cell.setPaddingBottom(15);
                table.addCell(cell);


                // Labels cell. Its 11 labels must keep the same order as the 11 values in the next
                // cell, or rows will pair up wrongly.
                cell = new PdfPCell();
                cell.setBorder(Rectangle.NO_BORDER);


                cell.setPaddingBottom(10);
                cell.setPaddingTop(10);

                Paragraph p3 = new Paragraph("Membership ID : ", f2);
                p3.setAlignment(Element.ALIGN_LEFT);
                // Leading is fixed 20 plus 1 × font size, so 32 points for this 12-point text. The
                // values use the same leading so rows line up, unless a long value such as an
                // address wraps and pushes the later rows down.
                p3.setLeading(20, 1);
                cell.addElement(p3);
                Paragraph p4 = new Paragraph("Contact Number : ", f2);
                p4.setAlignment(Element.ALIGN_LEFT);
                p4.setLeading(20, 1);
                cell.addElement(p4);
                Paragraph p5 = new Paragraph("Home Number : ", f2);
                p5.setAlignment(Element.ALIGN_LEFT);
                p5.setLeading(20, 1);
                cell.addElement(p5);
                Paragraph p6 = new Paragraph("Address : ", f2);
                p6.setAlignment(Element.ALIGN_LEFT);
                p6.setLeading(20, 1);
                cell.addElement(p6);
                Paragraph p7 = new Paragraph("Checkin Date : ", f2);
                p7.setAlignment(Element.ALIGN_LEFT);
                p7.setLeading(20, 1);
                cell.addElement(p7);
                Paragraph p8 = new Paragraph("Date Of Birth : ", f2);
                p8.setAlignment(Element.ALIGN_LEFT);
                p8.setLeading(20, 1);
                cell.addElement(p8);
                Paragraph p9 = new Paragraph("Email : ", f2);
                p9.setAlignment(Element.ALIGN_LEFT);
                p9.setLeading(20, 1);
                cell.addElement(p9);
                Paragraph p10 = new Paragraph("Gender : ", f2);
                p10.setAlignment(Element.ALIGN_LEFT);
                p10.setLeading(20, 1);
                cell.addElement(p10);
                Paragraph p11 = new Paragraph("Institute : ", f2);
                p11.setAlignment(Element.ALIGN_LEFT);
                p11.setLeading(20, 1);
                cell.addElement(p11);
                Paragraph p12 = new Paragraph("Course : ", f2);
                p12.setAlignment(Element.ALIGN_LEFT);
                p12.setLeading(20, 1);
                cell.addElement(p12);

                Paragraph p13 = new Paragraph("Marrige Anniversary : ", f2);
                p13.setAlignment(Element.ALIGN_LEFT);
                p13.setLeading(20, 1);
                cell.addElement(p13);

                table.addCell(cell);


                // Values cell, filled in the same order as the labels.
                cell = new PdfPCell();
                cell.setBorder(Rectangle.NO_BORDER);

                Paragraph p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25;
                // Each value falls back to "NA" in gray f3 when it is empty, which keeps the row
                // count equal to the labels.
                if (!regNo.isEmpty()) {
                    p15 = new Paragraph(regNo, f2);
                    p15.setAlignment(Element.ALIGN_LEFT);
                    p15.setLeading(20, 1);
                    cell.setPaddingBottom(10);
                    cell.addElement(p15);
                } else {
                    p15 = new Paragraph("NA", f3);
                    p15.setAlignment(Element.ALIGN_LEFT);
                    p15.setLeading(20, 1);
                    cell.setPaddingBottom(10);
                    cell.addElement(p15);
                }

                if (!phone.isEmpty()) {
                    p16 = new Paragraph(phone, f2);
                    p16.setAlignment(Element.ALIGN_LEFT);
                    p16.setLeading(20, 1);
                    cell.addElement(p16);
                } else {
                    p16 = new Paragraph("NA", f3);
                    p16.setAlignment(Element.ALIGN_LEFT);
                    p16.setLeading(20, 1);
                    cell.addElement(p16);
                }

                if (!homePhone.isEmpty()) {
                    p17 = new Paragraph(homePhone, f2);
                    p17.setAlignment(Element.ALIGN_LEFT);
                    p17.setLeading(20, 1);
                    cell.addElement(p17);
                } else {
                    p17 = new Paragraph("NA", f3);
                    p17.setAlignment(Element.ALIGN_LEFT);
                    p17.setLeading(20, 1);
                    cell.addElement(p17);
                }

                if (!address.isEmpty()) {
                    p18 = new Paragraph(address, f2);
                    p18.setAlignment(Element.ALIGN_LEFT);
                    p18.setLeading(20, 1);
                    cell.addElement(p18);
                } else {
                    p18 = new Paragraph("NA", f3);
                    p18.setAlignment(Element.ALIGN_LEFT);
                    p18.setLeading(20, 1);
                    cell.addElement(p18);
                }

                if (!checkinDate.isEmpty()) {
                    p19 = new Paragraph(checkinDate, f2);
                    p19.setAlignment(Element.ALIGN_LEFT);
                    p19.setLeading(20, 1);
                    cell.addElement(p19);
                } else {
                    p19 = new Paragraph("NA", f3);
                    p19.setAlignment(Element.ALIGN_LEFT);
                    p19.setLeading(20, 1);
                    cell.addElement(p19);
                }

                if (!dateOfBirth.isEmpty()) {
                    p20 = new Paragraph(dateOfBirth, f2);
                    p20.setAlignment(Element.ALIGN_LEFT);
                    p20.setLeading(20, 1);
                    cell.addElement(p20);
                } else {
                    p20 = new Paragraph("NA", f3);
                    p20.setAlignment(Element.ALIGN_LEFT);
                    p20.setLeading(20, 1);
                    cell.addElement(p20);
                }

                if (!email.isEmpty()) {
                    p21 = new Paragraph(email, f2);
                    p21.setAlignment(Element.ALIGN_LEFT);
                    p21.setLeading(20, 1);
                    cell.addElement(p21);
                } else {
                    p21 = new Paragraph("NA", f3);
                    p21.setAlignment(Element.ALIGN_LEFT);
                    p21.setLeading(20, 1);
                    cell.addElement(p21);
                }

                if (!gender.isEmpty()) {
                    p22 = new Paragraph(gender, f2);
                    p22.setAlignment(Element.ALIGN_LEFT);
                    p22.setLeading(20, 1);
                    cell.addElement(p22);
                } else {
                    p22 = new Paragraph("NA", f3);
                    p22.setAlignment(Element.ALIGN_LEFT);
                    p22.setLeading(20, 1);
                    cell.addElement(p22);
                }

                if (!institute.isEmpty()) {
                    p23 = new Paragraph(institute, f2);
                    p23.setAlignment(Element.ALIGN_LEFT);
                    p23.setLeading(20, 1);
                    cell.addElement(p23);
                } else {
                    p23 = new Paragraph("NA", f3);
                    p23.setAlignment(Element.ALIGN_LEFT);
                    p23.setLeading(20, 1);
                    cell.addElement(p23);
                }

                if (!course.isEmpty()) {
                    p24 = new Paragraph(course, f2);
                    p24.setAlignment(Element.ALIGN_LEFT);
                    p24.setLeading(20, 1);
                    cell.addElement(p24);
                } else {
                    p24 = new Paragraph("NA", f3);
                    p24.setAlignment(Element.ALIGN_LEFT);
                    p24.setLeading(20, 1);
                    cell.addElement(p24);
                }

                if (!anniversary.isEmpty()) {
                    p25 = new Paragraph(anniversary, f2);
                    p25.setAlignment(Element.ALIGN_LEFT);
                    p25.setLeading(20, 1);
                    cell.addElement(p25);
                } else {
                    p25 = new Paragraph("NA", f3);
                    p25.setAlignment(Element.ALIGN_LEFT);
                    p25.setLeading(20, 1);
                    cell.addElement(p25);
                }


                // Matches the labels cell's bottom padding of 10.
                cell.setPaddingBottom(10);
                table.addCell(cell);

                // The locked width overrides the earlier 100 percent setting. A4 is 595 points
                // wide, so the table is 545 wide and each column 272.5.
                table.setTotalWidth(PageSize.A4.getWidth() - 50);
                table.setLockedWidth(true);
                document.add(table);
                // A Toast must be shown from the UI thread, not from this worker thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MemberProfilePdf.this, "Document has been saved to " + folderPath, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (DocumentException e) {
                Log.e("PDFCreator", "DocumentException:" + e);
            } finally {
                // Closing the document completes the PDF and closes the output stream, and it runs
                // even after an error.
                document.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // a custom cell event class
    private class BorderedCellEvent implements PdfPCellEvent {

        protected LineStyle left;
        protected LineStyle right;
        protected LineStyle top;
        protected LineStyle bottom;

        public BorderedCellEvent(LineStyle left, LineStyle right, LineStyle top, LineStyle bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void cellLayout(
                PdfPCell cell, Rectangle position,
                PdfContentByte[] canvases) {
            // The line canvas is one of the layers iText passes to cell events, and it is the one
            // used for borders.
            PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
            BaseColor color = WebColors.getRGBColor("#e0e0e0");

            if (top != null) {
                // saveState and restoreState keep each side's dash, cap and colour from leaking
                // into the next side or into other cells.
                canvas.saveState();
                canvas.setColorFill(color);
                canvas.setColorStroke(color);

                top.apply(canvas);
                // The stroke runs from right to left, which decides where the dash pattern starts.
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getTop());
                canvas.stroke();
                canvas.restoreState();
            }
            if (bottom != null) {
                canvas.saveState();
                canvas.setColorFill(color);
                canvas.setColorStroke(color);
                bottom.apply(canvas);
                canvas.moveTo(position.getRight(), position.getBottom());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
            if (right != null) {
                canvas.saveState();
                canvas.setColorFill(color);
                canvas.setColorStroke(color);
                right.apply(canvas);
                canvas.moveTo(position.getRight(), position.getTop());
                canvas.lineTo(position.getRight(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
            if (left != null) {
                canvas.saveState();
                // Order does not matter here: the style and both colours are all set before the
                // path is stroked.
                left.apply(canvas);
                canvas.setColorFill(color);
                canvas.setColorStroke(color);
                canvas.moveTo(position.getLeft(), position.getTop());
                canvas.lineTo(position.getLeft(), position.getBottom());
                canvas.stroke();
                canvas.restoreState();
            }
        }
    }

    /**
     * A style only sets dash and cap state on the canvas. BorderedCellEvent then draws and strokes
     * the path.
     */
    interface LineStyle {
        void apply(PdfContentByte canvas);
    }

    class UniformDash implements LineStyle {
        int dash;

        public UniformDash(int dash) {
            this.dash = dash;
        }

        @Override
        public void apply(PdfContentByte canvas) {
            // A single value gives dashes and gaps of the same length.
            canvas.setLineDash(dash);
        }
    }

    class DashedLine implements LineStyle {

        @Override
        public void apply(PdfContentByte canvas) {
            // In this two-argument form the numbers are the dash length and the phase: 3-unit
            // dashes with 3-unit gaps, starting 3 units into the pattern.
            canvas.setLineDash(3, 3);
        }
    }

    class RoundDottedLine implements LineStyle {

        @Override
        public void apply(PdfContentByte canvas) {
            // With round caps, the zero-length dashes below each show up as a dot as wide as the
            // line.
            canvas.setLineCap(PdfContentByte.LINE_CAP_ROUND);
            // 0 units on, 4 off, phase 2 gives one dot every 4 units.
            canvas.setLineDash(0, 4, 2);
        }
    }
}
