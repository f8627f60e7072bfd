/*
 * Carries a CameraView so face detection results can update that view's state.
 */
package com.valnovo.macfamily.main.workAttendance.activity.face;

class CameraFaceCallback implements FaceDetectUtil.FaceDetectCallback {
    final CameraView cameraView;

    CameraFaceCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }
}
