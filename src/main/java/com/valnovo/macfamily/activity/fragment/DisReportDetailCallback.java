/*
 * Fills DisReportDetailFragment's text views from a disReportDetail reply. The fastjson object is
 * written back to a string and parsed with Gson, using the shared date pattern, and five of its
 * fields are copied into five views. A failed request or a missing object leaves the views as they
 * were.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DisReportDetail;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.shared.support.util.CommonUtils;

class DisReportDetailCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final DisReportDetailFragment owner;

    DisReportDetailCallback(DisReportDetailFragment disciplineReportDetailFragment) {
        owner = disciplineReportDetailFragment;
    }

    @Override
    public void callback(boolean booleanParam, String results, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (booleanParam) {
            JSONObject jsonObject = JSON.parseObject(results);
            JSONObject jsonObjectTemp = jsonObject.getJSONObject("disReportDetail");
            if (jsonObjectTemp != null) {
                Gson gson = CommonUtils.createGson("yyyy-MM-dd'T'HH:mm:ss");
                // The TypeToken wraps a plain class, so it yields the same type as
                // DisReportDetail.class.
                DisReportDetail disReportDetail = gson.fromJson(jsonObjectTemp.toJSONString(), new TypeToken<DisReportDetail>() {
                }.getType());
                owner.simpleContentTxt.setText(disReportDetail.getProDesc());
                owner.reportTypeTxt.setText(disReportDetail.getTermTypeDesc());
                // reportDescTxt gets the term order, not a description field.
                owner.reportDescTxt.setText(disReportDetail.getTermOrder());
                owner.disciplineContentTxt.setText(disReportDetail.getTermContent());
                owner.dealResultTxt.setText(disReportDetail.getDealResultDesc());
            }
        }
    }
}
