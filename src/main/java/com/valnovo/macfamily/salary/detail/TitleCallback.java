/*
 * Sets the hosting activity's title from the reply to a column-description request. The types
 * array becomes TableColumnDesc beans, and the entry whose column value equals the fragment's
 * condition supplies the title text. The fixed title 薪资细项 is used when the request fails, the
 * array is missing, or the list is empty.
 */
package com.valnovo.macfamily.salary.detail;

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

class TitleCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SalaryDetailFragment fragment;

    TitleCallback(SalaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void callback(boolean isOk, String json, HttpJsonAsyncOptions httpJsonOptions) {
        if (isOk) {
            JSONObject jsonObject = JSON.parseObject(json);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("types");
            if (jsonArray != null) {
                List<TableColumnDesc> tcdList = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType());

                if (tcdList.size() > 0) {
                    // The loop does not stop at a match, so with duplicate column values the last
                    // match wins. If nothing matches, the title is left unchanged rather than set
                    // to the fixed text. fragment.condition must be non-null, since equals is
                    // called on it.
                    for (int i = 0; i < tcdList.size(); i++) {
                        if (fragment.condition.equals(tcdList.get(i).getColumnValue())) {
                            fragment.getActivity().setTitle(tcdList.get(i).getValueDesc());
                        }
                    }
                } else {
                    fragment.getActivity().setTitle("薪资细项");
                }
            } else {
                fragment.getActivity().setTitle("薪资细项");
            }

        }else{
            fragment.getActivity().setTitle("薪资细项");
        }
    }
}
