/*
 * Holds one quality level's thresholds for blur, minimum and maximum illumination, occlusion of
 * seven face regions, and head pitch, yaw and roll. parseFromJSONObject fills all of them in one
 * pass, and the getters only read them back. Nothing is validated or clamped, so each value is
 * exactly what org.json gives for its key.
 */
package com.valnovo.macfamily.face.example.model;

import org.json.JSONObject;

/**
 * Image quality thresholds of one quality level for face capture.
 */
public class QualityConfig {
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;

    /** Reads the thresholds from one level's object of the quality file. */
    public void parseFromJSONObject(JSONObject json) {
        // optDouble yields NaN for a missing or non-numeric key, and the float cast keeps NaN. An
        // absent threshold is therefore not 0, and every numeric comparison against it is false.
        blurnessValue = (float) json.optDouble("blur");
        brightnessValue = (float) json.optDouble("minIllum");
        brightnessMaxValue = (float) json.optDouble("maxIllum");
        occlusionLeftEyeValue = (float) json.optDouble("leftEyeOcclusion");
        occlusionRightEyeValue = (float) json.optDouble("rightEyeOcclusion");
        occlusionNoseValue = (float) json.optDouble("noseOcclusion");
        // The mouth value is read from the key mouseOcclusion, so the level object must use that
        // spelling for it to load.
        occlusionMouthValue = (float) json.optDouble("mouseOcclusion");
        occlusionLeftContourValue = (float) json.optDouble("leftContourOcclusion");
        occlusionRightContourValue = (float) json.optDouble("rightContourOcclusion");
        occlusionChinValue = (float) json.optDouble("chinOcclusion");
        // optInt yields 0 for a missing key and drops any fraction, e.g. 15.7 reads as 15.
        headPitchValue = json.optInt("pitch");
        headYawValue = json.optInt("yaw");
        headRollValue = json.optInt("roll");
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEyeValue;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEyeValue;
    }

    public float getOcclusionNoseValue() {
        return occlusionNoseValue;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouthValue;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContourValue;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContourValue;
    }

    public float getOcclusionChinValue() {
        return occlusionChinValue;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }
}
