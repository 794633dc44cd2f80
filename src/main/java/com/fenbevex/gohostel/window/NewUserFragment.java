package com.fenbevex.gohostel.window;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ApiUrls;
import com.fenbevex.gohostel.helper.BaseRetryPolicy;

import java.util.HashMap;
import java.util.Map;

/** The "New" tab of LoginActivity: signs up a new owner (register.php), then signs in as ExistingUserFragment does. */
public class NewUserFragment extends Fragment {
    EditText nameEdit, emailEdit, phoneEdit, passwordEdit, confirmPasswordEdit;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user, container, false);
        nameEdit = view.findViewById(R.id.et_regName);
        emailEdit = view.findViewById(R.id.et_regEmail);
        phoneEdit = view.findViewById(R.id.et_regPhone);
        passwordEdit = view.findViewById(R.id.et_regPwd);
        confirmPasswordEdit = view.findViewById(R.id.et_regCnfPwd);
        view.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void register() {
        final String name = nameEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (name.isEmpty()) {
            nameEdit.setError("Enter Name");
            nameEdit.requestFocus();
        } else if (email.isEmpty() || !email.contains("@")) {
            emailEdit.setError("Enter Valid Email");
            emailEdit.requestFocus();
        } else if (phone.isEmpty()) {
            phoneEdit.setError("Enter Phone");
            phoneEdit.requestFocus();
        } else if (password.isEmpty()) {
            passwordEdit.setError("Enter Password");
            passwordEdit.requestFocus();
        } else if (!password.equals(confirmPassword)) {
            confirmPasswordEdit.setError("Password do not match");
            confirmPasswordEdit.requestFocus();
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Creating account...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.BASE_URL + "register.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    ExistingUserFragment.answerReceived(getActivity(), response);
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
                    params.put("name", name);
                    params.put("email", email);
                    params.put("phone", phone);
                    params.put("password", password);
                    return params;
                }
            };
            request.setRetryPolicy(new BaseRetryPolicy());
            Volley.newRequestQueue(getActivity()).add(request);
        }
    }
}
