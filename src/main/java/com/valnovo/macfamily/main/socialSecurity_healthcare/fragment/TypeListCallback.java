/*
 * Reads the insurance type list for InsuranceQueryFragment and stores it as columnDescs. It then
 * starts the fragment's data load in both branches, whether the request succeeded or not.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class TypeListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final InsuranceQueryFragment owner;

    TypeListCallback(InsuranceQueryFragment insuranceQueryFragment) {
        this.owner = insuranceQueryFragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions httpAsyncOptions) {
        if (isSuccess) {
            // The result is parsed only on success and must be a JSON object.
            JSONObject json = JSON.parseObject(result);
            Gson g = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray columnsArray = json.getJSONArray("types");
            if (columnsArray != null) {
                List<TableColumnDesc> columnDescs = g.fromJson(columnsArray.toJSONString(), new TypeToken<List<TableColumnDesc>>(){}.getType());
                // The whole list is replaced before loadInsuranceData runs, so the load sees the
                // new types.
                owner.columnDescs = columnDescs;
            }
            // Data loads on success and also on failure; failure, or a success without a types
            // array, leaves columnDescs as it was.
            owner.loadInsuranceData();
        } else {
            owner.loadInsuranceData();
        }
    }
}
