/*
 * Shows one image full screen. The title comes from the intent extra "name" and the image URL from
 * "img". Picasso loads the image with both memory and network caching turned off, so the image is
 * fetched again every time the screen opens. Both the up button and the back button close the
 * activity.
 */
package com.fenbevex.gohostel.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fenbevex.gohostel.R;

public class FullScreenActivity extends AppCompatActivity {

    ImageView ivFull;

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is finished before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_full_screen);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ivFull = (ImageView) findViewById(R.id.iv_full);

        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("img");
        String title = intent.getStringExtra("name");
        getSupportActionBar().setTitle(title);

        // load the image without memory or network caching
        RequestCreator request = Picasso.with(this).load(imgUrl);
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.networkPolicy(NetworkPolicy.NO_CACHE);
        // Both callbacks are empty, so if the load fails the image view is simply left as it was.
        request.into(ivFull, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

    }
}
