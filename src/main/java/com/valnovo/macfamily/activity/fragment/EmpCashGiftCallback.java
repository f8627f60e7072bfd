/*
 * Handles the server reply for the employee cash gift list and turns each record into a Pay row
 * for the allowance list. On success it parses the body with fastjson. It converts the
 * empCashGiftlist array to EmpCashGift objects with a Gson set to the yyyy-MM-dd'T'HH:mm:ss
 * timestamp pattern. Both the gift list and the display rows are written into fields of the owning
 * AllowanceFragment. The adapter is replaced only when the array has entries; a failed request or
 * an empty array leaves the list view as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.PayAdapter;
import com.valnovo.macfamily.bean.EmpCashGift;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Pay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

class EmpCashGiftCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AllowanceFragment fragment;

    EmpCashGiftCallback(AllowanceFragment allowanceFragment) {
        this.fragment = allowanceFragment;
    }

    @Override
    public void callback(boolean success, String callbackJson, HttpJsonAsyncOptions options) {
        String kindName;
        Pay pay;
        if (success) {
            // Reset first, so the fragment holds an empty list rather than a stale one when the
            // reply carries no gifts.
            this.fragment.cashGifts = new ArrayList();
            JSONObject lab = JSON.parseObject(callbackJson);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = lab.getJSONArray("empCashGiftlist");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                this.fragment.cashGifts = (List) gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<EmpCashGift>>() {
                }.getType());
                for (EmpCashGift cashGift : this.fragment.cashGifts) {
                    // The cash kind code selects the label: M and B each have their own, and
                    // anything else, including null, gets the fallback label.
                    if ("M".equals(cashGift.getCashKind())) {
                        kindName = "結婚";
                    } else if ("B".equals(cashGift.getCashKind())) {
                        kindName = "生育";
                    } else {
                        kindName = "无";
                    }
                    // The apply state picks the status text in the same way: Y and N have fixed
                    // texts, and any other value gets the unknown text.
                    if ("Y".equals(cashGift.getApplyState())) {
                        pay = new Pay("1", "1", kindName, "1", "已生效");
                    } else if ("N".equals(cashGift.getApplyState())) {
                        pay = new Pay("1", "1", kindName, "1", "已取消");
                    } else {
                        pay = new Pay("1", "1", kindName, "1", "未知");
                    }
                    this.fragment.payRecords.add(pay);
                }
                this.fragment.cashGiftList.setAdapter(new PayAdapter(this.fragment.getActivity(), this.fragment.payRecords));
            }
        }
    }
}
