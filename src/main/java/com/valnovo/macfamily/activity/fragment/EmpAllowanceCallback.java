/*
 * Turns the reply of an allowance query into list rows for AllowanceFragment. The empAlloancelist
 * array is deserialized into the fragment's allowances, and each entry is mapped to a Pay row
 * whose status label depends on its apply state. The rows are then shown through a new PayAdapter
 * on allowanceList. Nothing happens on failure; an absent or empty array leaves allowances as a
 * fresh empty list and the adapter untouched.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.PayAdapter;
import com.valnovo.macfamily.bean.EmpAlloance;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Pay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class EmpAllowanceCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AllowanceFragment fragment;

    EmpAllowanceCallback(AllowanceFragment allowancefragment) {
        fragment = allowancefragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // Reset first so allowances is an empty list, not stale data, when the array is
            // missing.
            fragment.allowances = new ArrayList<>();
            JSONObject jsonObject = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray = jsonObject.getJSONArray("empAlloancelist");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                fragment.allowances = (List) gson.fromJson(jsonArray.toJSONString(),
                        new TypeToken<List<EmpAlloance>>() {}.getType());
                for (EmpAlloance empalloance : fragment.allowances) {
                    Pay pay;
                    // applyState "Y" and "N" each pick their own label, and any other value, null
                    // included, gets a third; the remaining Pay arguments are fixed at "1".
                    if ("Y".equals(empalloance.getApplyState())) {
                        pay = new Pay("1", "1", empalloance.getAllowanceKind(), "1", "\u5DF2\u751F\u6548");
                    } else if ("N".equals(empalloance.getApplyState())) {
                        pay = new Pay("1", "1", empalloance.getAllowanceKind(), "1", "\u5DF2\u53D6\u6D88");
                    } else {
                        pay = new Pay("1", "1", empalloance.getAllowanceKind(), "1", "\u672A\u77E5");
                    }
                    // Rows are appended to the fragment's existing payItems; this callback does
                    // not clear that list first.
                    fragment.payItems.add(pay);
                }

                fragment.allowanceList.setAdapter(new PayAdapter(fragment.getActivity(), fragment.payItems));
            }
        }
    }
}
