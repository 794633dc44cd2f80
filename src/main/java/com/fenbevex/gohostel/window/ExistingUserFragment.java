package com.fenbevex.gohostel.window;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.dashborad.activity.MainActivity;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;
import com.fenbevex.gohostel.member.userLogin.MemDash;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The "Existing" tab of LoginActivity: sign-in of an owner or staff user, or of a member. */
public class ExistingUserFragment extends Fragment {
    EditText usernameEdit, passwordEdit;
    RadioButton memberRadio;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_existing_user, container, false);
        usernameEdit = view.findViewById(R.id.et_loginEmail);
        passwordEdit = view.findViewById(R.id.et_loginPwd);
        memberRadio = view.findViewById(R.id.rb_member);
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.tv_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgotPwd.class));
            }
        });
        return view;
    }

    private void login() {
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (username.isEmpty()) {
            usernameEdit.setError("Enter Email or Phone");
            usernameEdit.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            passwordEdit.setError("Enter Password");
            passwordEdit.requestFocus();
            return;
        }
        final String type = memberRadio.isChecked() ? "member" : "owner";
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Signing in...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                answerReceived(getActivity(), response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Server Not Responding", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("type", type);
                return params;
            }
        };
        request.setRetryPolicy(new BaseRetryPolicy());
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Reads a login.php or register.php answer: {"status":"success","type":"owner"|"member",...}
     * or {"status":"error","message":...}. On success every other value is stored under its own
     * key, in "memDetails" for a member (opens MemDash; the member's hostel also goes to "selectedLib"
     * and its muid to "appSession") or in "appSession" otherwise (opens MainActivity).
     */
    static void answerReceived(Activity activity, String response) {
        try {
            JSONObject answer = new JSONObject(response);
            if (!answer.getString("status").equals("success")) {
                Toast.makeText(activity, answer.optString("message", "Sign in failed"), Toast.LENGTH_LONG).show();
                return;
            }
            boolean member = answer.optString("type").equals("member");
            SharedPreferences.Editor editor = activity.getSharedPreferences(member ? "memDetails" : "appSession",
                    Context.MODE_PRIVATE).edit();
            Iterator<String> keys = answer.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                editor.putString(key, answer.getString(key));
            }
            if (member) {
                editor.putString("member", "yes");
                // the member's hostel and its owner's id, where the invoice screen reads them
                activity.getSharedPreferences("selectedLib", Context.MODE_PRIVATE).edit().putString("libId", answer.optString("hostel_id"))
                        .putString("libName", answer.optString("hostel_name")).apply();
                activity.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit().putString("muid", answer.optString("muid")).apply();
            }
            editor.apply();
            activity.startActivity(new Intent(activity, member ? MemDash.class : MainActivity.class));
            activity.finish();
        } catch (JSONException e) {
            Toast.makeText(activity, "Something went wrong, try again later", Toast.LENGTH_LONG).show();
        }
    }
}
