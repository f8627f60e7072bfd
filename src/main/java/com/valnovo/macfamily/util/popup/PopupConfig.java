/*
 * Popup settings shared through one lazily created instance, which PopupController passes to
 * PopupView. Its fields are package-private and read directly while drawing and handling touches.
 * The setters return this so calls can be chained, and changes reach every popup using the shared
 * instance.
 */
package com.valnovo.macfamily.util.popup;

import android.graphics.Color;

public class PopupConfig {
    String text;
    long duration;
    int backgroundColor = Color.BLACK;
    /**
     * Alpha values go to Paint.setAlpha, range 0 to 255; 90 gives about 35% opacity.
     */
    int backgroundAlpha = 90;
    int textColor = Color.WHITE;
    /**
     * Text size, padding and corner radius are in dp, multiplied by display density when drawn;
     * padding 15 at density 2 becomes 30 px.
     */
    float textSize = 14f;
    float padding = 15f;
    float cornerRadius = 8f;
    int fillColor = Color.BLACK;
    int fillAlpha = 120;
    boolean cancelable;
    /**
     * Decides the return value of PopupView.onTouchEvent; false makes the popup consume touches.
     */
    boolean touchThrough = false;
    boolean animated = true;
    int innerPadding = 15;
    int maxHeight = 48;
    int gapHeight = 13;

    public PopupConfig setBackgroundAlpha(int alpha){
        this.backgroundAlpha = alpha;
        return this;
    }

    public PopupConfig setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public PopupConfig setTouchThrough(boolean through) {
        this.touchThrough = through;
        return this;
    }

    private static PopupConfig instance = null;
    /**
     * Not synchronized, so it must be called from one thread, normally the UI thread.
     */
    static PopupConfig getInstance() {
        if (instance == null){
            instance = new PopupConfig();
        }
        return instance;
    }

    public PopupConfig setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
