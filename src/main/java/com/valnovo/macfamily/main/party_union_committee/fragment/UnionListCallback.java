/*
 * Turns the "unionInfoList" response into UnionInfo objects, stores them as
 * CommunityFragment.unions and shows them in the grid through a new UnionAdapter.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UnionInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class UnionListCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CommunityFragment fragment;

    UnionListCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject responseObj = JSON.parseObject(result);
            JSONArray urArray = responseObj.getJSONArray("unionInfoList");
            if (urArray != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                // The field is replaced before the size check, so an empty array still sets unions
                // to an empty list.
                fragment.unions = gson.fromJson(urArray.toJSONString(), new TypeToken<List<UnionInfo>>() {
                }.getType());
                // The adapter is built only for a non-empty list, and it wraps the same list
                // object that unions holds.
                if (fragment.unions.size() > 0)
                    try {
                        fragment.mGridView.setAdapter(fragment.new UnionAdapter(fragment.getActivity(), fragment.unions));
                    } catch (Exception e) {
                        // Any exception while setting the adapter is shown as a short toast on
                        // MainActivity.instance instead of being thrown on.
                        Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
                    }
            }
        }
    }
}
