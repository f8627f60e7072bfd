/*
 * Applies the server's attachment rules to the job re-apply screen. On success it decodes
 * "fromAffixDemand" with Gson and sets the image picker's maximum count and the remark text. A
 * failed request or a missing demand object leaves the screen unchanged.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.FromAffixDemand;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.google.gson.Gson;

import text.JsonHelper;

class InReApplyDemandCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final InReApplyJobActivity activity;

    InReApplyDemandCallback(InReApplyJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(response);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject demandJson = result.getJSONObject("fromAffixDemand");
            if (demandJson != null) {
                FromAffixDemand demand = gson.fromJson(demandJson.toJSONString(), FromAffixDemand.class);
                // A null demand text falls back to a fixed placeholder string.
                String remark = demand.getAffixDemand() != null ? demand.getAffixDemand().toString() : "暂无数据";
                // When no amount is given the maximum becomes 0. For example, an amount of 5 sets
                // the picker maximum to 5.
                int maxSize = demand.getMaxAffixAmount() != null ? demand.getMaxAffixAmount().intValue() : 0;
                ((ImageFilePickerAdapter) activity.mReiUploadImage.getAdapter()).setMaxCount(maxSize);
                activity.mReiRemarkTxt.setText(remark);
            }
        }
    }
}
