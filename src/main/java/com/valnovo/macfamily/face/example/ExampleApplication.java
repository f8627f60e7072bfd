package com.valnovo.macfamily.face.example;

import android.app.Activity;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the face screens (liveness actions, random order, sound, default quality level) and
 * the open face activities by simple name, so a later screen can close them.
 */
public class ExampleApplication {
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean livenessRandom = true;
    public static boolean soundEnabled = true;
    /** True picks the liveness screen, false plain face detection. */
    public static boolean useLiveness = true;
    public static int defaultQualityLevel = 0;

    public static final Map<String, Activity> activities = new HashMap<>();

    public static void addActivity(Activity activity) {
        activities.put(activity.getClass().getSimpleName(), activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity.getClass().getSimpleName());
    }

    public static void finishActivity(String simpleName) {
        Activity activity = activities.remove(simpleName);
        if (activity != null) {
            activity.finish();
        }
    }
}
