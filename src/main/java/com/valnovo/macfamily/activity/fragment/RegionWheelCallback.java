/*
 * Fills the province and city wheels for the dating search. It parses the "regionList" array into
 * AdminRegion objects and keeps them on the fragment as provinces. It builds the array of province
 * names for the province wheel, then fills the city wheel from the first province's children. Each
 * wheel index matches the same index in its list. A failed request or an empty list leaves both
 * wheels unchanged.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.AdminRegion;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;

class RegionWheelCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingSearchFragment fragment;

    RegionWheelCallback(DatingSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject response = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray regionArray = response.getJSONArray("regionList");
            if ((regionArray != null) && (regionArray.size() > 0)) {
                this.fragment.provinces = ((List) gson.fromJson(regionArray.toJSONString(), new TypeToken<List<AdminRegion>>() {
                }.getType()));
                // The names array has the same size and order as provinces, so a wheel index i
                // maps to provinces.get(i). For example, 3 regions give a 3-item wheel.
                this.fragment.provinceNames = new String[this.fragment.provinces.size()];
                for (int i = 0; i < this.fragment.provinces.size(); i++) {
                    this.fragment.provinceNames[i] = this.fragment.provinces.get(i).getAreaName();
                }
                this.fragment.provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this.fragment.getActivity(), this.fragment.provinceNames));
                // The cities are taken from index 0, matching the province wheel's starting
                // position, so both wheels agree until another province is chosen.
                this.fragment.cities = this.fragment.provinces.get(0).getChildren();
                this.fragment.cityNames = new String[this.fragment.cities.size()];
                for (int j = 0; j < this.fragment.cities.size(); j++) {
                    this.fragment.cityNames[j] = this.fragment.cities.get(j).getAreaName();
                }
                this.fragment.cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this.fragment.getActivity(), this.fragment.cityNames));
            }
        }
    }
}
