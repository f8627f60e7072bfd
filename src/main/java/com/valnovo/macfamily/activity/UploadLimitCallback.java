/*
 * Applies the server's attachment rules to the upload picker on the recruit detail screen. On
 * success, it reads the fromAffixDemand object with Gson and sets the picker adapter's maximum
 * count from maxAffixAmount.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.FromAffixDemand;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class UploadLimitCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final InnerRecruitDetailActivity activity;
    UploadLimitCallback(InnerRecruitDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if(success){
            JSONObject jobj = JSON.parseObject(result);
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            JSON fromAffixDemand = (JSON)jobj.getJSONObject("fromAffixDemand");
            // When the request fails or the reply has no fromAffixDemand object, the picker's
            // limit is left unchanged.
            if(fromAffixDemand!=null) {
                FromAffixDemand affixDemand = gson.fromJson(fromAffixDemand.toJSONString(), FromAffixDemand.class);
                String affixDemandStr = null;
                if(affixDemand.getAffixDemand()!=null)
                    affixDemandStr = affixDemand.getAffixDemand().toString();
                // A missing maxAffixAmount leaves the limit at 0; for example, a reply without
                // that field leads to setMaxCount(0).
                int maxAffixAmount = 0;
                if(affixDemand.getMaxAffixAmount()!=null)
                    maxAffixAmount = affixDemand.getMaxAffixAmount().intValue();
                // The mUploadImage adapter must be an ImageFilePickerAdapter, or this cast throws
                // ClassCastException.
                ImageFilePickerAdapter imageFilePickerAdapter = (ImageFilePickerAdapter) activity.mUploadImage.getAdapter();
                imageFilePickerAdapter.setMaxCount(maxAffixAmount);
            }
        }
    }
}
