/*
 * Follows the same pad flow as the other signature screens, but writes the drawing to a PNG in the
 * app cache directory and puts the File object itself in the result extra. An untouched pad is
 * refused with a toast, and a failed write keeps the screen open. The caller gets a path to read,
 * not the image bytes.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.view.LinePathView;

import java.io.File;
import java.io.IOException;

/**
 * Handwritten signature pad; the signature goes back to the caller as a PNG file in the
 * "SignNameFile" extra, which the caller uploads.
 */
public class SignNameActivity extends BaseActivity {

    private LinePathView signView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("电子签名");
        setContentView(R.layout.activity_sign_name);
        signView = (LinePathView) findViewById(R.id.sign_view);
        findViewById(R.id.sign_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.clear(false);
            }
        });
        findViewById(R.id.sign_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against saving an empty pad; the activity stays open so the user can
                // sign.
                if (!signView.getTouched()) {
                    Toast.makeText(SignNameActivity.this, "您还没有签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The millisecond time in the file name gives each save its own cache file, so
                    // repeated saves don't overwrite one another. Files in the cache directory can
                    // be deleted by the system, so the caller should use the file soon.
                    File file = signView.save(new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".png")
                            .getAbsolutePath(), true, 10);
                    Intent intent = new Intent();
                    // File is Serializable, so it travels in the Intent as a serializable extra
                    // holding only the path.
                    intent.putExtra("SignNameFile", file);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (IOException e) {
                    Toast.makeText(SignNameActivity.this, "签名保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
