package com.valnovo.macfamily.main.workAttendance.activity.face;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.view.View;

/**
 * Runs on the UI thread after a face is found: it stops the camera preview, draws the face over
 * the view, then hands the bitmap to the CameraView listener.
 */
class FaceDrawRunnable implements Runnable {
    final CameraFaceCallback owner;
    final Bitmap bitmap;
    final FaceDetector.Face[] faces;

    FaceDrawRunnable(CameraFaceCallback cFC, Bitmap b, FaceDetector.Face[] f) {
        this.owner = cFC;
        this.bitmap = b;
        this.faces = f;
    }

    @Override
    public void run() {
        if (this.owner.cameraView.camera != null) {
            this.owner.cameraView.camera.stopPreview();
        }
        if (this.owner.cameraView.faceView != null) {
            // The ratio of bitmap width to screen width, which is passed to faceView as its scale
            // rate. For example, a 480-pixel-wide bitmap on a 1080-pixel-wide screen gives about
            // 0.44.
            float rate = bitmap.getWidth() * 1.0F / this.owner.cameraView.getScreenSize().x;
            this.owner.cameraView.faceView.setScaleRate(rate);
            this.owner.cameraView.faceView.drawFaces(faces, bitmap);
            this.owner.cameraView.faceView.setVisibility(View.VISIBLE);
        }
        // There is no null check here because FaceDetectUtil posts this runnable only when
        // listener was non-null.
        owner.cameraView.listener.onBitmapCaptured(bitmap);
    }
}
