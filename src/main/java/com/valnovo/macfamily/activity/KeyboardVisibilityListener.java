/*
 * Watches global layout changes of a view for FragmentWorkflowActivity and tells a
 * WorkflowCallback when the soft keyboard appears or disappears. The activity's isLoaded field
 * holds the last keyboard state seen.
 */
package com.valnovo.macfamily.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FragmentWorkflowActivity activity;
    final View view;
    final FragmentWorkflowActivity.WorkflowCallback callback;

    KeyboardVisibilityListener(FragmentWorkflowActivity fragmentWorkflowActivity, View view, FragmentWorkflowActivity.WorkflowCallback workflowCallback) {
        this.activity = fragmentWorkflowActivity;
        this.view = view;
        this.callback = workflowCallback;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.view.getWindowVisibleDisplayFrame(rect);
        // soft keyboard counts as shown when less than 80% of the view stays visible
        boolean keyboardShown = (double) (rect.bottom - rect.top) / this.view.getHeight() < 0.8;
        // The callback fires only when the state changes: true when the keyboard has just hidden,
        // false when it has just appeared.
        if (this.activity.isLoaded != keyboardShown) {
            this.callback.callback(!keyboardShown);
        }
        this.activity.isLoaded = keyboardShown;
    }
}
