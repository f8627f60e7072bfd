/*
 * Static helpers that read the display metrics of the given context's resources, plus a factory
 * for a centred grey placeholder text view; nothing is cached, so each call reflects the current
 * configuration.
 */
package com.valnovo.macfamily.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

    /**
     * dp 转为 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 instead of truncating to 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高（px），{宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 列表无数据时显示的文字
     */
    public static TextView createEmptyView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
