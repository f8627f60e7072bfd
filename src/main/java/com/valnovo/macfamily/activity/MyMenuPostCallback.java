/*
 * Posts the menu request result to the activity's handler. On success the Runnable passes the raw
 * reply to MenuNavigator.openSalary; a failure is dropped without notice.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.MenuNavigator;

class MyMenuPostCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MyMenuActivity activity;

    MyMenuPostCallback(MyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final boolean issuccess, final String result, HttpJsonAsyncOptions options) {
        // Both branches run on the handler's thread, not inside the HTTP callback.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (issuccess) {
                    MenuNavigator.openSalary(activity, result);
                }
            }
        });
    }
}
