/*
 * Keeps the special-woman application from a successful response in the fragment's archiveInfo,
 * bound by Gson with the shared date pattern. Nothing on screen is refreshed here.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class SpecialWomanApplyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenRecordPartyFragment fragment;

    SpecialWomanApplyCallback(WomenRecordPartyFragment womenRecordPartyFragment) {
        this.fragment = womenRecordPartyFragment;
    }

    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            JSONObject applyObject = JSON.parseObject(result).getJSONObject("specialWomanApply");
            // A response without "specialWomanApply" leaves archiveInfo unchanged, so any value
            // stored earlier survives.
            if (applyObject != null) {
                this.fragment.archiveInfo = (SpecialWomanApplyB) JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(applyObject.toJSONString(), new TypeToken<SpecialWomanApplyB>() {
                }.getType());
            }
        }
    }
}
