/*
 * Shows one member's payment or refund receipt and saves it as a PDF that can be sent to another
 * app. onCreate reads the session and selected hostel from SharedPreferences and starts a Volley
 * request for organisation details. It then fills the receipt views from intent extras, asks for
 * storage permission and prepares a Receipt folder on external storage. generateReceiptPdf draws
 * the shared receiptBitmap onto a single page sized to the screen and writes it into that folder.
 * It then passes the file to an ACTION_SEND intent, so onCreate must have set receiptDir,
 * invoiceNo and libraryName before it runs.
 */
package com.fenbevex.gohostel.member.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.toolbox.Volley;

/**
 * Click listeners, response listeners and the retry policy all receive this activity, so they
 * share its fields.
 */
public class MemberReceipt extends AppCompatActivity {

    /**
     * generateReceiptPdf requires this to be non-null and replaces it with its scaled copy, so a
     * second call rescales the already scaled image.
     */
    Bitmap receiptBitmap;

    /**
     * Built once in onCreate as the external storage root, the app string folder and "/Receipt/".
     */
    private String receiptDirPath;

    private File receiptDir;
    private File pdfFile;
    /**
     * Only set to true, from requestStoragePermissions or onRequestPermissionsResult; nothing here
     * sets it back to false.
     */
    boolean storagePermissionGranted;
    /**
     * The one storage request, for READ and WRITE together, uses this code.
     */
    public static int storagePermissionRequestCode = 1;

    NestedScrollView rootScrollView;

    TextView invoiceNoText, memberNameText, dateText, paymentAmountText, payModeText;
    ImageView paidImage, refundImage;
    Button generateButton, shareButton;
    ReceiptHelper orgHelper;

    TextView companyNameText, companyGstText, companyAddress1Text, companyAddress2Text, companyAddress3Text, companyEmailText, companyEmail1Text, companyPhoneText, companyWebText;
    ImageView logoImage;
    ProgressDialog progressDialog;

    /**
     * Each is read in onCreate and is the empty string when its key is absent from the
     * preferences.
     */
    String libraryId, userId, memberUid, permission, libraryName;
    String invoiceNo;

    String blankText = "", memberName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_member_receipt);

        getSupportActionBar().setTitle("Member Receipt");

        SharedPreferences prefs = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        memberUid = prefs.getString("muid", "");
        permission = prefs.getString("permission", "");

        SharedPreferences prefs1 = getSharedPreferences("selectedLib", Context.MODE_PRIVATE);
        libraryId = prefs1.getString("libId", "");
        libraryName = prefs1.getString("libName", "");

        // Needs memberUid and libraryId, so it must follow the preference reads. Volley delivers
        // its callbacks on the main thread, so they run after onCreate finishes and the company
        // views below are found.
        orgHelper = new ReceiptHelper(this);
        loadOrganisationDetails();

        rootScrollView = findViewById(R.id.root);

        invoiceNoText = findViewById(R.id.tv_InvNo);
        memberNameText = findViewById(R.id.tv_mNameId);
        dateText = findViewById(R.id.tv_date);
        paymentAmountText = findViewById(R.id.tv_paymentAmt);
        payModeText = findViewById(R.id.tv_payMode);
        paidImage = findViewById(R.id.iv_paid);
        refundImage = findViewById(R.id.iv_refund);

        // Both stamps stay hidden when the activity is started without extras.
        paidImage.setVisibility(View.GONE);
        refundImage.setVisibility(View.GONE);

        if (getIntent().getExtras() != null) {
            invoiceNo = getIntent().getStringExtra("rInv");
            String date = getIntent().getStringExtra("rDate");
            memberName = getIntent().getStringExtra("rName");
            getIntent().getStringExtra("rId");
            String memID = getIntent().getStringExtra("rmemId");
            String payment = getIntent().getStringExtra("rPay");
            String pModeValue = getIntent().getStringExtra("rPayMode");
            String rPayTypeFlg = getIntent().getStringExtra("rType");
            // For example, extras rInv "42" and rPay "500" show "Invoice #42" and "Payment Amount:
            // Rs 500".
            invoiceNoText.setText("Invoice #" + invoiceNo);
            memberNameText.setText("for " + memberName + " #" + memID);
            dateText.setText("paid on " + date);
            paymentAmountText.setText("Payment Amount: Rs " + payment);
            payModeText.setText("PAYMENT METHOD: " + pModeValue);

            // The match ignores case, so "refund" or "REFUND" shows the refund stamp and any other
            // value shows the paid stamp.
            if (rPayTypeFlg.equalsIgnoreCase("Refund")) {
                paidImage.setVisibility(View.GONE);
                refundImage.setVisibility(View.VISIBLE);
            } else {
                paidImage.setVisibility(View.VISIBLE);
                refundImage.setVisibility(View.GONE);
            }
        }

        logoImage = findViewById(R.id.logo_img);
        companyNameText = findViewById(R.id.tw_companyName);
        companyGstText = findViewById(R.id.tw_companyGST);
        companyAddress1Text = findViewById(R.id.tw_companyAddress1);
        companyAddress2Text = findViewById(R.id.tw_companyAddress2);
        companyAddress3Text = findViewById(R.id.tw_companyAddress3);
        companyEmailText = findViewById(R.id.tw_companyEmail);
        companyEmail1Text = findViewById(R.id.tw_companyEmail1);
        companyPhoneText = findViewById(R.id.tw_companyPhone);
        companyWebText = findViewById(R.id.tw_companyWeb);

        // The permission request is asynchronous, so on a first launch the mkdirs below runs
        // before the user answers.
        requestStoragePermissions();

        receiptDirPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.hdr_ggms) + "/Receipt/";
        receiptDir = new File(receiptDirPath);
        if (!receiptDir.exists()) {
            receiptDir.mkdirs();
        }

        generateButton = findViewById(R.id.btn_generate);
        shareButton = findViewById(R.id.btn_sharewhatsapp);

        // The listeners get the activity itself, so they can reach generateReceiptPdf and the
        // receipt fields.
        generateButton.setOnClickListener(new GenerateClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));

    }

    private void requestStoragePermissions() {
        // The flag is set only when READ and WRITE are both held. Otherwise each permission that
        // needs no rationale, even one already granted, is asked for in one request: a second
        // request while one is pending would be dropped.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storagePermissionGranted = true;
        } else {
            List<String> needed = new ArrayList<>();
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                needed.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                needed.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!needed.isEmpty())
                ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), storagePermissionRequestCode);
        }
    }

    /**
     * Shows a progress dialog, posts muid and hostel_id, and builds a new request queue on every
     * call. The same progressDialog field is later dismissed by generateReceiptPdf.
     */
    private void loadOrganisationDetails() {
        progressDialog = new ProgressDialog(MemberReceipt.this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();

        String urlView = "https://www.app.example/api_v1/view_org.php";

        Map<String, String> params = new HashMap<>();
        params.put("muid", memberUid);
        params.put("hostel_id", libraryId);

        JsonArrayPostRequest jsonObjReq = new JsonArrayPostRequest(urlView,
                new OrgResponseListener(this),
                new OrgErrorListener(this), params);

        jsonObjReq.setRetryPolicy(new OrgRetryPolicy(this));

        Volley.newRequestQueue(this).add(jsonObjReq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1234 on API 23 or above queries the overlay permission; other codes
        // are ignored.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= 23) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for every item, so each menu event counts as handled, including items other
        // than Up.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The flag is set only when READ and WRITE are both held after the answer. A denial of
        // either leaves it unchanged.
        if (requestCode == storagePermissionRequestCode && grantResults.length > 0
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storagePermissionGranted = true;
        }
    }

    /**
     * The view is drawn as it currently is into a new ARGB_8888 bitmap of the given size, and
     * anything outside that size is clipped. At 4 bytes per pixel, 1080x1920 takes 8,294,400
     * bytes.
     */
    public static Bitmap captureViewBitmap(View view, int viewWidth, int viewHeight) {
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Writes one page and dismisses the dialog on both the success and the IOException path. The
     * file is written and shared only inside the stream's try block.
     */
    final void generateReceiptPdf() {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // The page is measured in PDF points of 1/72 inch, so a 1080x2340 pixel screen gives a
        // page of 1080x2340 points, which is 15 by 32.5 inches.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float height = metrics.heightPixels;
        float width = metrics.widthPixels;
        int convertHeight = (int) height, convertWidth = (int) width;

        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // A new Paint has opaque black as its colour, so the whole page is filled black under the
        // bitmap.
        canvas.drawPaint(paint);

        // Stretches the image to the page size, ignoring its aspect ratio, and stores the result
        // back in the field.
        receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, convertWidth, convertHeight, true);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(receiptBitmap, 0, 0, null);
        document.finishPage(page);

        // For example, libraryName "City Hostel" and invoiceNo "42" give "City
        // Hostel_Receipt_42.pdf", so saving the same invoice again overwrites the file.
        pdfFile = new File(receiptDir, libraryName + "_Receipt_" + invoiceNo + ".pdf");
        // onCreate's mkdirs fails while the storage permission is still being asked for.
        receiptDir.mkdirs();

        // try-with-resources closes the stream before the catch below runs.
        try (FileOutputStream out = new FileOutputStream(pdfFile)) {
            document.writeTo(out);
            progressDialog.dismiss();

            Toast.makeText(this, "PDF Generated Successfully", Toast.LENGTH_SHORT).show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // allow sharing file:// URIs on API 24+
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty VmPolicy turns off every VM-level StrictMode check for the rest of the
            // process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            try {
                String filelocation = pdfFile.getPath();
                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("application/pdf");
                // On API 24 and above the file goes out as a content URI through FileProvider.
                // getUriForFile throws IllegalArgumentException when that authority or the Receipt
                // path is not set up for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkURI = FileProvider.getUriForFile(MemberReceipt.this, "com.fenbevex.gohostel.fileProvider", pdfFile);
                    intent.putExtra(Intent.EXTRA_STREAM, apkURI);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filelocation));
                }

                intent.putExtra(Intent.EXTRA_SUBJECT, "GoHostel");

                // From KitKat on, the intent starts directly and Android picks the handler; older
                // versions wrap it in a chooser titled "Share File".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivity(intent);
                } else {
                    startActivity(Intent.createChooser(intent, "Share File"));
                }
            } catch (ActivityNotFoundException e) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();

            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // Frees the page's resources, which is only correct once writeTo has finished or failed.
        document.close();
    }

}
