/*
 * Handles the reply that supplies a road-condition address for RoadConditionFragment. On success
 * it stores "roadConditionUrl" as the owner's label and currentUrl and loads it into weatherView.
 * Only after that does it make a tap on fuihuiImage finish the host activity. A failed request
 * changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class RoadConditionCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final RoadConditionFragment owner;

    RoadConditionCallback(RoadConditionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String content, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject msg = JSON.parseObject(content);
            owner.label = msg.getString("roadConditionUrl").toString();
            owner.currentUrl = owner.label;
            owner.weatherView.loadUrl(owner.label);
            owner.fuihuiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.getActivity().finish();
                }
            });
        }
    }
}
