package com.fenbevex.gohostel.complaint.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;
import com.fenbevex.gohostel.helper.JsonArrayPostRequest;

import org.json.JSONArray;

import java.util.Map;

import core.shared.modules.complaint.media.ImagePicker;

/**
 * The dialog that writes a complaint or a reply: its text and an optional image (Base64) are added
 * to params and posted to complaint_details.php; once stored the dialog closes and onSent runs.
 * With askContact it also asks for a name and phone, kept in "appComp" (cName, cPhone).
 */
class ComplaintForm implements View.OnClickListener, ImagePicker.Callback, Response.Listener<JSONArray>,
        Response.ErrorListener {

    private final Activity activity;
    private final ImagePicker imagePicker;
    private final int requestCode;
    private final String title;
    private final Map<String, String> params;
    private final boolean askContact;
    private final Runnable onSent;
    private AlertDialog dialog;
    private EditText nameField, phoneField, textField;
    private ImageView imageView;
    private String image = "";

    ComplaintForm(Activity activity, ImagePicker imagePicker, int requestCode, String title,
                  Map<String, String> params, boolean askContact, Runnable onSent) {
        this.activity = activity;
        this.imagePicker = imagePicker;
        this.requestCode = requestCode;
        this.title = title;
        this.params = params;
        this.askContact = askContact;
        this.onSent = onSent;
    }

    void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_complaint, null);
        nameField = view.findViewById(R.id.et_cname);
        phoneField = view.findViewById(R.id.et_cphone);
        textField = view.findViewById(R.id.et_complain);
        imageView = view.findViewById(R.id.iv_cimage);
        imageView.setVisibility(View.GONE);
        nameField.setVisibility(askContact ? View.VISIBLE : View.GONE);
        phoneField.setVisibility(askContact ? View.VISIBLE : View.GONE);
        nameField.setText(activity.getSharedPreferences("appComp", Context.MODE_PRIVATE).getString("cName", ""));
        phoneField.setText(activity.getSharedPreferences("appComp", Context.MODE_PRIVATE).getString("cPhone", ""));
        view.findViewById(R.id.btn_cimage).setOnClickListener(this);
        view.findViewById(R.id.btn_csend).setOnClickListener(this);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cimage) {
            imagePicker.pickImage(requestCode, this);
        } else {
            send();
        }
    }

    private void send() {
        String name = nameField.getText().toString();
        String phone = phoneField.getText().toString();
        String text = textField.getText().toString();
        if (askContact && name.isEmpty()) {
            nameField.setError("Enter Name");
            nameField.requestFocus();
            return;
        }
        if (askContact && phone.isEmpty()) {
            phoneField.setError("Enter Phone No.");
            phoneField.requestFocus();
            return;
        }
        if (text.isEmpty()) {
            textField.setError("Enter Complaint");
            textField.requestFocus();
            return;
        }
        if (askContact) {
            activity.getSharedPreferences("appComp", Context.MODE_PRIVATE).edit()
                    .putString("cName", name).putString("cPhone", phone).apply();
            params.put("name", name);
            params.put("mobile", phone);
        }
        params.put("complain", text);
        params.put("image", image);
        Request<JSONArray> request = new JsonArrayPostRequest(ApiUrls.COMPLAINT_DETAILS, this, this, params);
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(activity).add(request);
    }

    @Override
    public void onImagePicked(Bitmap bitmap, String base64) {
        image = base64;
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONArray response) {
        dialog.dismiss();
        Toast.makeText(activity, "Complaint sent", Toast.LENGTH_SHORT).show();
        onSent.run();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
    }
}
