package com.fenbevex.gohostel.dashborad.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.helper.ToolbarHelper;

public class ExpireApp extends AppCompatActivity {
    TextView t1content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setupToolbar(this,"tool");
        setContentView(R.layout.a_expire_app);
        ImageView imageView = (ImageView)findViewById(R.id.image);
        c.i.a.C.a(this).a(R.drawable.connection_lost).a(imageView);
        t1content = (TextView)findViewById(R.id.content);
        t1content.setText(getString(R.string.expire_app));
    }

    /**
     * Back presses are swallowed without calling super, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
