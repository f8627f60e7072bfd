/*
 * Lets the user draw a signature, wipe it and draw again, or save it. Saving refuses an untouched
 * pad, encodes the LinePathView output as Base64 and returns it with RESULT_OK before finishing. A
 * failed save leaves the screen open with an error toast so the user can retry.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.view.LinePathView;

import java.io.IOException;

/**
 * Signature pad of the electronic contract; the signature goes back as a Base64 PNG in the
 * "SignNameFile" extra, which the contract screens send as SealPngB64.
 */
public class ElectronicContractSignActivity extends BaseActivity {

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
                // getTouched keeps a blank image from being returned when nothing was drawn; the
                // toast asks for a signature and the activity stays open.
                if (!signView.getTouched()) {
                    Toast.makeText(ElectronicContractSignActivity.this, "您还没有签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    byte[] png = signView.save(true, 10).toByteArray();
                    Intent intent = new Intent();
                    // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside
                    // the extra.
                    intent.putExtra("SignNameFile", Base64.encodeToString(png, Base64.NO_WRAP));
                    // setResult must come before finish so the caller's onActivityResult sees
                    // RESULT_OK and the extra; leaving by back returns the default cancelled
                    // result with no data.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (IOException e) {
                    Toast.makeText(ElectronicContractSignActivity.this, "签名保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
