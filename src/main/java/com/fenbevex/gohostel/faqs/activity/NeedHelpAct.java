package com.fenbevex.gohostel.faqs.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ActivityHelper;

/** The drawer's Help screen: common questions and their answers. Up and back return. */
public class NeedHelpAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, "");
        setContentView(R.layout.a_need_help);
        getSupportActionBar().setTitle("Need Help");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
