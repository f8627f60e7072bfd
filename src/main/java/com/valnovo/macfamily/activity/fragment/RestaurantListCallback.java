/*
 * Handles the restaurant list response for the affairs-and-restaurant fragment. It stores the
 * parsed restaurants, builds a heading from the first restaurant and its first child area, and
 * asks the fragment to load dishes for that area.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RestaInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RestaurantListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final AffairsAndResFragment fragment;

    RestaurantListCallback(AffairsAndResFragment affairsAndResFragment) {
        this.fragment = affairsAndResFragment;
    }

    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            try {
                // The key "restarants" is used as it stands here, and must match the response
                // field exactly.
                JSONArray restaurantArray = JSON.parseObject(result).getJSONArray("restarants");
                if (restaurantArray != null) {
                    List<RestaInfo> list = (List) new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(restaurantArray.toJSONString(), new TypeToken<List<RestaInfo>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        // The list is stored before any dish loading, so it is kept even when the
                        // first restaurant has no children.
                        AffairsAndResFragment.setRestaurants(this.fragment, list);
                        String areaTitle = null;
                        if (list.get(0).getChildren().size() > 0 && list.get(0).getChildren().get(0) != null) {
                            // The heading joins the parent and child area names between dashes.
                            // For example, area "A" with first child "B" gives "---AB---".
                            areaTitle = "---" + list.get(0).getAreaName() + list.get(0).getChildren().get(0).getAreaName() + "---";
                            String areaNo = list.get(0).getChildren().get(0).getAreaNo();
                            if (areaTitle != null) {
                                this.fragment.loadDishes(areaTitle, areaNo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in parsing or area lookup ends up here, including getChildren
                // returning null. The toast uses MainActivity.instance, not this fragment's
                // activity.
                Toast.makeText(MainActivity.instance, "页面数据异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
