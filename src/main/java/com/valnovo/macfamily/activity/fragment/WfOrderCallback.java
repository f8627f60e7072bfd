/*
 * Collects one page of workflow orders for the sign-checking screen. It ends the refresh state
 * first and, on success, appends the parsed "wfOrderList" to the fragment's orders. It then
 * increments the static pageIndex and calls refreshCount once pageIndex reaches 2.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

class WfOrderCallback
  implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
  final SignCheckingFragment fragment;

  WfOrderCallback(SignCheckingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void callback(boolean sucess, String responseText, HttpJsonAsyncOptions httpJsonOptions)
  {
    // This runs before the success check, so refreshing ends even when the request failed.
    this.fragment.refreshList.onRefreshComplete();
    
    List<WfOrder> wfOrders = new ArrayList();
    
    if (sucess) {
      JSONObject jsonBack = JSON.parseObject(responseText);
      JSONArray json = jsonBack.getJSONArray("wfOrderList");
      // A reply without "wfOrderList" leaves wfOrders empty, so nothing is added to orders.
      if (json != null) {
        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        wfOrders = (List)gson.fromJson(json.toJSONString(), new TypeToken<List<WfOrder>>()
        {
          }.getType());
      }
      this.fragment.orders.addAll(wfOrders);
    }

    // pageIndex is static, shared by all SignCheckingFragment instances, and advances on failure
    // too. Starting from 0, the first reply makes it 1; the second reply, failed or not, triggers
    // refreshCount, and so does every reply after it.
    SignCheckingFragment.pageIndex += 1;
    if (SignCheckingFragment.pageIndex >= 2)
      this.fragment.refreshCount();
  }
}
