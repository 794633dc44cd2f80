/*
 * Shows a fixed notice screen with a connection-lost image, loaded through Picasso, and the
 * expire_app string resource, after the shared activity setup with the "tool" option.
 */
package com.fenbevex.gohostel.dashborad.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenbevex.gohostel.R;
import com.squareup.picasso.Picasso;
import com.fenbevex.gohostel.helper.ActivityHelper;

public class ExpireApp extends AppCompatActivity {
    TextView t1content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this,"tool");
        setContentView(R.layout.a_expire_app);
        ImageView imageView = (ImageView)findViewById(R.id.image);
        Picasso.with(this).load(R.drawable.connection_lost).into(imageView);
        t1content = (TextView)findViewById(R.id.content);
        t1content.setText(getString(R.string.expire_app));
    }

    /**
     * Left empty and without calling super, so pressing back does nothing and the user cannot
     * leave this screen that way.
     */
    @Override
    public void onBackPressed() {

    }
}
