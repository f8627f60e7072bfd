/*
 * Process-wide singleton built once from the application context; later init calls are ignored.
 * The rectangle is computed from the display metrics on its first request and then cached, so a
 * later rotation or size change is not reflected.
 */
package com.valnovo.macfamily.util.scan.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Holds the scanner's framing rectangle: a centred square of 5/8 of the shorter screen side, where
 * the viewfinder draws its frame. get() is null until init is called.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Integer arithmetic, e.g. at 1080x1920: side = 1080 * 5 / 8 = 675, left = (1080 -
            // 675) / 2 = 202, top = (1920 - 675) / 2 = 622.
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
