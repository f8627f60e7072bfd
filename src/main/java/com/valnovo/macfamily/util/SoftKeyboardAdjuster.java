/*
 * Resizes an activity's root content view so it fits above the soft keyboard. attach creates an
 * instance that registers a global-layout listener on the first child of the content frame; on
 * each layout pass where the visible window height changed, the listener judges from the hidden
 * share of the window whether the keyboard is shown and sets the view's height to the visible area
 * or back to the height recorded at the first layout.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardAdjuster {
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int baseHeight;
    private int statusBarHeight;
    private boolean firstLayout = true;
    private int lastVisibleHeight;

    private SoftKeyboardAdjuster(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name so its pixel size can be
        // added back when the view is shrunk.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass records the unshrunk height that is restored whenever the
                // keyboard is judged hidden.
                if (firstLayout) {
                    baseHeight = contentView.getHeight();
                    firstLayout = false;
                }
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                // 当前可见区域的大小
                int visibleHeight = r.bottom - r.top;
                if (visibleHeight != lastVisibleHeight) {
                    final int windowHeight = contentView.getRootView().getHeight();
                    // Example: a 1920-pixel window with 1000 pixels visible gives delta 920, above
                    // a quarter (480), so the height becomes 1000 plus the status bar height; with
                    // 1800 visible, delta 120 restores the base height.
                    int delta = windowHeight - visibleHeight;
                    // visibleHeight在原始值的75%以下时，认为键盘弹出
                    if (delta > (windowHeight / 4)) {
                        // 设置源内容视图高度为「总高度 - 键盘高度」
                        // 加上状态栏高度使得源内容视图全显在键盘弹出后的区域内
                        contentParams.height = windowHeight - delta + statusBarHeight;
                    } else {
                        contentParams.height = baseHeight;  // 键盘收起，恢复baseHeight
                    }

                    contentView.requestLayout();
                    lastVisibleHeight = visibleHeight;  // 保存状态以备下次调用判断跳过
                }
            }
        });
        // The listener only fires on a later layout pass, so this field is set by the time the
        // listener reads it.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    // 在使用键盘的activity中调用此方法
    // 一行代码实现解决键盘遮挡问题
    public static void attach(Activity activity) {
        // The new instance stays reachable through the listener it registered, so no reference
        // needs to be kept; each call registers another listener.
        new SoftKeyboardAdjuster(activity);
    }
}
