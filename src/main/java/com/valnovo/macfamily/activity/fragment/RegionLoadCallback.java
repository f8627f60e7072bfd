/*
 * Turns a successful region response into the picker data held by BankCardChangeFragment. Each
 * province in the "regionList" array adds its name to bankData.bankTypeNames. It also stores the
 * names of its child cities in bankData.regionCities under that province name.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.AdminRegion;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

class RegionLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final BankCardChangeFragment owner;

    RegionLoadCallback(BankCardChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean result, String message, HttpJsonAsyncOptions op2) {
        if(result) {
            JSONObject json = JSON.parseObject(message);
            JSONArray regions;
            // A failed request or a missing array leaves bankData unchanged.
            if((regions = json.getJSONArray("regionList")) != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                List<AdminRegion> provinceList = gson.fromJson(regions.toJSONString(), new TypeToken<List<AdminRegion>>() {}.getType());
                for(AdminRegion province : provinceList) {
                    List<String> citys = new ArrayList<String>();
                    // Province names are appended without clearing first, so a repeated callback
                    // lists them twice. regionCities.put simply overwrites the entry for a
                    // repeated name.
                    owner.bankData.bankTypeNames.add(province.getAreaName());
                    for(AdminRegion city : province.getChildren()) {
                        // The two placeholder city names are replaced by the province's own name,
                        // so such a province lists itself as its city.
                        citys.add("市轄區".equals(city.getAreaName()) ||
                                "市轄縣".equals(city.getAreaName()) ? province.getAreaName() : city.getAreaName());
                    }
                    owner.bankData.regionCities.put(province.getAreaName(), citys);
                }
            }
        }
    }
}
