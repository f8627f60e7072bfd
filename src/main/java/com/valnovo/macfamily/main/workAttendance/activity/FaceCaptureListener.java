/*
 * Turns camera frames into a three-frame liveness check for the logged-in employee. Each frame is
 * encoded as Base64 and put into the first empty slot of the activity's faceImages, and a new
 * capture is requested after the first two. The third frame triggers a POST of all three images to
 * the remote face-verify endpoint, and FaceVerifyCallback handles the reply. Before that, every
 * frame makes sure the activity holds a reference face image, taken from the config store or from
 * a JPEG in the app's private "img/face" directory. If neither exists, a dialog finishes the
 * activity. State is shared through fields owned by the activity.
 */
package com.valnovo.macfamily.main.workAttendance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.workAttendance.activity.face.CameraView;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.Backend;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.view.uploadimgview.utils.MyBitmapUtils;

import java.io.File;

class FaceCaptureListener implements CameraView.FrameListener {
    /**
     * Activity whose fields (faceBitmap, faceImage, faceImages, checkedHint, cameraView,
     * accessToken) this listener reads and writes.
     */
    final FaceSignActivity activity;

    FaceCaptureListener(FaceSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap) {
        // Stored before any check, so even a frame discarded below stays the activity's latest
        // bitmap.
        this.activity.faceBitmap = bitmap;
        byte[] faces = MyBitmapUtils.bitmapToByte(bitmap);
        String empNo = AppUtil2.loadLoginUser(MainActivity.instance).getEmpNo();
        // The reference image is cached in config under "<empNo>_face"; null, empty or "{}" all
        // count as absent and switch to the file fallback.
        this.activity.faceImage = AppUtil2.getConfig(MainActivity.instance, empNo + "_face");
        String baseFaceStr = MyBitmapUtils.byteToBase64String(faces);
        if (this.activity.faceImage == null || this.activity.faceImage.equals("") || this.activity.faceImage.equals("{}")) {
            // For example, employee 1234 maps to <private img dir>/face/1234.jpg.
            String faceStr = this.activity.getDir("img", FaceSignActivity.MODE_PRIVATE).getAbsolutePath() + "/face/" + empNo + ".jpg";
            File faceDir = new File(faceStr);
            if (!faceDir.exists()) {
                FaceSignActivity.hideProgress(this.activity);
                // The dialog is not cancelable, so confirming, which finishes the activity, is the
                // only way out.
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示").setCancelable(false).setMessage("您廠牌圖片未檢測到，請退出示例應用重新運行再試！").setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FaceCaptureListener.this.activity.finish();
                    }
                }).show();
                // Returning without calling startCapture stops the capture loop for good.
                return;
            } else {
                String absolutePath = faceDir.getAbsolutePath();
                String faceKey = empNo + "_face";
                String custImg = AppUtil2.getConfig(MainActivity.instance, faceKey);
                if (custImg == null || custImg.equals("") || custImg.equals("{}")) {
                    try {
                        // Decodes the JPEG, compresses it with the given 110 and 190 arguments and
                        // caches the string under the same key, so later frames skip the file; on
                        // failure custImg keeps the value read above.
                        custImg = MyBitmapUtils.bitmapToString(MyBitmapUtils.compressBitmap(BitmapFactory.decodeFile(absolutePath), 110.0F, 190.0F));
                        AppUtil2.putConfig(MainActivity.instance, faceKey, custImg);
                    } catch (Exception e) {
                        // conversion or storage failures are ignored
                    }
                }
                // This may still be null or empty if conversion failed; nothing below checks it
                // again.
                this.activity.faceImage = custImg;
            }
        }
        // A null or empty encoding discards the frame, and the else branch asks for a fresh one.
        if (baseFaceStr != null && !baseFaceStr.equals("")) {
            this.activity.checkedHint.setText("請眨眨眼睛");
            // Slots fill in order. Frame one goes to slot 0 and frame two to slot 1, each followed
            // by a new capture. Frame three goes to slot 2 and sends the request. Once all three
            // are set, later frames change nothing and request nothing.
            if (this.activity.faceImages[0] == null) {
                this.activity.faceImages[0] = baseFaceStr;
                this.activity.cameraView.startCapture();
            } else if (this.activity.faceImages[1] == null) {
                this.activity.faceImages[1] = baseFaceStr;
                this.activity.cameraView.startCapture();
            } else if (this.activity.faceImages[2] == null) {
                // No capture is requested here; the flow continues in the response callback.
                this.activity.checkedHint.setText("");
                this.activity.faceImages[2] = baseFaceStr;
                String requestUrl = Backend.url("https://aip.baidubce.com/rest/2.0/face/v3/faceverify?access_token=" + this.activity.accessToken);
                JSONObject jo1 = new JSONObject();
                JSONObject jo2 = new JSONObject();
                JSONObject jo3 = new JSONObject();
                jo1.put("image_type", "BASE64");
                jo1.put("face_field", "age,beauty,expression");
                jo1.put("image", this.activity.faceImages[0]);
                jo2.put("image_type", "BASE64");
                jo2.put("face_field", "age,beauty,expression");
                jo2.put("image", this.activity.faceImages[1]);
                jo3.put("image_type", "BASE64");
                jo3.put("face_field", "age,beauty,expression");
                jo3.put("image", this.activity.faceImages[2]);
                // The body is a JSON array in slot order, with one object per frame carrying
                // image_type, face_field and the image.
                JSONArray ja = new JSONArray();
                ja.add(jo1);
                ja.add(jo2);
                ja.add(jo3);
                HttpRequestManager.launch(this.activity, new HttpJsonAsyncOptions(true, "真人檢測...", requestUrl, ja, new FaceVerifyCallback(this.activity)));
            }
        } else {
            this.activity.cameraView.startCapture();
        }
    }
}
