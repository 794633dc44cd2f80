package core.shared.modules.complaint.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the gallery for a complaint: the activity passes its result on to
 * onActivityResult, which hands the image and its Base64 (the form VComplain decodes) to the callback.
 */
public class ImagePicker {

    /** Told the picked image and its Base64. */
    public interface Callback {
        void onImagePicked(Bitmap bitmap, String base64);
    }

    private final Activity activity;
    private Callback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void pickImage(int requestCode, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode != Activity.RESULT_OK || result == null || result.getData() == null || callback == null) {
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(result.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            callback.onImagePicked(bitmap, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
