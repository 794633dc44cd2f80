package com.fenbevex.gohostel.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Gets an image for an activity: starts the gallery or the camera for a result (asking for the
 * camera permission first) and, when the activity passes its onActivityResult on here, hands the
 * image to the waiting onImageResult as a Uri.
 */
public class ActivityResultHelper {

    /** Told the Uri of the image that was picked or taken. */
    public interface onImageResult {
        void setResult(Uri result);
    }

    private static final int PICK_IMAGE = 7001;

    private final Activity activity;
    private int pendingRequestCode = -1;
    private onImageResult pendingResult;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the gallery; the chosen image goes to result. */
    public void pickImage(onImageResult result) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, PICK_IMAGE, result);
    }

    /**
     * Starts action (the camera for MediaStore.ACTION_IMAGE_CAPTURE) under requestCode. Without the
     * camera permission it is asked for under permissionCode instead, and the user taps again once
     * it is granted. The image goes to a new resultClassName (an onImageResult made with the
     * activity). A non-empty type is set on the intent and a non-empty chooserTitle shows a chooser.
     */
    public void requestImage(String action, int requestCode, int permissionCode, String resultClassName,
                             String chooserTitle, String type) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, permissionCode);
            return;
        }
        Intent intent = new Intent(action);
        if (!type.isEmpty()) {
            intent.setType(type);
        }
        if (!chooserTitle.isEmpty()) {
            intent = Intent.createChooser(intent, chooserTitle);
        }
        start(intent, requestCode, createResult(resultClassName));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequestCode || pendingResult == null) {
            return;
        }
        onImageResult result = pendingResult;
        pendingResult = null;
        pendingRequestCode = -1;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // The camera without an output file answers with a small bitmap in the "data" extra.
        if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            uri = saveToCache((Bitmap) data.getExtras().get("data"));
        }
        if (uri != null) {
            result.setResult(uri);
        }
    }

    private void start(Intent intent, int requestCode, onImageResult result) {
        pendingRequestCode = requestCode;
        pendingResult = result;
        activity.startActivityForResult(intent, requestCode);
    }

    private onImageResult createResult(String className) {
        try {
            for (Constructor<?> constructor : Class.forName(className).getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0].isInstance(activity)) {
                    constructor.setAccessible(true);
                    return (onImageResult) constructor.newInstance(activity);
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.e("ActivityResultHelper", "No image result " + className, e);
        }
        return null;
    }

    private Uri saveToCache(Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e("ActivityResultHelper", "Image not saved", e);
            return null;
        }
    }
}
