/*
 * Face detect screen that starts the face SDK when opened, reports through a status line whether
 * initialization succeeded, and closes on its button. Nothing is returned to the caller.
 */
package com.valnovo.macfamily.face.example;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.face.platform.ui.BaseActivity;

/**
 * Face detect screen (extras type and simpleName) on the face SDK stand-in: there is no camera or
 * face engine here, so it shows what the SDK reports and closes on the button.
 */
public class FaceDetectExpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_standin);
        // Final so the anonymous callback below can capture it.
        final TextView status = (TextView) findViewById(R.id.face_status);
        // The outcome arrives through the callback, not a return value. initSuccess shows a fixed
        // string, and initFailure formats errMsg into the failure string, ignoring errCode.
        FaceSDKManager.getInstance().initialize(this, "face", "idl-license.face-android", new IInitCallback() {
            @Override
            public void initSuccess() {
                status.setText(R.string.face_standin_ready);
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                status.setText(getString(R.string.face_standin_failed, errMsg));
            }
        });
        findViewById(R.id.face_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, so a caller waiting for one sees the cancel
                // result.
                finish();
            }
        });
    }
}
