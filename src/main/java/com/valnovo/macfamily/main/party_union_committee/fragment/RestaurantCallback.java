/*
 * Collects the area names of type-A restaurants from the restaurant response into
 * ComplainDetailFragment.restaurantAreas, keeping the response order.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RestaInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class RestaurantCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ComplainDetailFragment fragment;

    RestaurantCallback(ComplainDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject rs = JSON.parseObject(result);
            // The array is read under the exact key "restarants"; if that key is missing, the list
            // is left unchanged.
            JSONArray jsonArray = rs.getJSONArray("restarants");
            if (jsonArray != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                List<RestaInfo> restaurants = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<RestaInfo>>() {
                }.getType());
                // A null or empty parse adds nothing.
                if (restaurants != null && restaurants.size() > 0) {
                    for (int i = 0; i < restaurants.size(); i++) {
                        // Only type "A" is kept, so types A, B, A give two area names. Duplicates
                        // are not removed, and the list is never cleared first.
                        if ("A".equals(restaurants.get(i).getRestaType())) {
                            fragment.restaurantAreas.add(restaurants.get(i).getAreaName());
                        }
                    }
                }
            }
        }
    }
}
