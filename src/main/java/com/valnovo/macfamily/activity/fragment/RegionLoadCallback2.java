/*
 * Loads the region tree and feeds several wheel pickers. On a successful response it turns
 * "regionList" into AdminRegion lists. The home and origin province wheels share the same names,
 * and their city wheels start with the first province's children. The partner's home province and
 * city wheels get an extra "不限" entry with area number "0" at the front. A failed response, or a
 * missing or empty list, changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.AdminRegion;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import shared.code.common.helpers.CommonHelper;

import java.util.ArrayList;
import java.util.List;

class RegionLoadCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final DatingInfoEditFragment fragment;

    RegionLoadCallback2(DatingInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean result, String msg, HttpJsonAsyncOptions options) {
        if (result) {
            JSONObject body = JSON.parseObject(msg);
            // Gson is used so that any date fields in AdminRegion are parsed with this pattern.
            Gson gson = CommonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray regionListJson = body.getJSONArray("regionList");
            if (regionListJson != null && regionListJson.size() > 0) {
                // provinceList is replaced, and provinceNames is rebuilt parallel to it, so wheel
                // index i names provinceList.get(i).
                fragment.provinceList = gson.fromJson(regionListJson.toJSONString(), new TypeToken<List<AdminRegion>>() {
                }.getType());
                fragment.provinceNames = new String[fragment.provinceList.size()];
                for (int i = 0; i < fragment.provinceList.size(); i++) {
                    fragment.provinceNames[i] = fragment.provinceList.get(i).getAreaName();
                }
                fragment.homeProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.provinceNames));
                fragment.originProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.provinceNames));

                // The city wheels start from the first province's children. getChildren() must not
                // return null here, or the size call throws.
                fragment.cityList = fragment.provinceList.get(0).getChildren();
                fragment.cityNames = new String[fragment.cityList.size()];
                for (int i = 0; i < fragment.cityList.size(); i++) {
                    fragment.cityNames[i] = fragment.cityList.get(i).getAreaName();
                }
                fragment.homeCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.cityNames));
                fragment.originCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.cityNames));

                // The same JSON is parsed a second time, so the partner lists hold their own
                // AdminRegion objects, separate from provinceList.
                List<AdminRegion> mateList = gson.fromJson(regionListJson.toJSONString(), new TypeToken<List<AdminRegion>>() {
                }.getType());
                AdminRegion adminRegion = new AdminRegion();
                adminRegion.setAreaName("不限");
                adminRegion.setAreaNo("0");
                // The "不限" entry is added before the parsed provinces. mateHomeProvinceList is
                // appended to, not cleared, so the entries from a first call are followed by the
                // provinces at index 1 onward.
                fragment.mateHomeProvinceList.add(adminRegion);

                fragment.mateHomeProvinceList.addAll(mateList);
                fragment.mateHomeProvinceNames = new String[fragment.mateHomeProvinceList.size()];
                for (int i = 0; i < fragment.mateHomeProvinceList.size(); i++) {
                    fragment.mateHomeProvinceNames[i] = fragment.mateHomeProvinceList.get(i).getAreaName();
                }
                fragment.mateHomeProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.mateHomeProvinceNames));

                // The partner city list is rebuilt from scratch: a "不限" entry with area number
                // "0", then the children of the first entry of mateHomeProvinceList.
                fragment.mateHomeCityList = new ArrayList<AdminRegion>();
                List<AdminRegion> city1 = fragment.mateHomeProvinceList.get(0).getChildren();
                AdminRegion adminRegion1 = new AdminRegion();
                adminRegion1.setAreaName("不限");
                adminRegion1.setAreaNo("0");
                fragment.mateHomeCityList.add(adminRegion1);
                fragment.mateHomeCityList.addAll(city1);
                // The names array is kept parallel to mateHomeCityList, so wheel index i names
                // mateHomeCityList.get(i).
                fragment.mateHomeCityNames = new String[fragment.mateHomeCityList.size()];
                for (int i = 0; i < fragment.mateHomeCityList.size(); i++) {
                    fragment.mateHomeCityNames[i] = fragment.mateHomeCityList.get(i).getAreaName();
                }
                fragment.mateHomeCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.mateHomeCityNames));
            }
        }
    }
}
