package com.fenbevex.gohostel.member.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a message, and a receipt or invoice file when one is given, to a phone number on WhatsApp
 * (for the screens that share bills, and the help chat).
 */
public class ReceiptHelper {

    private final Activity activity;

    public ReceiptHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * type names what is sent ("help", ...) and becomes the share's subject. Without a file the
     * chat with phone opens with message typed in; with one, the file is shared to that chat.
     * whatsappPackage picks the app (null for WhatsApp itself). Without the app the store page
     * for it opens.
     */
    public void sendWhatsAppMessage(String type, File file, String phone, String message, String whatsappPackage) {
        String appPackage = whatsappPackage == null ? "com.whatsapp" : whatsappPackage;
        Intent intent;
        if (file == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phone
                    + "&text=" + Uri.encode(message)));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType(file.getName().endsWith(".pdf") ? "application/pdf" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, "com.fenbevex.gohostel.fileProvider", file));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra("jid", phone + "@s.whatsapp.net");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, type);
        intent.setPackage(appPackage);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        }
    }
}
