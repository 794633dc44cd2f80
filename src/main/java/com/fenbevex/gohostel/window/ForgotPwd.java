/*
 * Password-reset screen. A click on the submit button goes to a listener built with this activity.
 * sendResetRequest shows a progress dialog and posts a request to the reset endpoint. That request
 * and its response and error listeners also receive the activity. hideKeyboard closes the soft
 * keyboard for whichever view has focus.
 */
package com.fenbevex.gohostel.window;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.fenbevex.gohostel.R;

public class ForgotPwd extends AppCompatActivity {
    EditText email;
    String user;
    ProgressDialog progress;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_forgot_pwd);
        getSupportActionBar().setTitle("Forgot Password");
        email=(EditText)findViewById(R.id.et_forgotemail);
        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(new SubmitClickListener(this));

    }

    /**
     * Package-private and final so the collaborating listener classes can trigger the request.
     */
    final void sendResetRequest(){
        progress=new ProgressDialog(this);
        progress.setMessage("please wait...");
        progress.show();
        ForgotPasswordRequest request=new ForgotPasswordRequest(this,Request.Method.POST,"https://www.dormapp.example/api_v1/forgotpass.php",new ResetResponseListener(this),new ResetErrorListener(this));
        // The queue is created from the base context rather than from the activity.
        Volley.newRequestQueue(getBaseContext()).add(request);
    }
    //Keyboard auto hide
    final void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, so this call needs a focused view.
        inputMethodManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
