/*
 * Handles the server reply that lists special beds for women and copies each bed's number into the
 * bedNames list of WomenPartyDetailFragment. The array is converted with Gson into SpecialWomanBed
 * objects stored in bedList. bedNames is then emptied and refilled in the same order.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanBed;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;

class SpecialWomanBedCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;

    SpecialWomanBedCallback(WomenPartyDetailFragment womenPartyDetailFragment) {
        this.fragment = womenPartyDetailFragment;
    }

    @Override
    public void callback(boolean success, String callbackJson, HttpJsonAsyncOptions options) {
        if (success) {
            JSONArray jsonArray = JSON.parseObject(callbackJson).getJSONArray("specialWomanBedList");
            // A reply without specialWomanBedList leaves both bedList and bedNames unchanged.
            if (jsonArray != null) {
                this.fragment.bedList = (List) JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(jsonArray.toJSONString(), new TypeToken<List<SpecialWomanBed>>() {
                }.getType());
                // bedNames is cleared only when it is non-empty and is never created here, so the
                // fragment must provide the list before this runs.
                if (this.fragment.bedNames != null && this.fragment.bedNames.size() > 0) {
                    this.fragment.bedNames.clear();
                }
                if (this.fragment.bedList != null && this.fragment.bedList.size() > 0) {
                    for (int i = 0; i < this.fragment.bedList.size(); i++) {
                        this.fragment.bedNames.add(this.fragment.bedList.get(i).getBedNo());
                    }
                }
            }
        }
    }
}
