/*
 * Receives an HTTP JSON response and, on success, posts work back to the calling thread's looper
 * that reads the "data" string from the response object.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class DataParseCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    /**
     * The fragment argument is accepted but not kept.
     */
    DataParseCallback(PubNoticeFragment pubNoticeFragment) {
    }

    @Override
    public void callback(final boolean success, final String response, HttpJsonAsyncOptions options) {
        // A no-argument Handler binds to the looper of the thread running this callback, so the
        // posted work runs later on that same thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    JSON.parseObject(response).getString("data");
                }

            }
        });
    }
}
