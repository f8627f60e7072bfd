/*
 * Static, reassignable zoom settings: a 0.3 to 256 zoom range, default zoom 1 and double-tap zoom
 * 10.
 */
package com.github.barteksc.pdfviewer.config;

public class ZoomConfig {

    public static class Defaults {

        public static float DOUBLE_TAP_ZOOM = 10f;
        public static float DEFAULT_ZOOM = 1f;
    }

    public static float MIN_ZOOM = 0.3f;
    public static float MAX_ZOOM = 256f;
}
