package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;

class TypeWheelCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingInfoEditFragment fragment;

    TypeWheelCallback(DatingInfoEditFragment paramDatingInfoEditFragment) {
        this.fragment = paramDatingInfoEditFragment;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions) {
        if (paramBoolean) {
            JSONObject localJSONObject = JSON.parseObject(paramString);
            Gson localGson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray localJSONArray = localJSONObject.getJSONArray("types");
            if ((localJSONArray != null) && (localJSONArray.size() > 0)) {
                this.fragment.constellationOptions = ((List) localGson.fromJson(localJSONArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType()));
                this.fragment.constellationNames = new String[this.fragment.constellationOptions.size()];
                for (int i = 0; i < this.fragment.constellationOptions.size(); i++) {
                    this.fragment.constellationNames[i] = this.fragment.constellationOptions.get(i).getValueDesc();
                }
                this.fragment.constellationWheel.setViewAdapter(new ArrayWheelAdapter<>(this.fragment.getActivity(), this.fragment.constellationNames));
            }
        }
    }
}
