/*
 * The camera follows the activity lifecycle: onResume opens it and registers this activity for
 * preview frames, and onPause stops and releases it. The preview starts only when both the camera
 * and the surface exist, so whichever of onResume or surfaceCreated comes second starts it. Each
 * frame passes through onPreviewFrame to the zxing reader, which is limited to QR codes. The first
 * decode sets decoded and hands the text to handleCode, which either returns it to the caller or
 * posts it and shows the reply in a dialog that closes the screen.
 */
package com.valnovo.macfamily.util.zxing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.scan.camera.CameraManager;
import com.valnovo.macfamily.util.zxing.view.ViewfinderPointCallback;
import com.valnovo.macfamily.util.zxing.view.ViewfinderView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner: decodes the camera preview frames. With the extra "back" the text goes back to the
 * caller as the result extra "data"; otherwise the code is a manual sign-in code and is sent to
 * isRightQRCode, whose answer is shown.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null while the activity is paused or after opening failed; onPreviewFrame checks it before
     * reading the preview size.
     */
    Camera camera;
    private SurfaceHolder holder;
    private ViewfinderView viewfinderView;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set after the first successful decode and never cleared, so later frames are dropped,
     * including while the server request runs.
     */
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        setContentView(R.layout.activity_capture);
        CameraManager.init(this);
        viewfinderView = findViewById(R.id.viewfinder_view);
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // Lets the reader report the points it finds to the viewfinder while it decodes.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderPointCallback(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera and throws if it is busy or
            // unavailable, which ends the screen below. On a device without a back camera it
            // returns null, and the next line then throws into the same catch.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            if (holder != null) {
                startPreview();
            }
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "相机预览失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Forgetting the holder keeps onResume from starting a preview on a destroyed surface.
        holder = null;
    }

    /** Looks for a QR code in one NV21 preview frame; the first one found ends the scan. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoded || data == null || camera == null) {
            return;
        }
        // Frames come in the preview size, and PlanarYUVLuminanceSource reads their leading
        // width*height luminance bytes. The whole frame is scanned, not only the framing
        // rectangle.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A frame with no readable code is the normal case; the next frame tries again.
            return;
        } finally {
            // Runs on both paths, so no decoding state carries over from one frame to the next.
            reader.reset();
        }
        decoded = true;
        handleCode(result.getText());
    }

    private void handleCode(String code) {
        if (getIntent().getBooleanExtra("back", false)) {
            Intent data = new Intent();
            data.putExtra("data", code);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        JSONObject param = new JSONObject();
        param.put("qrCode", code);
        // Posts a JSON body with the single field qrCode to isRightQRCode, along with the stored
        // token.
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "签卡中...", true, RequestType.POST,
                Urls.isRightQRCode.getValue(), null, param, AppUtil2.getToken(this),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                        // On success only the reply's errorMessage field is shown; on failure the
                        // json argument is shown as it stands.
                        String message = success ? JSON.parseObject(json).getString("errorMessage") : json;
                        new AlertDialog.Builder(CaptureActivity.this)
                                .setTitle("温馨提示")
                                .setCancelable(false)
                                .setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Both outcomes end the screen after the dialog, so
                                        // scanning another code needs a new launch.
                                        finish();
                                    }
                                }).show();
                    }
                }));
    }
}
