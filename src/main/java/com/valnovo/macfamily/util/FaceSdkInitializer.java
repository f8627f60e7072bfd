/*
 * Prepares the shared face SDK configuration and starts the SDK. initialize() reads the saved
 * quality level and loads the matching quality thresholds. It copies them into the SDK config
 * along with fixed detection, crop and distance settings, stores the config back, then initializes
 * the SDK with its license. configureLiveness() fills the shared liveness-action list that
 * initialize() hands to the config, so it must run first for those actions to apply.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.valnovo.macfamily.face.example.ExampleApplication;
import com.valnovo.macfamily.face.example.manager.QualityConfigManager;
import com.valnovo.macfamily.face.example.model.QualityConfig;
import com.valnovo.macfamily.face.example.prefs.PreferenceStore;

public class FaceSdkInitializer {
    /**
     * Used for preferences and passed to the SDK; the init callbacks cast it to Activity, so it
     * must be one.
     */
    public Context context;

    public FaceSdkInitializer(Context context) {
        this.context = context;
    }

    //人脸识别：设置默认活体检测动作：眨眼、张嘴、向右
    public void configureLiveness(){
        // Clearing first keeps repeated calls from duplicating actions in this static, app-wide
        // list.
        ExampleApplication.livenessList.clear();
        ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);
        ExampleApplication.livenessList.add(LivenessTypeEnum.Mouth);
        ExampleApplication.livenessList.add(LivenessTypeEnum.HeadRight);
    }

    public void initialize() {
        FaceConfig mFaceConfig = FaceSDKManager.getInstance().getFaceConfig();
        PreferenceStore preferences = new PreferenceStore(this.context);
        // -1 marks "not saved"; any stored level, including 0, is used as it is.
        int qualityValue = preferences.get("quality_save", -1);
        if (qualityValue == -1) {
            qualityValue = ExampleApplication.defaultQualityLevel;
        }

        QualityConfigManager qualityManager = QualityConfigManager.getInstance();
        // The level selects which quality file is read; getConfig then returns what was loaded.
        qualityManager.readQualityFile(this.context.getApplicationContext(), qualityValue);
        QualityConfig mImageQuality = qualityManager.getConfig();
        // With no config the method returns before touching the SDK config, so the SDK is not
        // initialized either.
        if (mImageQuality == null) {
            return;
        }

        // These thirteen thresholds come straight from the loaded quality level; only the settings
        // after them are fixed in code.
        mFaceConfig.setBlurnessValue(mImageQuality.getBlurnessValue());
        mFaceConfig.setBrightnessValue(mImageQuality.getBrightnessValue());
        mFaceConfig.setBrightnessMaxValue(mImageQuality.getBrightnessMaxValue());
        mFaceConfig.setOcclusionLeftEyeValue(mImageQuality.getOcclusionLeftEyeValue());
        mFaceConfig.setOcclusionRightEyeValue(mImageQuality.getOcclusionRightEyeValue());
        mFaceConfig.setOcclusionNoseValue(mImageQuality.getOcclusionNoseValue());
        mFaceConfig.setOcclusionMouthValue(mImageQuality.getOcclusionMouthValue());
        mFaceConfig.setOcclusionLeftContourValue(mImageQuality.getOcclusionLeftContourValue());
        mFaceConfig.setOcclusionRightContourValue(mImageQuality.getOcclusionRightContourValue());
        mFaceConfig.setOcclusionChinValue(mImageQuality.getOcclusionChinValue());
        mFaceConfig.setHeadPitchValue(mImageQuality.getHeadPitchValue());
        mFaceConfig.setHeadYawValue(mImageQuality.getHeadYawValue());
        mFaceConfig.setHeadRollValue(mImageQuality.getHeadRollValue());
        // 最小人脸检测阈值
        mFaceConfig.setMinFaceSize(200);
        // 非人脸阈值
        mFaceConfig.setNotFaceValue(0.6f);

        // 人眼睁闭眼阈值设置
        mFaceConfig.setEyeClosedValue(0.7f);

        // 设置可容错的抠图帧数
        mFaceConfig.setCacheImageNum(3);

        // 设置活体动作列表
        mFaceConfig.setLivenessTypeList(ExampleApplication.livenessList);

        // The random-order and sound flags are static app-wide values read at this call.
        mFaceConfig.setLivenessRandom(ExampleApplication.livenessRandom);
        mFaceConfig.setSound(ExampleApplication.soundEnabled);

        // 抠图宽高的设定
        mFaceConfig.setScale(1f);

        // Crop output is 480 wide by 640 tall, a 3:4 portrait frame.
        int cropHeight = 640;
        int cropWidth = 480;
        mFaceConfig.setCropHeight(cropHeight);
        mFaceConfig.setCropWidth(cropWidth);

        mFaceConfig.setEnlargeRatio(1.5f);
        mFaceConfig.setTimeDetectModule(15000);
        // 人脸过近、过远的比例
        mFaceConfig.setFaceClosedRatio(1.0f);

        mFaceConfig.setFaceFarRatio(0.4f);
        // The config is set before initialize is called on the manager.
        FaceSDKManager.getInstance().setFaceConfig(mFaceConfig);

        // 应用上下文
        // 申请License取得的APPID
        // License文件名
        FaceSDKManager.getInstance().initialize(this.context,
                "your-license-id", "idl-license.face-android",
                new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
    }
}
