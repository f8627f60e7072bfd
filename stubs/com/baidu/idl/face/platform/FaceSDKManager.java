// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform.FaceSDKManager): holds the
// config; there is no face engine or licence here, so initialize reports failure.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    static final FaceSDKManager INSTANCE = new FaceSDKManager();

    FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initFailure(-1, "face SDK not available: no licence for " + licenseId);
    }
}
