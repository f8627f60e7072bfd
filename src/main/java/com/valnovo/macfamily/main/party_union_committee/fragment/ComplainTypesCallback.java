/*
 * Reads the "types" array from the column-description response and appends each entry's valueDesc
 * to ComplainDetailFragment.columnTypes, in response order.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class ComplainTypesCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ComplainDetailFragment fragment;

    ComplainTypesCallback(ComplainDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject rs = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            // A failed request or a missing array leaves columnTypes untouched.
            JSONArray array = rs.getJSONArray("types");
            if (array != null) {
                // Gson maps each element to a TableColumnDesc using the shared date pattern.
                List<TableColumnDesc> list = gson.fromJson(array.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType());
                // Entries are appended without clearing the list, so if two descriptions arrive
                // twice, the list holds four items.
                for (int i = 0; i < list.size(); i++) {
                    fragment.columnTypes.add(list.get(i).getValueDesc());
                }
            }
        }
    }
}
