/*
 * Fills two wheel pickers with the same option labels fetched from the server. On success it reads
 * the "types" array and keeps the parsed TableColumnDesc list on the owner. It then builds a
 * parallel array of display texts and gives that array to both wheels.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;

class ColumnTypesCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final DatingInfoEditFragment owner;

    ColumnTypesCallback(DatingInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(final boolean isSuccess, final String result, final HttpJsonAsyncOptions options) {
        if (isSuccess) {
            JSONObject jsonObj = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray jArray = jsonObj.getJSONArray("types");
            // A missing or empty "types" array leaves the owner's previous descriptors, names and
            // wheel adapters untouched.
            if (jArray != null && jArray.size() > 0) {
                owner.columnDescs = gson.fromJson(jArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType());
                // mateEduNames[i] holds getValueDesc of columnDescs[i], so a wheel index maps back
                // to the descriptor at the same index. Three descriptors give a three-entry array.
                owner.mateEduNames = new String[owner.columnDescs.size()];
                for (int i = 0; i < owner.columnDescs.size(); i++) {
                    owner.mateEduNames[i] = owner.columnDescs.get(i).getValueDesc();
                }
                // Each wheel gets its own adapter, and both adapters read the same names array.
                owner.mateEduFromWheel.setViewAdapter(new ArrayWheelAdapter<>(owner.getActivity(), owner.mateEduNames));
                owner.mateEduToWheel.setViewAdapter(new ArrayWheelAdapter<>(owner.getActivity(), owner.mateEduNames));
            }
        }
    }
}
