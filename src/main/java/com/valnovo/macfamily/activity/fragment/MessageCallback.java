/*
 * Callback that moves onto the fragment's handler before acting, then hands the raw reply text to
 * MenuNavigator.openSalary when the request succeeded.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.MenuNavigator;

/**
 * Opens the salary screen with the salary detail reply.
 */
class MessageCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ApplyMenuFragment fragment;

    MessageCallback(ApplyMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the posted task, so a fragment detached by then opens
                // nothing. A failed request is dropped without any message.
                if (success && fragment.getActivity() != null) {
                    MenuNavigator.openSalary(fragment.getActivity(), result);
                }
            }
        });
    }
}
