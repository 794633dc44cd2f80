package com.fenbevex.gohostel.homeslider.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenbevex.gohostel.helper.ActivityResultHelper;

import java.io.IOException;
import java.io.InputStream;

/** Picks the slide's image from the gallery and shows it, with the control to remove it. */
class AddImageClickListener implements View.OnClickListener, ActivityResultHelper.onImageResult {

    private final AAddSlider activity;

    AddImageClickListener(AAddSlider activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activityResultHelper.pickImage(this);
    }

    @Override
    public void setResult(Uri result) {
        try (InputStream in = activity.getContentResolver().openInputStream(result)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Toast.makeText(activity, "Not an image", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.selectedBitmap = bitmap;
            activity.uploadImage.setImageBitmap(bitmap);
            activity.cancelImage.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            Toast.makeText(activity, "Image could not be read", Toast.LENGTH_SHORT).show();
        }
    }
}
