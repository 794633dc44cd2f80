/*
 * Profile screen for the logged-in member, filled from the extras MemDash sends. onCreate binds
 * the views, copies each extra into a field and then calls populateFields, which writes the text,
 * builds the room label and loads the photo through Picasso. That order matters, because
 * populateFields reads both the views and the fields. The change-password button hands the click
 * to ChangePasswordClickListener. requestPasswordUpdate shows a progress dialog and queues a
 * Volley POST whose request, success, error and retry objects all receive this activity.
 */
package com.fenbevex.gohostel.member.userLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ImageTransform;

public class MemViewProfile extends AppCompatActivity {
    String planName, memberMid , muid , hostelId ;
    TextView memIdView, nameView, roomNoView, admissionDateView, addressView, dobView, emailView, mobileView, homeView, genderView, workView, seatNoView, courseView, anniversaryView;
    Button changePasswordButton;
    ImageView userImage;
    String course, anniversary, memId, memberName, admissionDate, address, dob, email, phone, home, gender, institute, image, seatNo, seatId, planId;
    /**
     * roomLabel starts as "" and is reassigned only when seatType is "room" or "bed"; any other
     * type leaves it empty.
     */
    String seatType, prefix, roomNo, bedNo, roomLabel = "";
    final void requestPasswordUpdate() {
        // The dialog is built before the request is queued, so it is already showing when a
        // listener receives the response.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating password...");
        progressDialog.show();
        String passwordURL = "https://www.lodging-portal.example/api_v1/update_password.php";
        Request<String> stringRequest = new PasswordUpdateRequest(MemViewProfile.this, Request.Method.POST, passwordURL,
                new PasswordUpdateSuccessListener(this),
                new PasswordUpdateErrorListener( this));
        stringRequest.setRetryPolicy(new PasswordRetryPolicy(this));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Only assigned in requestPasswordUpdate.
     */
    ProgressDialog progressDialog;
    TextView newPasswordView, confirmPasswordView;
    /**
     * memberId comes from the "id" preference, the same value MemDash sends here as the "mid"
     * extra.
     */
    String newPassword,  memberId;

    private void populateFields() {
        // Concatenating with "" turns each field into a String before it is set as the text.
        courseView.setText("" + course);
        memIdView.setText("" + memId);
        nameView.setText("" + memberName);
        admissionDateView.setText("" + admissionDate);
        addressView.setText("" + address);
        dobView.setText("" + dob);
        emailView.setText("" + email);
        mobileView.setText("" + phone);
        homeView.setText("" + home);
        seatNoView.setText("" + seatNo);
        workView.setText("" + institute);
        anniversaryView.setText("" + anniversary);
        // Matching ignores case, so "MALE" also shows "Male". Any other value leaves genderView
        // with its layout text.
        if (gender.equalsIgnoreCase("male")) {
            genderView.setText("Male");
        } else if (gender.equalsIgnoreCase("female")) {
            genderView.setText("Female");
        }

        // The label is built from prefix, room number and, for beds, bed number, with the plan
        // name in brackets. With prefix "A", roomNo "12" and planName "Single", a room shows
        // "A-12(Single)" and roomLabel becomes "A-12". A bed with bedNo "3" shows
        // "A-12-3(Single)". An empty prefix drops the prefix and its hyphen, giving "12(Single)".
        if (seatType.equalsIgnoreCase("room")){
            if((prefix.equals(""))) {
                roomLabel= roomNo;
                roomNoView.setText("" + roomNo + "(" + planName + ")");
            }else{
                roomLabel = ""+prefix+"-"+roomNo;
                roomNoView.setText("" + prefix + "-" + roomNo + "(" + planName + ")");
            }
        }else if (seatType.equalsIgnoreCase("bed")){
            if((prefix.equals(""))) {
                roomLabel = ""+roomNo + "-" + bedNo;
                roomNoView.setText("" + roomNo + "-" + bedNo + "(" + planName + ")");
            }else {
                roomLabel = ""+prefix + "-" + roomNo + "-" + bedNo;
                roomNoView.setText("" + prefix + "-" + roomNo + "-" + bedNo + "(" + planName + ")");
            }

        }
        // An image value of exactly "1" means the member has an uploaded photo, fetched by a file
        // name built from memberMid. Every other value falls back to a built-in drawable chosen by
        // gender, with male as the default.
        if(image.equals("1")) {
            String uploadImg= "https://www.lodging-portal.example/upload/"+memberMid+".jpg";
            RequestCreator request = Picasso.with(this)
                    .load(uploadImg);
            request.transform(new ImageTransform());
            // Skipping both the memory cache and the network cache means each visit fetches the
            // current photo, so a replaced upload is shown instead of a stored copy.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.networkPolicy(NetworkPolicy.NO_CACHE);
            // The male drawable shows while the photo loads, and ProfileImageListener receives the
            // load result.
            request.placeholder(R.drawable.male_member);
            request.into(userImage, new ProfileImageListener(this));
        }else if (gender.equalsIgnoreCase("male")){
            RequestCreator request = Picasso.with(this)
                    .load(R.drawable.male_member);
            request.transform(new ImageTransform());
            request.into(userImage);
        }
        else if (gender.equalsIgnoreCase("female")){
            RequestCreator request = Picasso.with(this)
                    .load(R.drawable.female_member);
            request.transform(new ImageTransform());
            request.into(userImage);
        }else{
            RequestCreator request = Picasso.with(this)
                    .load(R.drawable.male_member);
            request.transform(new ImageTransform());
            request.into(userImage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mem_view_profile);
        SharedPreferences sharedPreferences = getSharedPreferences("memDetails", Context.MODE_PRIVATE);
        // Read from shared preferences, not from the extras, unlike the other member fields.
        memberId = sharedPreferences.getString("id", "");
        getSupportActionBar().setTitle("My Profile");
        memIdView = (TextView) findViewById(R.id.tv_mid);
        nameView = (TextView) findViewById(R.id.tw_uName);
        roomNoView = (TextView) findViewById(R.id.tv_roomno);
        admissionDateView = (TextView) findViewById(R.id.tw_uAdmissionDate);
        addressView = (TextView) findViewById(R.id.tw_uAddress);
        dobView = (TextView) findViewById(R.id.tw_uDOB);
        emailView = (TextView) findViewById(R.id.tw_uEmail);
        mobileView = (TextView) findViewById(R.id.tw_uMobile);
        homeView = (TextView) findViewById(R.id.tw_uHome);
        genderView = (TextView) findViewById(R.id.tw_uGender);
        workView = (TextView) findViewById(R.id.tw_uPlace_of_Work);
        courseView = (TextView) findViewById(R.id.tw_uCourse);
        anniversaryView = (TextView) findViewById(R.id.tw_uAnniversary);
        seatNoView = (TextView) findViewById(R.id.tw_useat_no);
        userImage = (ImageView) findViewById(R.id.userimg);
        // The keys match those MemDash puts; getStringExtra returns null for any key the intent
        // lacks.
        course = getIntent().getStringExtra("course");
        anniversary = getIntent().getStringExtra("anniversary");
        memId = getIntent().getStringExtra("mem_id");
        memberName = getIntent().getStringExtra("name");
        admissionDate = getIntent().getStringExtra("admission_date");
        address = getIntent().getStringExtra("address");
        dob = getIntent().getStringExtra("dob");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        home = getIntent().getStringExtra("home");
        gender = getIntent().getStringExtra("gender");
        institute = getIntent().getStringExtra("institute");
        image = getIntent().getStringExtra("image");
        seatNo = getIntent().getStringExtra("seat_no");
        seatId = getIntent().getStringExtra("seat_id");
        planId = getIntent().getStringExtra("plan_id");
        memberMid = getIntent().getStringExtra("mid");
        muid = getIntent().getStringExtra("muid");
        hostelId = getIntent().getStringExtra("hostel_id");
        seatType = getIntent().getStringExtra("seatType");
        prefix = getIntent().getStringExtra("prefix");
        bedNo = getIntent().getStringExtra("bedno");
        planName = getIntent().getStringExtra("plan_name");
        roomNo = getIntent().getStringExtra("roomno");


        // Called only after every view above is bound and every extra is copied, since
        // populateFields reads both.
        populateFields();
        // The password inputs are bound after populateFields because only the click listener uses
        // them, and only later.
        newPasswordView = (TextView) findViewById(R.id.et_newpwd);
        confirmPasswordView = (TextView) findViewById(R.id.et_cnfpwd);
        changePasswordButton = (Button) findViewById(R.id.btn_changepwd);
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
    }

}
