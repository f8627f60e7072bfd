/*
 * Shows the current loan record in LibraryPersonInfoFragment once the loan query returns. On
 * success it reads the "BkLoanrecord" object and maps it with Gson into one BkLoanrecord. It wraps
 * that record in a list and installs a new LoanRecordAdapter on the outer fragment's mNowListView.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkLoanrecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class LoanRecordCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    /**
     * An inner adapter instance of the fragment. getOuter returns the fragment whose list view and
     * activity are used.
     */
    final LibraryPersonInfoFragment.LoanRecordAdapter owner;

    LoanRecordCallback(final LibraryPersonInfoFragment.LoanRecordAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            Gson g = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject dataJson = json.getJSONObject("BkLoanrecord");
            BkLoanrecord getBookInfo = g.fromJson(dataJson.toJSONString(), new TypeToken<BkLoanrecord>() {
            }.getType());
            // The reply holds a single record, so the list given to the adapter has exactly one
            // entry.
            List<BkLoanrecord> list = new ArrayList<>();
            list.add(getBookInfo);
            owner.getOuter().mNowListView.setAdapter(owner.getOuter().new LoanRecordAdapter(owner.getOuter().getActivity(), list));
        }
    }
}
