// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform.FaceConfig): holds the detection settings.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's FaceConfig, this stub has setters but no getters, and no face engine reads its
 * fields, so no threshold set here changes any detection.
 */
public class FaceConfig {
    float blurnessValue, brightnessValue, brightnessMaxValue;
    float occlusionLeftEyeValue, occlusionRightEyeValue, occlusionNoseValue, occlusionMouthValue;
    float occlusionLeftContourValue, occlusionRightContourValue, occlusionChinValue;
    int headPitchValue, headYawValue, headRollValue;
    int minFaceSize;
    float notFaceValue, eyeClosedValue;
    int cacheImageNum;
    List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    boolean livenessRandom, sound;
    float scale;
    int cropHeight, cropWidth;
    float enlargeRatio;
    long timeDetectModule;
    float faceClosedRatio, faceFarRatio;

    public void setBlurnessValue(float value) { blurnessValue = value; }
    public void setBrightnessValue(float value) { brightnessValue = value; }
    public void setBrightnessMaxValue(float value) { brightnessMaxValue = value; }
    public void setOcclusionLeftEyeValue(float value) { occlusionLeftEyeValue = value; }
    public void setOcclusionRightEyeValue(float value) { occlusionRightEyeValue = value; }
    public void setOcclusionNoseValue(float value) { occlusionNoseValue = value; }
    public void setOcclusionMouthValue(float value) { occlusionMouthValue = value; }
    public void setOcclusionLeftContourValue(float value) { occlusionLeftContourValue = value; }
    public void setOcclusionRightContourValue(float value) { occlusionRightContourValue = value; }
    public void setOcclusionChinValue(float value) { occlusionChinValue = value; }
    public void setHeadPitchValue(int degrees) { headPitchValue = degrees; }
    public void setHeadYawValue(int degrees) { headYawValue = degrees; }
    public void setHeadRollValue(int degrees) { headRollValue = degrees; }
    public void setMinFaceSize(int pixels) { minFaceSize = pixels; }
    public void setNotFaceValue(float value) { notFaceValue = value; }
    public void setEyeClosedValue(float value) { eyeClosedValue = value; }
    public void setCacheImageNum(int count) { cacheImageNum = count; }
    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }
    public void setLivenessRandom(boolean random) { livenessRandom = random; }
    public void setSound(boolean sound) { this.sound = sound; }
    public void setScale(float scale) { this.scale = scale; }
    public void setCropHeight(int height) { cropHeight = height; }
    public void setCropWidth(int width) { cropWidth = width; }
    public void setEnlargeRatio(float ratio) { enlargeRatio = ratio; }
    public void setTimeDetectModule(long millis) { timeDetectModule = millis; }
    public void setFaceClosedRatio(float ratio) { faceClosedRatio = ratio; }
    public void setFaceFarRatio(float ratio) { faceFarRatio = ratio; }
}
