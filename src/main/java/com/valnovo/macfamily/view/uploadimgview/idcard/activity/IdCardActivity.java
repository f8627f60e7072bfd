/*
 * Starts the camera app once, on first creation, and asks it to write the picture to a fixed file
 * in the cache directory. onActivityResult then checks for that file and ends the activity,
 * handing back either its absolute path or a cancel.
 */
package com.valnovo.macfamily.view.uploadimgview.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Photographs an ID card with the camera app and returns the picture's path as the "scan" extra.
 */
public class IdCardActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the internal cache directory when there is no external cache directory.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The same fixed name is used every time, so each capture overwrites the last one.
        photo = new File(dir, "idcard.jpg");
        // Skipped when the activity is recreated from saved state, so the camera isn't launched a
        // second time; the photo field is still rebuilt to the same path above.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK alone isn't enough: the picture file must also exist, otherwise the caller
        // gets a cancel.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photo.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("scan", photo.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every outcome, so the activity never stays on screen after the camera
        // returns.
        finish();
    }
}
