/*
 * Shows one hostel member's profile from a MemberData object passed in the launching intent.
 * onCreate reads session and selected-hostel ids from shared preferences, finds the views and
 * hides the optional sections, then calls bindProfile to fill text fields and start Picasso loads
 * for the photo and up to three documents. It creates a per-member documents folder on external
 * storage, and posts a plan request through Volley only when the member has no VIP status.
 * createPdf turns the bitmap held in pageBitmap into a one-page, screen-sized PDF named DocN.pdf
 * and hands it to a send intent. Listener and callback objects are built with a reference to this
 * activity, which shares fields such as pageBitmap and progressDialog with them.
 */
package com.fenbevex.gohostel.member.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.modules.core.member.invoice.Invoice;
import app.modules.core.member.invoice.InvoiceAdapter;
import com.fenbevex.gohostel.model.MemberData;
import core.ui.shared.plans.list.PlanAdapter;
import core.ui.shared.plans.list.PlanItem;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.ImageTransform;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

/**
 * View fields are found in onCreate, and string fields are copied from memberData by bindProfile.
 * Most string fields start as "" so they can be compared and concatenated even when no member data
 * arrives.
 */
public class ViewMemberProfile extends AppCompatActivity {

    ImageView profileImage;
    String memberId = "";
    String uid;
    /**
     * An empty value means a regular member. Any other value shows the star, hides
     * vipProfileLayout and skips loadPlans in onCreate.
     */
    String vipStatus = "";
    String muid;
    String permission;
    String libraryId;
    String libraryName;
    MemberData memberData;
    String name = "";
    String membershipId = "";
    String photoFlag = "";
    String photoUrl = "";
    TextView memberIdText;
    TextView nameText;
    String mobile = "";
    String email = "";
    String admissionDate = "";
    String course = "";
    String anniversary = "";
    String homePhone = "";
    String dob = "";
    String gender = "";
    String placeOfWork = "";
    String address = "";
    TextView roomNoText;
    /**
     * Room label without the room type suffix, set only for the "room" and "bed" modes. For
     * example, block "A", room "12" and bed "3" in bed mode give "A-12-3".
     */
    String roomLabelText = "";
    TextView dobText;
    TextView emailText;
    TextView mobileText;
    TextView homeText;
    TextView genderText;
    TextView placeOfWorkText;
    TextView courseText;
    TextView anniversaryText;
    TextView admissionDateText;
    TextView emergencyNameText;
    TextView emergencyNumberText;
    TextView referredByText;
    TextView addressText;
    TextView notFoundText;
    ImageView starImage;
    LinearLayout vipProfileLayout;
    RecyclerView invoiceRecycler;
    RecyclerView planRecycler;
    PlanAdapter planAdapter;
    InvoiceAdapter invoiceAdapter;
    List<PlanItem> planList;
    List<Invoice> invoiceList;
    ProgressDialog progressDialog;
    RelativeLayout doc1Layout;
    RelativeLayout doc2Layout;
    RelativeLayout doc3Layout;
    LinearLayout billLayout;

    TextView noDocText;

    HorizontalScrollView docScroll;
    ImageView printDoc1Button;
    ImageView doc1Image;
    ImageView printDoc2Button;
    ImageView doc2Image;
    ImageView printDoc3Button;
    ImageView doc3Image;
    /**
     * Source image for createPdf, which replaces it with a copy scaled to the page size.
     */
    Bitmap pageBitmap;
    private File pdfFile;
    /**
     * Set only in onCreate, and only when the intent carried member data. Until then documentsDir
     * is null, so createPdf's target file has no parent folder.
     */
    private String documentsPath;
    private File documentsDir;

    /**
     * Needs every view already found by onCreate and memberData already set. It copies values into
     * fields, writes them to views and reveals only the sections the data calls for.
     */
    private void bindProfile() {
        memberId = memberData.getId();
        membershipId = memberData.getMembershipId();
        String roomType = memberData.getRoomType();
        String doc1Flag = memberData.getDoc1Flag();
        String doc2Flag = memberData.getDoc2Flag();
        String doc3Flag = memberData.getDoc3Flag();
        photoFlag = memberData.getPhotoFlag();
        name = memberData.getName();
        address = memberData.getAddress();
        dob = memberData.getDob();
        gender = memberData.getGender();
        homePhone = memberData.getHomePhone();
        mobile = memberData.getMobile();
        email = memberData.getEmail();
        anniversary = memberData.getAnniversary();
        String referredBy = memberData.getReferredBy();
        memberData.getContactPerson();
        placeOfWork = memberData.getPlaceOfWork();
        course = memberData.getCourse();
        memberData.getCurrentCity();
        memberData.getSchoolDetails();
        String emergencyName = memberData.getEmergencyName();
        String emergencyNumber = memberData.getEmergencyNumber();
        admissionDate = memberData.getAdmissionDate();

        String roomMode = memberData.getRoomMode();
        String block = memberData.getBlock();
        String roomNumber = memberData.getRoomNumber();
        String bedNumber = memberData.getBedNumber();

        memberData.getHostelAddress();
        memberData.getAadhaarCard();
        memberData.getHostelMobile();
        memberData.getHostelEmail();
        memberData.getRoomUid();

        vipStatus = memberData.getVipStatus();

        // vipStatus is compared with equals, so it must not be null here.
        if (!vipStatus.equals("")) {
            starImage.setVisibility(View.VISIBLE);
            vipProfileLayout.setVisibility(View.GONE);
        }

        // The room mode is matched without regard to case. For example, "room" mode with block
        // "B", room "101" and type "Double" shows "B-101(Double)". Any other mode leaves
        // roomNoText and roomLabelText unchanged.
        if (roomMode.equalsIgnoreCase("room")) {

            if (block.equals("")) {
                roomLabelText = roomNumber;
                roomNoText.setText(roomNumber + "(" + roomType + ")");
            } else {
                roomLabelText = block + "-" + roomNumber;
                roomNoText.setText(block + "-" + roomNumber + "(" + roomType + ")");
            }
        } else if (roomMode.equalsIgnoreCase("bed")) {
            // Bed mode appends the bed number. For example, an empty block, room "5", bed "2" and
            // type "AC" show "5-2(AC)".
            if (block.equals("")) {
                roomLabelText = roomNumber + "-" + bedNumber;
                roomNoText.setText(roomNumber + "-" + bedNumber + "(" + roomType + ")");
            } else {
                roomLabelText = block + "-" + roomNumber + "-" + bedNumber;
                roomNoText.setText(block + "-" + roomNumber + "-" + bedNumber + "(" + roomType + ")");
            }
        }

        memberIdText.setText(membershipId);
        nameText.setText(name);
        addressText.setText(address);
        homeText.setText(homePhone);
        mobileText.setText(mobile);
        emailText.setText(email);
        referredByText.setText(referredBy);
        placeOfWorkText.setText(placeOfWork);
        courseText.setText(course);

        emergencyNameText.setText(emergencyName);
        emergencyNumberText.setText(emergencyNumber);

        // Only "male" and "female", in any case, are written out. Any other value leaves
        // genderText as the layout set it.
        if (gender.equalsIgnoreCase("male")) {
            genderText.setText("Male");
        } else if (gender.equalsIgnoreCase("female")) {
            genderText.setText("Female");
        }
        dobText.setText(dob);
        anniversaryText.setText(anniversary);

        admissionDateText.setText(admissionDate);

        // A flag of exactly "1" means a photo exists. Its URL is built from the member id, and
        // memory and network caching are turned off so a replaced photo is fetched again.
        // ImageTransform is applied to the profile photo only.
        if (photoFlag.equals("1")) {
            photoUrl = "https://www.dormdesk.example/upload/" + memberData.getId() + ".jpg";
            RequestCreator builder = Picasso.with(ViewMemberProfile.this).load(photoUrl);
            builder.transform(new ImageTransform());
            builder.memoryPolicy(MemoryPolicy.NO_CACHE);
            builder.networkPolicy(NetworkPolicy.NO_CACHE);
            builder.into(profileImage, new ProfileImageCallback(this));
        }

        // Each document flag of "1" reveals its layout, which onCreate hid, and loads the image
        // whose name ends in "-id1", "-id2" or "-id3". Each load has its own callback object.
        if (doc1Flag.equals("1")) {
            doc1Layout.setVisibility(View.VISIBLE);
            String doc1Url = "https://www.dormdesk.example/upload/" + memberData.getId() + "-id1.jpg";
            RequestCreator builder = Picasso.with(ViewMemberProfile.this).load(doc1Url);
            builder.memoryPolicy(MemoryPolicy.NO_CACHE);
            builder.networkPolicy(NetworkPolicy.NO_CACHE);
            builder.into(doc1Image, new Doc1ImageCallback(this));
        }

        if (doc2Flag.equals("1")) {
            doc2Layout.setVisibility(View.VISIBLE);
            String doc2Url = "https://www.dormdesk.example/upload/" + memberData.getId() + "-id2.jpg";
            RequestCreator builder = Picasso.with(ViewMemberProfile.this).load(doc2Url);
            builder.memoryPolicy(MemoryPolicy.NO_CACHE);
            builder.networkPolicy(NetworkPolicy.NO_CACHE);
            builder.into(doc2Image, new Doc2ImageCallback(this));
        }
        if (doc3Flag.equals("1")) {
            doc3Layout.setVisibility(View.VISIBLE);
            String doc3Url = "https://www.dormdesk.example/upload/" + memberData.getId() + "-id3.jpg";
            RequestCreator builder = Picasso.with(ViewMemberProfile.this).load(doc3Url);
            builder.memoryPolicy(MemoryPolicy.NO_CACHE);
            builder.networkPolicy(NetworkPolicy.NO_CACHE);
            builder.into(doc3Image, new Doc3ImageCallback(this));
        }

        // The scroll strip shows if at least one document flag is "1"; otherwise the no-document
        // text shows instead.
        if (doc1Flag.equals("1") || doc2Flag.equals("1") || doc3Flag.equals("1")) {
            noDocText.setVisibility(View.GONE);
            docScroll.setVisibility(View.VISIBLE);
        } else {
            noDocText.setVisibility(View.VISIBLE);
            docScroll.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a progress dialog, hides the plan list and the not-found text, and starts a fresh
     * planList before the request goes out. This method does not dismiss the dialog or reveal the
     * list itself; that is left to the code that handles the response.
     */
    private void loadPlans() {
        progressDialog = new ProgressDialog(ViewMemberProfile.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        planRecycler.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        planList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // Sent with the key "member_id", while loadInvoices sends the same id under "id".
        params.put("member_id", memberId);
        params.put("muid", muid);
        params.put("hostel_id", libraryId);
        Request<JSONArray> request = new JsonArrayPostRequest("https://www.dormdesk.example/api_v1/my_plan.php",
                new PlanResponseListener(this), new PlanErrorListener(this), params);
        request.setRetryPolicy(new PlanRetryPolicy(this));
        // Each call builds a new request queue for its single request.
        Volley.newRequestQueue(ViewMemberProfile.this).add(request);
    }

    /**
     * Shows the invoice list and hides the bill layout before the request. It starts a new
     * invoiceList and posts the member, session and hostel ids, using its own listeners and retry
     * policy.
     */
    final void loadInvoices() {

        invoiceRecycler.setVisibility(View.VISIBLE);
        billLayout.setVisibility(View.GONE);
        invoiceList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("id", memberId);
        params.put("muid", muid);
        params.put("hostel_id", libraryId);
        Request<JSONArray> request = new JsonArrayPostRequest("https://www.dormdesk.example/api_v1/view_mem_invs.php",
                new InvoiceResponseListener(this), new InvoiceErrorListener(this), params);
        request.setRetryPolicy(new MemberInvoicesRetryPolicy(this));
        Volley.newRequestQueue(ViewMemberProfile.this).add(request);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen with finish instead of the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before getSupportActionBar, which is used on the next
        // lines.
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_viewprofile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Missing keys default to "", so the requests may send empty muid or hostel_id values.
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        muid = preferences.getString("muid", "");
        permission = preferences.getString("permission", "");
        SharedPreferences selectedPreferences = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        // The selected hostel id is sent as hostel_id in both the plan and invoice requests.
        libraryId = selectedPreferences.getString("libId", "");
        libraryName = selectedPreferences.getString("libName", "");

        notFoundText = (TextView) findViewById(R.id.tv_notfound);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        notFoundText.setTypeface(typeface);
        notFoundText.setVisibility(View.GONE);

        billLayout = (LinearLayout) findViewById(R.id.llbill);
        billLayout.setVisibility(View.GONE);

        roomNoText = (TextView) findViewById(R.id.tv_roomno);
        memberIdText = (TextView) findViewById(R.id.tv_mid);
        nameText = (TextView) findViewById(R.id.tw_uName);
        admissionDateText = (TextView) findViewById(R.id.tw_uAdmissionDate);
        addressText = (TextView) findViewById(R.id.tw_uAddress);
        dobText = (TextView) findViewById(R.id.tw_uDOB);
        emailText = (TextView) findViewById(R.id.tw_uEmail);
        mobileText = (TextView) findViewById(R.id.tw_uMobile);
        homeText = (TextView) findViewById(R.id.tw_uHome);
        genderText = (TextView) findViewById(R.id.tw_uGender);
        placeOfWorkText = (TextView) findViewById(R.id.tw_uPlace_of_Work);
        courseText = (TextView) findViewById(R.id.tw_uCourse);
        anniversaryText = (TextView) findViewById(R.id.tw_uAnniversary);
        emergencyNameText = (TextView) findViewById(R.id.tw_uEmergencyName);
        emergencyNumberText = (TextView) findViewById(R.id.tw_uEmergency_Number);
        referredByText = (TextView) findViewById(R.id.tw_uReferred_by);
        profileImage = (ImageView) findViewById(R.id.userimg);

        noDocText = (TextView) findViewById(R.id.tv_nodoc);
        docScroll = (HorizontalScrollView) findViewById(R.id.horizontalScroll);

        printDoc1Button = (ImageView) findViewById(R.id.iv_printdoc1);
        doc1Image = (ImageView) findViewById(R.id.iv_doc1);

        printDoc2Button = (ImageView) findViewById(R.id.iv_printdoc2);
        doc2Image = (ImageView) findViewById(R.id.iv_doc2);

        printDoc3Button = (ImageView) findViewById(R.id.iv_printdoc3);
        doc3Image = (ImageView) findViewById(R.id.iv_doc3);

        doc1Layout = (RelativeLayout) findViewById(R.id.rl1);
        doc2Layout = (RelativeLayout) findViewById(R.id.rl2);
        doc3Layout = (RelativeLayout) findViewById(R.id.rl3);

        // Starts with every optional document view hidden; bindProfile reveals what the data calls
        // for.
        noDocText.setVisibility(View.GONE);

        docScroll.setVisibility(View.GONE);

        doc1Layout.setVisibility(View.GONE);
        doc2Layout.setVisibility(View.GONE);
        doc3Layout.setVisibility(View.GONE);

        starImage = (ImageView) findViewById(R.id.iv_star);
        starImage.setVisibility(View.GONE);
        vipProfileLayout = (LinearLayout) findViewById(R.id.ll_vipProfile);

        invoiceRecycler = (RecyclerView) findViewById(R.id.rv_invoice);
        invoiceRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL,
                false);
        invoiceRecycler.setLayoutManager(layoutManager);

        // Without this extra, bindProfile never runs, the text views keep their layout values, and
        // documentsDir stays null.
        if (getIntent().getSerializableExtra("memberDataProfile") != null) {
            memberData = (MemberData) getIntent().getSerializableExtra("memberDataProfile");
            if (memberData != null) {
                bindProfile();
                // Uses name and membershipId, so it must come after bindProfile. For example, name
                // "Sam" and id "M12" give ".../Documents/Sam-M12/" under the app-name folder.
                documentsPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.hdr_ggms) + "/Documents/" + name + "-" + membershipId + "/";

                documentsDir = new File(documentsPath);
                if (!documentsDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    documentsDir.mkdirs();
                }
            }
        }

        planRecycler = (RecyclerView) findViewById(R.id.rv_myplan);
        planRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager planLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        planRecycler.setLayoutManager(planLayoutManager);

        // Comes after planRecycler is found, because loadPlans hides it. If no member data
        // arrived, vipStatus is still "", so plans are requested with an empty memberId.
        if (vipStatus.equals("")) {
            loadPlans();
        }

        // Each print button and each document image gets its own listener holding this activity.
        printDoc1Button.setOnClickListener(new PrintDoc1Click(this));

        printDoc2Button.setOnClickListener(new PrintDoc2Click(this));

        printDoc3Button.setOnClickListener(new PrintDoc3Click(this));

        doc1Image.setOnClickListener(new Doc1Click(this));

        doc2Image.setOnClickListener(new Doc2Click(this));

        doc3Image.setOnClickListener(new Doc3Click(this));

    }

    /**
     * Callers must set pageBitmap and progressDialog before calling this. The dialog is dismissed
     * once the file is written or its write fails. number selects the file name, so "2" gives
     * Doc2.pdf. Calling again with the same number overwrites that file.
     */
    final void createPdf(String number) {
        // The page size is the screen size in pixels. For example, a 1080x2340 display gives a
        // 1080 by 2340 page.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float height = displayMetrics.heightPixels;
        float width = displayMetrics.widthPixels;

        int convertHeight = (int) height, convertWidth = (int) width;

        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // A default Paint fills the whole page before the bitmap is drawn over it.
        canvas.drawPaint(paint);

        // Scales to exactly the page size, without keeping the aspect ratio, with filtering on.
        // The result replaces the pageBitmap field.
        pageBitmap = Bitmap.createScaledBitmap(pageBitmap, convertWidth, convertHeight, true);

        paint.setColor(Color.WHITE);
        canvas.drawBitmap(pageBitmap, 0, 0, null);
        pdfDocument.finishPage(page);

        // Built from documentsDir, which onCreate set from the member's name and membership id.
        pdfFile = new File(documentsDir, "Doc" + number + ".pdf");


        // Try-with-resources closes the stream. The dialog is dismissed and the toast shown right
        // after the write, before sharing starts.
        try (FileOutputStream out = new FileOutputStream(pdfFile)) {
            pdfDocument.writeTo(out);
            progressDialog.dismiss();
            Toast.makeText(ViewMemberProfile.this, "PDF Generated Successfully", Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // Looked up by name through reflection. Any exception is only printed, and the
                    // share still goes ahead.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // Replaces the VM policy with the one from an empty builder.
            StrictMode.setVmPolicy(builder.build());
            try {
                String filelocation = pdfFile.getPath();
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("application/pdf");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri pdfUri = FileProvider.getUriForFile(ViewMemberProfile.this, "com.fenbevex.gohostel.fileProvider", pdfFile);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                } else {
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filelocation));
                }
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DormDesk");
                // From KitKat on, the intent is started directly; older versions wrap it in a
                // chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivity(emailIntent);
                } else {
                    startActivity(Intent.createChooser(emailIntent, "Share File"));
                }
            } catch (ActivityNotFoundException e) {
            }

        } catch (IOException e) {
            // A failed write logs the error, dismisses the dialog and shows the exception text in
            // a long toast.
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // Closed after either the success or the IOException path.
        pdfDocument.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the print menu, and returning true displays it.
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ids not matched here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.pdf:
                // The member data is passed on under the key "memberData", which is not the key
                // this screen reads ("memberDataProfile").
                Intent intent = new Intent(this, MemberProfilePdf.class);
                intent.putExtra("memberData", memberData);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes first, then lets the superclass handle up navigation.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, so anything beyond that size
     * is clipped. width and height must be positive, or createBitmap throws
     * IllegalArgumentException. The view should already be laid out, or it draws nothing useful.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * docId sets both the title and the image URL. For example, "2" gives "Document 2" and a URL
     * ending in "-id2.jpg". The image loads without caching, shows an animated placeholder
     * meanwhile, and the dialog can be cancelled by the user.
     */
    void showDocumentDialog(final String docId, ImageView imageView) {
        View dialogView = View.inflate(this, R.layout.dialog_memimage, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        final TextView dialogName = (TextView) dialog.findViewById(R.id.mName);
        dialogName.setText("Document " + docId);
        final ImageView dialogImage = (ImageView) dialog.findViewById(R.id.iv_dia_member);

        String url = "https://www.dormdesk.example/upload/" + memberData.getId() + "-id" + docId + ".jpg";

        RequestCreator requestCreator = Picasso.with(ViewMemberProfile.this).load(url);
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        requestCreator.placeholder(R.drawable.progress_animation);

        requestCreator.into(dialogImage, new DialogImageCallback(this, dialogImage));

        // A tap on the enlarged image goes to a listener given the dialog, the URL and the
        // document number.
        dialogImage.setOnClickListener(new DialogImageClick(this, dialog, url, docId));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only width, height and gravity change:
        // full width, content height, centred.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
}
