/*
 * Runs Android's FaceDetector on a bitmap, looking for at most one face, and reports through the
 * CameraView held by the callback. On a hit it clears the view's detecting flag and, while
 * dispatched is unset and a listener exists, posts a FaceDrawRunnable to the UI thread. On a miss
 * it recycles the bitmap, clears drawn faces and clears the detecting flag. Any exception is
 * printed, not rethrown.
 */
package com.valnovo.macfamily.main.workAttendance.activity.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.FaceDetector;

public class FaceDetectUtil {
    private static FaceDetector detector;

    public static void detectFaces(Bitmap rgbSrc, FaceDetectCallback detectCallback) {
        try {
            // The last argument caps the search at one face, which matches the one-slot array
            // below.
            FaceDetector faceDetector = detector = new FaceDetector(rgbSrc.getWidth(), rgbSrc.getHeight(), 1);
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            // findFaces returns how many faces it found, so any value above zero means faces[0] is
            // filled.
            if (faceDetector.findFaces(rgbSrc, faces)>0) {
                if (detectCallback != null) {
                    CameraFaceCallback cFC = (CameraFaceCallback) detectCallback;
                    cFC.cameraView.detecting = false;
                    if (!cFC.cameraView.dispatched) {
                        if (cFC.cameraView.listener != null) {
                            // Setting dispatched before posting keeps later frames from posting a
                            // second capture, and the bitmap goes to the runnable instead of being
                            // recycled.
                            cFC.cameraView.dispatched = true;
                            ((Activity) cFC.cameraView.context).runOnUiThread(new FaceDrawRunnable(cFC, rgbSrc, faces));
                        }
                    }
                }
            } else {
                if (detectCallback != null) {
                    CameraFaceCallback callback = (CameraFaceCallback) detectCallback;
                    rgbSrc.recycle();
                    if (callback.cameraView.faceView != null) callback.cameraView.faceView.clearFaces();
                    callback.cameraView.detecting = false;
                    rgbSrc.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测人脸的回调函数
     */
    public interface FaceDetectCallback {
    }
}
