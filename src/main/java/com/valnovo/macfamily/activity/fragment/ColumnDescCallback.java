/*
 * Turns a successful JSON response into the host fragment's column descriptions and, for type 1,
 * fills the fragment's area-type labels and shows the label that matches the fragment's apply
 * info. The callback writes straight into fields of WomenPartyDetailFragment (columnDescs,
 * areaTypes, mAreaType), so those lists and views must exist before the reply arrives.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.helpers.outlined.code.OutlineHelper;

import java.util.List;

class ColumnDescCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;
    final int type;

    ColumnDescCallback(WomenPartyDetailFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void callback(boolean success, String responseBody, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject res = JSON.parseObject(responseBody);
            Gson gson = OutlineHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray array = res.getJSONArray("types");
            // A response without a "types" array leaves every fragment field untouched.
            if (array == null) {
                return;
            }
            // Any type other than 1 parses nothing, so replies for other types are ignored.
            if (this.type == 1) {
                this.fragment.columnDescs = gson.fromJson(array.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType());
                for (int i = 0; i < this.fragment.columnDescs.size(); i++) {
                    // Labels are appended, not replaced, so a second successful callback adds a
                    // second copy of each description.
                    this.fragment.areaTypes.add(this.fragment.columnDescs.get(i).getValueDesc());
                }
                if (this.fragment.applyInfo != null && this.fragment.applyInfo.getAreaType() != null && this.fragment.columnDescs != null && this.fragment.columnDescs.size() > 0) {
                    for (int i = 0; i < this.fragment.columnDescs.size(); i++) {
                        // The first description whose columnValue equals the stored area type
                        // wins. With area type "2" and a matching entry described "North", the
                        // text view shows "North".
                        if (this.fragment.applyInfo.getAreaType().equals(this.fragment.columnDescs.get(i).getColumnValue())) {
                            this.fragment.mAreaType.setText(this.fragment.columnDescs.get(i).getValueDesc());
                            break;
                        }
                    }
                }
            }
        }
    }
}
