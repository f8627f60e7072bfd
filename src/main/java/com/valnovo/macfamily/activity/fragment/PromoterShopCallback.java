/*
 * Handles a promoter-shop query reply for PromoterStatisticFragment. Gson maps the "promoterShop"
 * object onto PromoterShop, the result is stored in the fragment's shop field, and refreshShopInfo
 * is called afterwards.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PromoterShop;
import com.google.gson.Gson;
import text.JsonHelper;

class PromoterShopCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    PromoterStatisticFragment fragment;

    PromoterShopCallback(PromoterStatisticFragment f) {
        this.fragment = f;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject json = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSON js = json.getJSONObject("promoterShop");
            // A failed request or a reply without promoterShop leaves shop unchanged and triggers
            // no refresh.
            if (js != null) {
                PromoterShop shop = gson.fromJson(js.toJSONString(), PromoterShop.class);
                fragment.shop = shop;
                fragment.refreshShopInfo();
            }
        }
    }
}
