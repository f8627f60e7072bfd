/*
 * Lazy singleton that loads the quality file from the assets and keeps the parsed thresholds for
 * one level. readQualityFile must run before getConfig, which otherwise returns null. Every read
 * replaces the previous config.
 */
package com.valnovo.macfamily.face.example.manager;

import android.content.Context;

import com.valnovo.macfamily.face.example.model.QualityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the quality thresholds of a level from the quality file in the assets; no file or no such
 * level leaves the config null.
 */
public class QualityConfigManager {
    private static final String QUALITY_FILE = "quality_config.json";
    private static QualityConfigManager instance;

    private QualityConfig config;

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized QualityConfigManager getInstance() {
        if (instance == null) {
            instance = new QualityConfigManager();
        }
        return instance;
    }

    public void readQualityFile(Context context, int qualityLevel) {
        // Cleared first, so a failed read never leaves the config of an earlier level in place.
        config = null;
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream in = context.getAssets().open(QUALITY_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies the whole file in 1024-byte chunks until read returns -1 at the end.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Expects a top-level object with a levels array; a missing key throws JSONException,
            // which is caught below.
            JSONArray levels = new JSONObject(out.toString("UTF-8")).getJSONArray("levels");
            // With three levels, indexes 0 to 2 parse, while 3 or -1 leave config null.
            if (qualityLevel >= 0 && qualityLevel < levels.length()) {
                QualityConfig read = new QualityConfig();
                read.parseFromJSONObject(levels.getJSONObject(qualityLevel));
                // Assigned only after parsing succeeds, so a throw in parseFromJSONObject leaves
                // config null instead of half filled.
                config = read;
            }
        } catch (Exception e) {
            // Any failure is only printed; callers see it as getConfig returning null.
            e.printStackTrace();
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
