/*
 * Starts a camera or gallery activity for a picture or video and returns a file path. onCreate
 * builds the request and starts it with request code 1. onActivityResult turns the reply into a
 * path and sets the result, using getPath to resolve a Uri through the content resolver. Every
 * reply, failure included, ends with finish().
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picks a picture or video for RedMailActivity, with no screen of its own. Extras:
 * "attachmentType" (0 = video, 1 = picture) and "getAttachmentMode" (1 = camera, 0 = gallery).
 * Returns RESULT_OK with the file path in "imageUri".
 */
public class AttachmentPicker extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the request started earlier is still pending and its reply arrives in
        // onActivityResult, so starting it again would open a second picker.
        if (savedInstanceState != null) return;
        try {
            // A missing attachmentType defaults to 1, so the picture branch is taken. A missing
            // getAttachmentMode defaults to 0, the gallery.
            boolean isVideo = getIntent().getIntExtra("attachmentType", 1) == 0;
            Intent intent;
            if (getIntent().getIntExtra("getAttachmentMode", 0) == 1) {
                intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_PICK, isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, 1);
        } catch (Exception ex) {
            // If no app handles the intent, startActivityForResult throws and the activity closes
            // with no result set, which the caller receives as RESULT_CANCELED.
            Helper.Err("AttachmentPicker onCreate", ex.toString());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        try {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getData() != null) {
                    path = getPath(data.getData());
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    // A camera given no output file returns a small bitmap, kept here as a file.
                    File file = new File(getCacheDir(), "attachment_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    path = file.getAbsolutePath();
                }
            }
        } catch (Exception ex) {
            Helper.Err("AttachmentPicker onActivityResult", ex.toString());
        }
        // A null path reports RESULT_CANCELED. This happens on a cancel, on a reply with neither a
        // Uri nor a bitmap, or after an exception.
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("imageUri", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        // With no cursor, or a cursor with no rows, the path part of the Uri is returned as it is.
        if (cursor == null) return uri.getPath();
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
