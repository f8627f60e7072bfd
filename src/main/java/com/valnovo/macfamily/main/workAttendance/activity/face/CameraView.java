/*
 * Opens the first front camera when the surface is created and releases it when the surface is
 * destroyed. onPreviewFrame runs on the thread that called Camera.open, here the one running
 * surfaceCreated. It converts each frame there, then starts a thread for FaceDetectUtil.
 * CameraFaceCallback gets this view and works with its package-visible fields and flags.
 */
package com.valnovo.macfamily.main.workAttendance.activity.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;

/**
 * Front-camera preview for face sign-in. While capturing, each preview frame is turned into an
 * upright bitmap and searched for a face (FaceDetectUtil); the first frame with a face is drawn on
 * the FaceView and handed to the listener, and capturing stops until startCapture.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Receives the frame in which a face was found. */
    public interface FrameListener {
        void onBitmapCaptured(Bitmap bitmap);
    }

    final Context context;
    Camera camera;
    FaceView faceView;
    FrameListener listener;
    /** A frame is being searched; later frames are skipped until it is done. */
    volatile boolean detecting;
    /** A face was handed to the listener; nothing more is searched until startCapture. */
    volatile boolean dispatched;
    /**
     * Stays -1 when no front camera exists; surfaceCreated then opens nothing, and camera stays
     * null.
     */
    private int cameraId = -1;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(this);
    }

    public void setFaceView(FaceView faceView) {
        this.faceView = faceView;
    }

    public void setOnFaceDetectedListener(FrameListener listener) {
        this.listener = listener;
    }

    /** Starts looking for a face again, with the preview running and the overlay cleared. */
    public void startCapture() {
        // Both flags are reset so frames are searched again. Setting the callback and starting the
        // preview also resume a preview that was stopped.
        dispatched = false;
        detecting = false;
        if (faceView != null) {
            faceView.clearFaces();
        }
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    Point getScreenSize() {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the lowest-indexed front-facing camera.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Turns only the on-screen preview by 90 degrees. The bytes given to onPreviewFrame
            // stay landscape, which is why toBitmap rotates them itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            startCapture();
        } catch (Exception e) {
            // A failure after open releases the camera so it is not held, and the view then shows
            // no preview.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed first, so no frame is delivered while the preview stops and
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames that arrive while one is being searched, or after a face was handed on, are
        // dropped, not queued.
        if (detecting || dispatched || listener == null || data == null || camera == null) {
            return;
        }
        detecting = true;
        // The preview size tells toBitmap how to read the NV21 bytes, which hold width*height*3/2
        // bytes, e.g. 640x480 gives 460800.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final Bitmap frame = toBitmap(data, size.width, size.height);
        if (frame == null) {
            // A failed conversion reopens the gate, so the next frame is tried.
            detecting = false;
            return;
        }
        // Detection runs off the preview thread. This class clears detecting only in startCapture
        // and on a failed conversion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceDetectUtil.detectFaces(frame, new CameraFaceCallback(CameraView.this));
            }
        }).start();
    }

    /** The NV21 frame as an upright RGB_565 bitmap, the form FaceDetector takes. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG quality is 90 of 100, and a false return from compressToJpeg yields no bitmap.
        if (!new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] bytes = jpeg.toByteArray();
        Bitmap landscape = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (landscape == null) {
            return null;
        }
        // The front camera gives a mirrored landscape frame; turning it upright lets the detector
        // find the face.
        Matrix matrix = new Matrix();
        // Rotating by 270 swaps the sides, e.g. a 640x480 frame becomes 480x640; the horizontal
        // flip then undoes the mirroring.
        matrix.postRotate(270);
        matrix.postScale(-1, 1);
        // copy makes the result a mutable RGB_565 bitmap, whatever config createBitmap chose.
        return Bitmap.createBitmap(landscape, 0, 0, landscape.getWidth(), landscape.getHeight(), matrix, true)
                .copy(Bitmap.Config.RGB_565, true);
    }
}
