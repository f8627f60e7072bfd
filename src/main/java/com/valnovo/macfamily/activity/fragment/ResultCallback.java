/*
 * Takes the result of an HTTP JSON request and, on success, stores the "Result" array from the
 * response's "objects" entry into the fragment's classList. The parse and the assignment are
 * posted through a Handler made on the thread that calls callback, so they run later on that
 * thread's looper.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CardExceptionApplyFragment fragment;

    ResultCallback(CardExceptionApplyFragment z) {
        fragment = z;
    }

    @Override
    public void callback(final boolean success, final String result, final HttpJsonAsyncOptions options) {

        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (success) {
                    JSONObject json;
                    json = JSON.parseObject(result);
                    // "objects" holds JSON text rather than a nested object, so it is read as a
                    // string and parsed a second time.
                    String value = json.getString("objects");
                    json = JSON.parseObject(value);
                    JSONArray array = json.getJSONArray("Result");
                    fragment.classList = array;
                }
            }
        });
    }
}
