/*
 * Stores the Result array from a reply into CardExceptionApplyFragment.reasonList. The reply's
 * objects field holds a JSON string, so it is parsed a second time before the array is read. The
 * work is posted to a Handler on the calling thread's Looper, so it runs after this callback
 * returns. A failed request changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ResultArrayCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final CardExceptionApplyFragment owner;

    ResultArrayCallback(CardExceptionApplyFragment cardExceptionApplyFragment) {
        owner = cardExceptionApplyFragment;
    }

    @Override
    public void callback(final boolean booleanParam, final String results, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (booleanParam) {
                    JSONObject jsonObject = JSON.parseObject(results);
                    JSONObject jsonObjectTemp = JSON.parseObject(jsonObject.getString("objects"));
                    JSONArray jsonArray = jsonObjectTemp.getJSONArray("Result");
                    owner.reasonList = jsonArray;
                }

            }
        });

    }

}
