/*
 * Form screen that creates a user, or edits an existing one, for the selected hostel, together
 * with that user's permissions. onCreate picks the mode from the "uData" extra: a User object
 * fills the form and preselects its permission sections, and without one the form starts empty.
 * loadPermissions fetches the permission entries and groups them into twelve PermissionRow
 * sections in a fixed order. On submit the fields are checked one after another.
 * buildPermissionString then turns the per-section values in the add_permission preferences into
 * one "~"-joined string, and saveUser or updateUser posts that string with the other fields. A
 * reply of "1" returns to UserManagment.
 */
package com.fenbevex.gohostel.usermgt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.modules.user.list.User;
import app.shared.modules.user.permission.PermissionAdapter;
import app.shared.modules.user.permission.PermissionItem;
import app.shared.modules.user.permission.PermissionRow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State passes through fields. The submit handler fills the *Value fields, buildPermissionString
 * fills permissionString, and the request objects read both when Volley asks them for parameters.
 */
public class AddUser extends AppCompatActivity {

    /**
     * Either "add" or "update", set once in onCreate; the submit handler uses it to choose between
     * saveUser and updateUser.
     */
    String mode = "";
    /**
     * Set by the spinner listener to the label as shown and lowercased on submit, so "Admin" is
     * sent as "admin".
     */
    String userTypeValue;
    LinearLayout mainLayout;

    String userId, memberId, permissions, sessionLibId;
    /**
     * libraryName and selectedLibId come from the selectedLib preferences and are sent as
     * hostel_name and hostel_id by both saveUser and updateUser.
     */
    String libraryName, selectedLibId;
    /**
     * Copied from the form, trimmed, on each submit. The request parameters are read from these
     * fields, so they hold the values of the submit that passed the checks.
     */
    String userNameValue, phoneValue, emailValue, passwordValue, confirmPasswordValue;

    EditText nameField, phoneField, emailField, passwordField, confirmPasswordField;
    Button submitButton;
    Spinner userTypeSpinner;

    /**
     * buildPermissionString sets each section value to its own name on every call and appends
     * ",flag" items to it. The section name is therefore always element 0 when the string is later
     * split on ','.
     */
    String homePermission = "home", sliderPermission = "slider",
            securityPermission = "security", userPermission = "user",
            planPermission = "plan", taxPermission = "tax",
            memberPermission = "member", smsPermission = "sms",
            invoicePermission = "invoice", exportPermission = "export",
            enquiryPermission = "enquiry", roomPermission = "room", permissionString = "";

    /**
     * Each raw value is overwritten from add_permission at the start of buildPermissionString
     * before it is read, so the starting values here do not reach the request.
     */
    String homeRawPermission = "";
    String sliderRawPermission = "";
    String securityRawPermission = "";
    String userRawPermission = "";
    String planRawPermission = "";
    String taxRawPermission = "";
    String memberRawPermission = "";
    String smsRawPermission = "sms";
    String invoiceRawPermission = "";
    String exportRawPermission = "";
    String enquiryRawPermission = "";
    String roomRawPermission = "";

    ProgressDialog progressDialog;

    /**
     * Set only in update mode, from the "uData" extra. fillForm copies its id into editedUserId,
     * which updateUser sends as u_id; in add mode editedUserId stays "".
     */
    User editedUser;
    String editedUserId = "";
    //for spinner
    ArrayAdapter<String> userTypeAdapter;
    /**
     * Spinner labels. Index 0 is the placeholder that the submit check refuses.
     */
    ArrayList<String> userTypes;

    //for permission listview
    RecyclerView permissionList;
    /**
     * permissionItems holds the fetched entries in reply order, and permissionRows holds the
     * twelve grouped sections built from them for PermissionAdapter.
     */
    List<PermissionRow> permissionRows;
    List<PermissionItem> permissionItems;
    PermissionAdapter permissionAdapter;

    /**
     * Per-section flag lists filled by buildPermissionString from the first joined string. Element
     * 0 of each list is the section name, so size() is one more than the number of flags.
     */
    List<String> homeList;
    List<String> sliderList;
    List<String> securityList;
    List<String> userList;
    List<String> planList;
    List<String> taxList;
    List<String> memberList;
    List<String> smsList;
    List<String> invoiceList;
    List<String> exportList;
    List<String> enquiryList;
    List<String> roomList;
    /**
     * Shown while loadPermissions waits, and hidden again when either the reply or an error
     * arrives.
     */
    ProgressBar permissionProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"");
        setContentView(R.layout.a_add_user);

//remove add_sharedPreference
        SharedPreferences permissionPrefs = getSharedPreferences("add_permission", MODE_PRIVATE);
        // The add_permission keys read by buildPermissionString are cleared, so values kept from
        // an earlier use of this screen are not sent with this form.
        SharedPreferences.Editor editor = permissionPrefs.edit();
        editor.clear();
        editor.apply();
        editor.commit();

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);

        userId = sp.getString("uid", "");
        memberId = sp.getString("muid", "");
        permissions = sp.getString("permission", "");
        sessionLibId = sp.getString("lib_id", "");

        SharedPreferences sp2 = getSharedPreferences("selectedLib", MODE_PRIVATE);
        libraryName = sp2.getString("libName", "");
        selectedLibId = sp2.getString("libId", "");

        nameField = findViewById(R.id.et_uName);
        phoneField = findViewById(R.id.et_uPhone);
        emailField = findViewById(R.id.et_uEmail);
        passwordField = findViewById(R.id.et_uPwd);
        confirmPasswordField = findViewById(R.id.et_ucnfPwd);
        userTypeSpinner = findViewById(R.id.sp_uType);
        submitButton = findViewById(R.id.btn_submit);

        mainLayout = findViewById(R.id.mainll);

        permissionProgress = findViewById(R.id.pbar_perm);
        permissionProgress.setVisibility(View.GONE);

//permission
        permissionList = findViewById(R.id.rv_permission);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        permissionList.setLayoutManager(llm);

        // The spinner adapter must exist before fillForm runs, because fillForm looks up the
        // edited user's type label in it.
        setupUserTypeSpinner();

//set values for editing
        if (getIntent().getSerializableExtra("uData") != null) {

            // A User passed as "uData" puts the screen in update mode; without it the screen adds
            // a new user.
            editedUser = (User) getIntent().getSerializableExtra("uData");

            getSupportActionBar().setTitle("Edit User");

            submitButton.setText("Update");
            mode = "update";

            if (editedUser != null) {
                fillForm();
                // The stored permission string is passed to loadPermissions only when it has at
                // least 12 "~" sections; otherwise the rows start from "". For example,
                // "home,2~slider,2" has 2 sections and gives "".
                String[] perms = editedUser.getPermission().split("~");

                if(perms.length>=12){
                    loadPermissions(editedUser.getPermission());
                }else{
                    loadPermissions("");
                }
            }
        } else {

            getSupportActionBar().setTitle("Add User");
            submitButton.setText("Submit");
            mode = "add";

            loadPermissions("");
        }

        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
                userTypeValue = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView){
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Values are trimmed, so a field that holds only spaces counts as empty.
                userNameValue = nameField.getText().toString().trim();
                emailValue = emailField.getText().toString().trim();
                phoneValue = phoneField.getText().toString().trim();
                passwordValue = passwordField.getText().toString().trim();
                confirmPasswordValue = confirmPasswordField.getText().toString().trim();
                userTypeValue = userTypeValue.toLowerCase();

                // The checks run in this order and stop at the first failure, each with a red
                // snackbar: name, phone, email, a chosen user type, password, then a matching
                // confirmation.
                if (!userNameValue.isEmpty()) {
                    if (!phoneValue.isEmpty()) {
                        // The email only has to be non-empty and contain "@" somewhere; "a@b"
                        // passes and "ab" fails.
                        if (!emailValue.isEmpty() && emailValue.contains("@")) {
                            // Lowercased, the placeholder label is "select user type", so the
                            // case-insensitive comparison rejects it.
                            if (!userTypeValue.equalsIgnoreCase("select user type")) {
                                // A password is required in both modes. fillForm clears both
                                // password fields, so an edit needs a password entered again.
                                if (!passwordValue.isEmpty()) {

                                    if (passwordValue.equals(confirmPasswordValue)) {
                                        submitButton.setClickable(true);

                                        // buildPermissionString must run before the request is
                                        // queued, because getParams reads permissionString when
                                        // Volley builds the body.
                                        buildPermissionString();

                                        if (mode.equals( "add")) {
                                            saveUser();
                                        } else {
                                            updateUser();
                                        }
                                    } else {
                                        submitButton.setClickable(true);
                                        Snackbar snackbar = Snackbar.make(mainLayout, "Password do not match", Snackbar.LENGTH_SHORT);
                                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                                        snackbar.show();
                                    }
                                } else {
                                    submitButton.setClickable(true);
                                    Snackbar snackbar = Snackbar.make(mainLayout, "Enter Password", Snackbar.LENGTH_SHORT);
                                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                                    snackbar.show();
                                }
                            } else {
                                submitButton.setClickable(true);
                                Snackbar snackbar = Snackbar.make(mainLayout, "Select User Type", Snackbar.LENGTH_SHORT);
                                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                                snackbar.show();
                            }
                        } else {
                            submitButton.setClickable(true);
                            Snackbar snackbar = Snackbar.make(mainLayout, "Enter Valid Email", Snackbar.LENGTH_SHORT);
                            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                            snackbar.show();
                        }
                    } else {
                        submitButton.setClickable(true);
                        Snackbar snackbar = Snackbar.make(mainLayout, "Enter Phone", Snackbar.LENGTH_SHORT);
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                        snackbar.show();
                    }
                } else {
                    submitButton.setClickable(true);
                    Snackbar snackbar = Snackbar.make(mainLayout, "Enter Name", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                    snackbar.show();
                }
            }
        });
    }

    /**
     * Fetches every permission entry and lays them out as twelve PermissionRow sections; usrperm
     * gives each section its current value by its "~" position. The entries are read by fixed
     * index from 0 to 49, in the section sizes 12, 3, 2, 3, 3, 3, 9, 2, 2, 2, 4 and 5, so the
     * reply needs at least 50 entries in that order. With fewer entries, get throws
     * IndexOutOfBoundsException, which is outside the JSONException handler. An empty reply builds
     * no rows.
     */
    private void loadPermissions(String usrperm){
        permissionItems = new ArrayList<>();
        permissionProgress.setVisibility(View.VISIBLE);
        permissionList.setVisibility(View.GONE);
        // The params map is left empty, so nothing about the user or the hostel is sent with this
        // request.
        Map<String, String> params = new HashMap<String, String>();
        JsonArrayPostRequest jsArrayRequest = new JsonArrayPostRequest("https://www.app-server.example/api_v1/view_permission.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    //Setting data from response
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Only id and p_name are read; the third PermissionItem value is "" for
                        // every entry.
                        PermissionItem permissionItem = new PermissionItem(
                                jsonObject.getString("id"),
                                jsonObject.getString("p_name"),
                                ""
                        );
                        permissionItems.add(permissionItem);
                    }
                    permissionRows = new ArrayList<>();
                    if (permissionItems.size() > 0) {
                        // cboxArray[n] is the stored value for section n. A usrperm with at least
                        // 12 "~" sections replaces the array with its split; otherwise all 12
                        // slots are set to "" so that every row receives a non-null string.
                        String[] cboxArray = new String[12];
                        if(usrperm!=null&&(!usrperm.isEmpty())&&(usrperm.split("~").length>=12)){
                            cboxArray = usrperm.split("~");
                        }else{
                            for(int x=0;x<12;x++){
                                cboxArray[x]="";
                            }
                        }
                        // Row 0, Home, uses entries 0 to 11 and fills all twelve id and name
                        // slots. Each id has "_2" appended, and the row gets cboxArray[0], the
                        // home section of the stored string.
                        PermissionRow permissionRow0 = new PermissionRow(
                                "Home",
                                permissionItems.get(0).getId() + "_" + "2",
                                permissionItems.get(0).getPerm_name(),
                                permissionItems.get(1).getId() + "_" + "2",
                                permissionItems.get(1).getPerm_name(),
                                permissionItems.get(2).getId() + "_" + "2",
                                permissionItems.get(2).getPerm_name(),
                                permissionItems.get(3).getId() + "_" + "2",
                                permissionItems.get(3).getPerm_name(),
                                permissionItems.get(4).getId() + "_" + "2",
                                permissionItems.get(4).getPerm_name(),
                                permissionItems.get(5).getId() + "_" + "2",
                                permissionItems.get(5).getPerm_name(),
                                permissionItems.get(6).getId() + "_" + "2",
                                permissionItems.get(6).getPerm_name(),
                                permissionItems.get(7).getId() + "_" + "2",
                                permissionItems.get(7).getPerm_name(),
                                permissionItems.get(8).getId() + "_" + "2",
                                permissionItems.get(8).getPerm_name(),
                                permissionItems.get(9).getId() + "_" + "2",
                                permissionItems.get(9).getPerm_name(),
                                permissionItems.get(10).getId() + "_" + "2",
                                permissionItems.get(10).getPerm_name(),
                                permissionItems.get(11).getId() + "_" + "2",
                                permissionItems.get(11).getPerm_name(), AddUser.this,
                                cboxArray[0]);
                        permissionRows.add(permissionRow0);

                        // Row 1, Slider, uses entries 12 to 14 for three slots and fills the other
                        // nine id and name pairs with "". It gets cboxArray[1].
                        PermissionRow permissionRow1 = new PermissionRow(
                                "Slider",
                                permissionItems.get(12).getId() + "_" + "2",
                                permissionItems.get(12).getPerm_name(),
                                permissionItems.get(13).getId() + "_" + "2",
                                permissionItems.get(13).getPerm_name(),
                                permissionItems.get(14).getId() + "_" + "2",
                                permissionItems.get(14).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[1]);
                        permissionRows.add(permissionRow1);

                        // Row 2, Security, uses entries 15 and 16 for two slots, with ten empty
                        // pairs and cboxArray[2].
                        PermissionRow permissionRow2 = new PermissionRow(
                                "Security",
                                permissionItems.get(15).getId() + "_" + "2",
                                permissionItems.get(15).getPerm_name(),
                                permissionItems.get(16).getId() + "_" + "2",
                                permissionItems.get(16).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[2]);
                        permissionRows.add(permissionRow2);

                        // Row 3, User, uses entries 17 to 19 and gets cboxArray[3]. Index 3 is
                        // also the section UserManagment reads for its add item.
                        PermissionRow permissionRow3 = new PermissionRow(
                                "User",
                                permissionItems.get(17).getId() + "_" + "2",
                                permissionItems.get(17).getPerm_name(),
                                permissionItems.get(18).getId() + "_" + "2",
                                permissionItems.get(18).getPerm_name(),
                                permissionItems.get(19).getId() + "_" + "2",
                                permissionItems.get(19).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[3]);
                        permissionRows.add(permissionRow3);

                        // Row 4, Plan, uses entries 20 to 22 and gets cboxArray[4].
                        PermissionRow permissionRow4 = new PermissionRow(
                                "Plan",
                                permissionItems.get(20).getId() + "_" + "2",
                                permissionItems.get(20).getPerm_name(),
                                permissionItems.get(21).getId() + "_" + "2",
                                permissionItems.get(21).getPerm_name(),
                                permissionItems.get(22).getId() + "_" + "2",
                                permissionItems.get(22).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[4]);
                        permissionRows.add(permissionRow4);

                        // Row 5, Tax, uses entries 23 to 25 and gets cboxArray[5]. Index 5 is the
                        // section TaxManagment reads for its add item.
                        PermissionRow permissionRow5 = new PermissionRow(
                                "Tax",
                                permissionItems.get(23).getId() + "_" + "2",
                                permissionItems.get(23).getPerm_name(),
                                permissionItems.get(24).getId() + "_" + "2",
                                permissionItems.get(24).getPerm_name(),
                                permissionItems.get(25).getId() + "_" + "2",
                                permissionItems.get(25).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[5]);
                        permissionRows.add(permissionRow5);

                        // Row 6, Members, uses entries 26 to 34 for nine slots, with three empty
                        // pairs and cboxArray[6].
                        PermissionRow permissionRow6 = new PermissionRow(
                                "Members",
                                permissionItems.get(26).getId() + "_" + "2",
                                permissionItems.get(26).getPerm_name(),
                                permissionItems.get(27).getId() + "_" + "2",
                                permissionItems.get(27).getPerm_name(),
                                permissionItems.get(28).getId() + "_" + "2",
                                permissionItems.get(28).getPerm_name(),
                                permissionItems.get(29).getId() + "_" + "2",
                                permissionItems.get(29).getPerm_name(),
                                permissionItems.get(30).getId() + "_" + "2",
                                permissionItems.get(30).getPerm_name(),
                                permissionItems.get(31).getId() + "_" + "2",
                                permissionItems.get(31).getPerm_name(),
                                permissionItems.get(32).getId() + "_" + "2",
                                permissionItems.get(32).getPerm_name(),
                                permissionItems.get(33).getId() + "_" + "2",
                                permissionItems.get(33).getPerm_name(),
                                permissionItems.get(34).getId() + "_" + "2",
                                permissionItems.get(34).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[6]);
                        permissionRows.add(permissionRow6);

                        // Row 7, SMS, uses entries 35 and 36 and gets cboxArray[7].
                        PermissionRow permissionRow7 = new PermissionRow(
                                "SMS",
                                permissionItems.get(35).getId() + "_" + "2",
                                permissionItems.get(35).getPerm_name(),
                                permissionItems.get(36).getId() + "_" + "2",
                                permissionItems.get(36).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[7]);
                        permissionRows.add(permissionRow7);

                        // Row 8, Invoice, uses entries 37 and 38 and gets cboxArray[8].
                        PermissionRow permissionRow8 = new PermissionRow(
                                "Invoice",
                                permissionItems.get(37).getId() + "_" + "2",
                                permissionItems.get(37).getPerm_name(),
                                permissionItems.get(38).getId() + "_" + "2",
                                permissionItems.get(38).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[8]);
                        permissionRows.add(permissionRow8);

                        // Row 9, Export, uses entries 39 and 40 and gets cboxArray[9].
                        PermissionRow permissionRow9 = new PermissionRow(
                                "Export",
                                permissionItems.get(39).getId() + "_" + "2",
                                permissionItems.get(39).getPerm_name(),
                                permissionItems.get(40).getId() + "_" + "2",
                                permissionItems.get(40).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[9]);
                        permissionRows.add(permissionRow9);

                        // Row 10, Enquiry, uses entries 41 to 44 for four slots and gets
                        // cboxArray[10].
                        PermissionRow permissionRow10 = new PermissionRow(
                                "Enquiry",
                                permissionItems.get(41).getId() + "_" + "2",
                                permissionItems.get(41).getPerm_name(),
                                permissionItems.get(42).getId() + "_" + "2",
                                permissionItems.get(42).getPerm_name(),
                                permissionItems.get(43).getId() + "_" + "2",
                                permissionItems.get(43).getPerm_name(),
                                permissionItems.get(44).getId() + "_" + "2",
                                permissionItems.get(44).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[10]);
                        permissionRows.add(permissionRow10);

                        // Row 11, Rooms, uses entries 45 to 49 for five slots and gets
                        // cboxArray[11]; entry 49 is the last one read.
                        PermissionRow permissionRow11 = new PermissionRow(
                                "Rooms",
                                permissionItems.get(45).getId() + "_" + "2",
                                permissionItems.get(45).getPerm_name(),
                                permissionItems.get(46).getId() + "_" + "2",
                                permissionItems.get(46).getPerm_name(),
                                permissionItems.get(47).getId() + "_" + "2",
                                permissionItems.get(47).getPerm_name(),
                                permissionItems.get(48).getId() + "_" + "2",
                                permissionItems.get(48).getPerm_name(),
                                permissionItems.get(49).getId() + "_" + "2",
                                permissionItems.get(49).getPerm_name(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                AddUser.this,
                                cboxArray[11]);
                        permissionRows.add(permissionRow11);


                    }
                    // The adapter is set even when no rows were built, so an empty reply shows an
                    // empty list.
                    permissionAdapter = new PermissionAdapter(permissionRows);
                    permissionList.setAdapter(permissionAdapter);
                    permissionProgress.setVisibility(View.GONE);
                    permissionList.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar snackbar = Snackbar.make(mainLayout, "Error Loading Data", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error only the progress bar is hidden; the list was set to GONE when loading
                // started and stays hidden.
                Snackbar snackbar = Snackbar.make(mainLayout, "" + volleyError, Snackbar.LENGTH_SHORT);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                snackbar.show();
                permissionProgress.setVisibility(View.GONE);
            }
        }, params);
        // This policy gives one attempt with a 30000 ms timeout, because retry rethrows the error;
        // any failure goes straight to the error listener.
        jsArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(jsArrayRequest);
    }

    /**
     * Back returns to UserManagment with a slide animation and closes this form, in either mode.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(AddUser.this, UserManagment.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Posts a new user, built from the checked fields and permissionString, to add_user.php. A
     * reply of "1", trimmed and in any case, returns to UserManagment. A blank or whitespace-only
     * reply shows "Server Not Responding", and any other text shows "Error Creating".
     */
    final void saveUser(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/api_v1/" + "add_user.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Trimming first means a reply of only spaces or newlines is handled here as no
                // response.
                if (response.trim().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                    snackbar.show();
                    progressDialog.dismiss();
                } else {
                    try {
                        if (response.trim().equalsIgnoreCase("1")) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(AddUser.this, UserManagment.class);
                            startActivity(intent);
                            finish();
                            Snackbar snackbar = Snackbar.make(mainLayout, "User Added", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(mainLayout, "Error Creating", Snackbar.LENGTH_SHORT);
                            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                            snackbar.show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e2) {
                        Snackbar snackbar = Snackbar.make(mainLayout, "Enable to load data", Snackbar.LENGTH_SHORT);
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                        snackbar.show();
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Snackbar snackbar = Snackbar.make(mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                snackbar.show();
                progressDialog.dismiss();
            }
        }){
            // Volley calls getParams when it encodes the form body, so the values come from the
            // fields as set by the submit handler. memberId is sent as muid, and permissionString
            // as permission.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name",userNameValue);
                params.put("phone",phoneValue);
                params.put("email",emailValue);
                params.put("type",userTypeValue);
                params.put("muid",memberId);
                params.put("password",passwordValue);
                params.put("hostel_id",selectedLibId);
                params.put("hostel_name",libraryName);
                params.put("permission",permissionString);
                return params;
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Posts the edited user to update_user.php with action "update" and u_id taken from
     * editedUserId; UserManagment posts action "deactive" to the same script. A reply of "1",
     * trimmed and in any case, returns to UserManagment.
     */
    final void updateUser(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-server.example/api_v1/" + "update_user.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Only a reply with no characters at all closes the dialog without a message. A
                // reply of spaces is not empty, is "" after trim, and so shows "Error Updating".
                if(response.isEmpty()){
                    progressDialog.dismiss();
                }
                else{
                    try {
                        if(response.trim().equalsIgnoreCase("1")){
                            progressDialog.dismiss();
                            Intent intent = new Intent(AddUser.this, UserManagment.class);
                            startActivity(intent);
                            finish();
                            Snackbar.make(mainLayout, "User Updated", Snackbar.LENGTH_SHORT).show();
                        }
                        else {
                            progressDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mainLayout, "Error Updating", Snackbar.LENGTH_SHORT);
                            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                            snackbar.show();
                        }
                    } catch (Exception e2) {
                        Snackbar snackbar = Snackbar.make(mainLayout, "Enable to load data", Snackbar.LENGTH_SHORT);
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                        snackbar.show();
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Snackbar snackbar = Snackbar.make(mainLayout, "Server Not Responding", Snackbar.LENGTH_SHORT);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.RED);
                snackbar.show();
                progressDialog.dismiss();
            }
        }){
            // Some names differ from saveUser: the type is sent as u_type and the password as pwd,
            // and "action" is added.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","update");
                params.put("name",userNameValue);
                params.put("email",emailValue);
                params.put("u_type",userTypeValue);
                params.put("u_id",editedUserId);
                params.put("hostel_id",selectedLibId);
                params.put("hostel_name",libraryName);
                params.put("permission",permissionString);
                params.put("pwd",passwordValue);
                params.put("phone",phoneValue);
                return params;
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 30000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    //set values in edittexts when editing
    private void fillForm(){

        // editedUserId is taken here, so updateUser has the id only when fillForm has run in
        // update mode.
        editedUserId = editedUser.getId();
        String mname = editedUser.getName();
        String mphone = editedUser.getPhone();
        String mtype = editedUser.getType();
        String memail = editedUser.getEmail();

        nameField.setText(mname);
        phoneField.setText(mphone);
        emailField.setText(memail);
        passwordField.setText("");
        confirmPasswordField.setText("");
        nameField.setSelection(nameField.getText().length());
        phoneField.setSelection(phoneField.getText().length());
        emailField.setSelection(emailField.getText().length());
        passwordField.setSelection(passwordField.getText().length());
        confirmPasswordField.setSelection(confirmPasswordField.getText().length());

        // Any type other than "admin", in any case, selects Operator; for example, "operator" or
        // "staff" both give Operator. A null type leaves the spinner on the placeholder.
        // getPosition searches userTypes for the exact label.
        if(mtype!=null){
            if(mtype.equalsIgnoreCase("admin")){
                mtype = "Admin";
                int spinnerPosition = userTypeAdapter.getPosition(mtype);
                userTypeSpinner.setSelection(spinnerPosition);
            }else{
                mtype = "Operator";
                int spinnerPosition = userTypeAdapter.getPosition(mtype);
                userTypeSpinner.setSelection(spinnerPosition);
            }
        }

    }

    /**
     * Builds permissionString in two passes. The first pass reads each section's raw list from
     * add_permission and removes repeated entries with uniqueCsv. For each entry it appends the
     * text after its last "_" as a flag, or ",2" when the section is empty. For example, raw home
     * "4_1,5_1,4_1" becomes "home,1,1". The twelve sections are joined with "~" in the fixed order
     * that loadPermissions, TaxManagment and UserManagment index. The second pass splits that
     * string again and, for some sections whose flag count lies in a set range, puts a full run of
     * "1" flags in place of the section before joining again.
     */
    final void  buildPermissionString(){
        SharedPreferences sp = getSharedPreferences("add_permission", MODE_PRIVATE);
        homeRawPermission = sp.getString("home_per","");
        sliderRawPermission = sp.getString("slider_per","");
        securityRawPermission = sp.getString("security_per","");
        userRawPermission = sp.getString("user_per","");
        planRawPermission = sp.getString("plan_per","");
        taxRawPermission = sp.getString("tax_per","");
        memberRawPermission = sp.getString("member_per","");
        smsRawPermission = sp.getString("sms_per","");
        invoiceRawPermission = sp.getString("invoice_per","");
        exportRawPermission = sp.getString("export_per","");
        enquiryRawPermission = sp.getString("enquiry_per","");
        roomRawPermission = sp.getString("room_per","");

        // Started again from the names, so a submit after a refused one does not append twice.
        homePermission = "home"; sliderPermission = "slider"; securityPermission = "security";
        userPermission = "user"; planPermission = "plan"; taxPermission = "tax";
        memberPermission = "member"; smsPermission = "sms"; invoicePermission = "invoice";
        exportPermission = "export"; enquiryPermission = "enquiry"; roomPermission = "room";

        // Home section, index 0. An empty raw value gives "home,2"; raw "3_1,3_1" leaves "3_1"
        // after uniqueCsv and gives "home,1".
        if(!homeRawPermission.isEmpty()){
            String homeUnique = uniqueCsv(homeRawPermission);
            String[] arr = homeUnique.split(",");
            for (String arr1 : arr) {
                // For an entry without "_", lastIndexOf returns -1 and substring(0) appends the
                // whole entry; for example, "x" adds ",x".
                int a = arr1.lastIndexOf("_");
                homePermission += "," + arr1.substring(a + 1);
            }
        }else{
            homePermission += ",2";
        }

        if(!sliderRawPermission.isEmpty()){
            String slidUnique = uniqueCsv(sliderRawPermission);
            String[] arr = slidUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                sliderPermission += "," + arr1.substring(a + 1);
            }
        }else{
            sliderPermission += ",2";
        }

        if(!securityRawPermission.isEmpty()){
            String secUnique = uniqueCsv(securityRawPermission);
            String[] arr = secUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                securityPermission += "," + arr1.substring(a + 1);
            }
        }else{
            securityPermission += ",2";
        }

        // User section, index 3 of the joined string, the one UserManagment reads to show its add
        // item.
        if(!userRawPermission.isEmpty()){
            String useUnique = uniqueCsv(userRawPermission);
            String[] arr = useUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                userPermission += "," + arr1.substring(a + 1);
            }
        }else{
            userPermission += ",2";
        }

        if(!planRawPermission.isEmpty()){
            String planUnique = uniqueCsv(planRawPermission);
            String[] arr = planUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                planPermission += "," + arr1.substring(a + 1);
            }
        }else{
            planPermission += ",2";
        }

        // Tax section, index 5 of the joined string, the one TaxManagment reads to show its add
        // item.
        if(!taxRawPermission.isEmpty()){
            String taxUnique = uniqueCsv(taxRawPermission);
            String[] arr = taxUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                taxPermission += "," + arr1.substring(a + 1);
            }
        }else{
            taxPermission += ",2";
        }

        if(!memberRawPermission.isEmpty()){
            String memberUnique = uniqueCsv(memberRawPermission);
            String[] arr = memberUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                memberPermission += "," + arr1.substring(a + 1);
            }
        }else{
            memberPermission += ",2";
        }

        if(!smsRawPermission.isEmpty()){
            String smsUnique = uniqueCsv(smsRawPermission);
            String[] arr = smsUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                smsPermission += "," + arr1.substring(a + 1);
            }
        }else{
            smsPermission += ",2";
        }

        if(!invoiceRawPermission.isEmpty()){
            String invoiceUnique = uniqueCsv(invoiceRawPermission);
            String[] arr = invoiceUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                invoicePermission += "," + arr1.substring(a + 1);
            }
        }else{
            invoicePermission += ",2";
        }

        if(!exportRawPermission.isEmpty()){
            String exportUnique = uniqueCsv(exportRawPermission);
            String[] arr = exportUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                exportPermission += "," + arr1.substring(a + 1);
            }
        }else{
            exportPermission += ",2";
        }

        if(!enquiryRawPermission.isEmpty()){
            String enquiryUnique = uniqueCsv(enquiryRawPermission);
            String[] arr = enquiryUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                enquiryPermission += "," + arr1.substring(a + 1);
            }
        }else{
            enquiryPermission += ",2";
        }

        if(!roomRawPermission.isEmpty()){
            String roomUnique = uniqueCsv(roomRawPermission);
            String[] arr = roomUnique.split(",");
            for (String arr1 : arr) {
                int a = arr1.lastIndexOf("_");
                roomPermission += "," + arr1.substring(a + 1);
            }
        }else{
            roomPermission += ",2";
        }

        // First join, in the fixed section order. Each section holds at least its name and one
        // flag, so the split below yields at least the twelve parts it indexes.
        permissionString = homePermission + "~" + sliderPermission + "~" + securityPermission + "~" + userPermission + "~" + planPermission +
                "~" + taxPermission + "~" + memberPermission + "~" + smsPermission + "~" + invoicePermission + "~" + exportPermission +
                "~" + enquiryPermission + "~" + roomPermission;

        String[] tArr = permissionString.split("~");

        // Each list keeps the section name as element 0; for example, "home,1,1" gives a list of
        // size 3.
        homeList = new ArrayList<String>(Arrays.asList(tArr[0].split(",")));
        sliderList = new ArrayList<String>(Arrays.asList(tArr[1].split(",")));
        securityList = new ArrayList<String>(Arrays.asList(tArr[2].split(",")));
        userList = new ArrayList<String>(Arrays.asList(tArr[3].split(",")));
        planList = new ArrayList<String>(Arrays.asList(tArr[4].split(",")));
        taxList = new ArrayList<String>(Arrays.asList(tArr[5].split(",")));
        memberList = new ArrayList<String>(Arrays.asList(tArr[6].split(",")));
        smsList = new ArrayList<String>(Arrays.asList(tArr[7].split(",")));
        invoiceList = new ArrayList<String>(Arrays.asList(tArr[8].split(",")));
        exportList = new ArrayList<String>(Arrays.asList(tArr[9].split(",")));
        enquiryList = new ArrayList<String>(Arrays.asList(tArr[10].split(",")));
        roomList = new ArrayList<String>(Arrays.asList(tArr[11].split(",")));

        // Home with 2 to 11 flags (list size 3 to 12) becomes twelve "1" flags. A single flag such
        // as "home,2" is kept, and so are 12 or more flags.
        if(homeList.size()>2&&homeList.size()<13){
            homePermission = "home" + "," + "1" + "," + "1" + "," + "1" + "," + "1" + "," + "1" +
                    "," + "1" + "," + "1" + "," + "1" + "," + "1" + "," + "1" + "," + "1" + "," + "1";
        }

        // Slider with exactly 2 flags (size 3) becomes three "1" flags; 1 or 3 flags are kept.
        if(sliderList.size()>2&&sliderList.size()<4){
            sliderPermission = "slider" + "," + "1" + "," + "1" + "," + "1";
        }

        if(securityList.size()>2&&securityList.size()<2){
            securityPermission = "security" + "," + "1";
        }

        // User with exactly 2 flags (size 3) becomes "user,1,1,1".
        if(userList.size()>2&&userList.size()<4){
            userPermission = "user" + "," + "1" + "," + "1" + "," + "1";
        }

        // Plan with exactly 2 flags (size 3) becomes three "1" flags.
        if(planList.size()>2&&planList.size()<4){
            planPermission = "plan" + "," + "1" + "," + "1" + "," + "1";
        }

        // Tax with exactly 2 flags (size 3) becomes "tax,1,1,1", which TaxManagment then reads as
        // showing its add item.
        if(taxList.size()>2&&taxList.size()<4){
            taxPermission = "tax" + "," + "1" + "," + "1" + "," + "1";
        }

        // Member with 2 to 8 flags (size 3 to 9) becomes nine "1" flags.
        if(memberList.size()>2&&memberList.size()<10){
            memberPermission = "member" + "," + "1" + "," + "1" + "," + "1" + "," + "1" +
                    "," + "1" + "," + "1" + "," + "1" + "," + "1" + "," + "1";
        }

        if(smsList.size()>2&&smsList.size()<3){
            smsPermission = "sms" + "," + "1" + "," + "1";
        }

        if(invoiceList.size()>2&&invoiceList.size()<2){
            invoicePermission = "invoice" + "," + "1";
        }

        if(exportList.size()>2&&exportList.size()<2){
            exportPermission = "export" + "," + "1";
        }

        // Enquiry with 2 or 3 flags (size 3 or 4) becomes four "1" flags.
        if(enquiryList.size()>2&&enquiryList.size()<5){
            enquiryPermission = "enquiry" + "," + "1" + "," + "1" + "," + "1" + "," + "1";
        }

        // Room with 2 to 4 flags (size 3 to 5) becomes five "1" flags.
        if(roomList.size()>2&&roomList.size()<6){
            roomPermission = "room" + "," + "1" + "," + "1" + "," + "1" + "," + "1" + "," + "1";
        }

        // Second join, including any replaced sections; this is the value saveUser and updateUser
        // send as permission.
        permissionString = homePermission + "~" + sliderPermission + "~" + securityPermission + "~" + userPermission + "~" + planPermission +
                "~" + taxPermission + "~" + memberPermission + "~" + smsPermission + "~" + invoicePermission + "~" + exportPermission +
                "~" + enquiryPermission + "~" + roomPermission;
    }

    /**
     * Labels in order are the placeholder, Admin and Operator. fillForm selects Admin or Operator
     * by these exact labels, and the submit check refuses the placeholder.
     */
    private void setupUserTypeSpinner(){
        userTypes = new ArrayList<>();
        userTypes.add("Select User Type");
        userTypes.add("Admin");
        userTypes.add("Operator");
        userTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item,userTypes);
        userTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        userTypeSpinner.setAdapter(userTypeAdapter);
    }

    /**
     * Removes repeated comma-separated entries and keeps the first of each, in its original order.
     * The LinkedHashSet prints as "[a, b]"; the regex strips the outer brackets, and each ", "
     * becomes ",". For example, "a,b,a" gives "[a, b]" and then "a,b".
     */
    public String uniqueCsv(String csv) {
        Set<String> arr = new LinkedHashSet<String>(Arrays.asList(csv.split(",")));
        String join = arr.toString();
        csv = join.replaceAll("(^\\[|\\]$)", "").replace(", ", ",");
        return csv;
    }


}
