/*
 * Runs the first step of a two-request chain for BankCardChangeFragment. It turns the types array
 * into TableColumnDesc entries on bankData, then POSTs the personal info query with the session
 * token, and that reply goes to EmployeeInfoCallback. A failed first request stops the chain, so
 * no personal info query is sent.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

/**
 * Loads the column descriptions, then chains the personal info query, so bankData.columnDescs is
 * set before EmployeeInfoCallback runs.
 */
class PersonalInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final BankCardChangeFragment owner;

    PersonalInfoCallback(BankCardChangeFragment owner){
        this.owner=owner;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if(isSuccess){
            JSONObject object = JSON.parseObject(result);
            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            JSONArray jsonArray = object.getJSONArray("types");
            // A missing types array keeps the previous columnDescs, yet the personal info query
            // below is still sent.
            if (jsonArray != null) {
                String jsonString = jsonArray.toJSONString();
                owner.bankData.columnDescs = (List<TableColumnDesc>) gson.fromJson(jsonString,
                        new TypeToken<List<TableColumnDesc>>() {
                        }.getType());
            }

            // 查询个人信息
            RequestType requestType = RequestType.POST;
            String url = Urls.queryPersonalInfo.getValue();
            // The token is read when this first reply arrives, not when the chain began.
            String token = AppUtil2.getToken(owner.getActivity());
            HttpJsonAsyncOptions personalInfoOptions = new HttpJsonAsyncOptions(false, null, true, requestType, url,
                    token, new EmployeeInfoCallback(owner));
            HttpJsonTask.launch(owner.getActivity(), personalInfoOptions);
        }
    }
}
