/*
 * Copies the needSign flag from a successful reply into WomanRecordDetailFragment's needsWorkflow.
 * That field holds whatever the latest reply said. A failed request leaves its earlier value.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class NeedSignCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final WomanRecordDetailFragment owner;

    NeedSignCallback(WomanRecordDetailFragment womanRecordDetailFragment) {
        owner = womanRecordDetailFragment;
    }

    @Override
    public void callback(boolean booleanParam, String results, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (booleanParam) {
            JSONObject jsonObject = JSON.parseObject(results);
            owner.needsWorkflow = jsonObject.getBoolean("needSign");
        }
    }

}
