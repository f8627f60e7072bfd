/*
 * Handles an area-list reply. On success it stores the "Result" array found under "objects" on the
 * owner's areaList as a raw JSONArray. A failed request leaves areaList unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ResultArrayCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final CardExceptionApplyFragment owner;

    ResultArrayCallback2(CardExceptionApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(final boolean isSuccess, final String result, final HttpJsonAsyncOptions options) {
        // new Handler() uses the Looper of the calling thread, so the assignment happens on a
        // later message of that same thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    JSONObject entityJson = JSON.parseObject(result);
                    JSONObject bankj = JSON.parseObject(entityJson.getString("objects"));
                    // The key is "Result" with a capital R. If the key is absent, areaList is set
                    // to null.
                    JSONArray areaArray = bankj.getJSONArray("Result");
                    owner.areaList = areaArray;
                }
            }
        });
    }
}
