/*
 * Turns the server's advert list into cached adverts for the main screen. Each advert with a
 * non-empty image URL yields two records. The first is a JSON entry with the full download URL and
 * file name, used by the download task and the saved advert list. The second is a reduced Advert,
 * grouped by position into a FloatAdvertShowInfo map. Both are saved through AppUtil2, and the
 * show-state copy is written only when none is stored yet.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.bean.Advert;
import com.valnovo.macfamily.pubModel.bean.FloatAdvertShowInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import text.JsonHelper;

class MainAdvertCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainActivity activity;

    MainAdvertCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean issuccess, String response, HttpJsonAsyncOptions options) {
        if (issuccess) {
            JSONObject result = JSON.parseObject(response);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            List<Advert> adverts = null;
            // A reply without a "result" array throws here. The catch leaves adverts null, so an
            // empty array is passed to the download task and saved.
            try {
                adverts = gson.fromJson(result.getJSONArray("result").toJSONString(),
                        new AdvertListTypeToken(activity).getType());
            } catch (NullPointerException e) {
                // 没有 result 数组时不加载广告
            }
            HashMap<Object, FloatAdvertShowInfo> showInfoMap = new HashMap<>();
            JSONArray advertArray = new JSONArray();
            if (adverts != null && adverts.size() > 0) {
                for (Advert advert : adverts) {
                    if (advert.getImgUrl() != null && !advert.getImgUrl().equals("")) {
                        JSONObject advertJson = new JSONObject();
                        String downloadUrl = Urls.base.getBaseDownloadUrl() + advert.getImgUrl();
                        // The file name is the text after the last slash; for example,
                        // "img/a/b.png" gives "b.png". A URL with no slash keeps its whole value,
                        // because lastIndexOf returns -1.
                        String fileName = advert.getImgUrl()
                                .substring(advert.getImgUrl().lastIndexOf("/") + 1, advert.getImgUrl().length());
                        Advert showAdvert = new Advert();
                        showAdvert.setImgUrl(fileName);
                        showAdvert.setSourceType(advert.getSourceType());
                        showAdvert.setSourceId(advert.getSourceId());
                        showAdvert.setAdvertId(advert.getAdvertId());
                        showAdvert.setLinkPath(advert.getLinkPath());
                        showAdvert.setCloseBtnHidden(advert.getCloseBtnHidden());
                        // Adverts that share a position go into one show-info entry. The first one
                        // creates it with index and show day at 0, and later ones are appended in
                        // reply order.
                        if (!showInfoMap.containsKey(advert.getAdvertPosition())) {
                            FloatAdvertShowInfo info = new FloatAdvertShowInfo();
                            info.setIdx(0);
                            info.setShowDay(0);
                            info.setPosition(advert.getAdvertPosition());
                            info.getAdvertList().add(showAdvert);
                            showInfoMap.put(advert.getAdvertPosition(), info);
                        } else {
                            showInfoMap.get(advert.getAdvertPosition()).getAdvertList().add(showAdvert);
                        }
                        advertJson.put("imgUrl", downloadUrl);
                        advertJson.put("fileName", fileName);
                        advertJson.put("sourceType", advert.getSourceType());
                        advertJson.put("sourceId", advert.getSourceId());
                        advertJson.put("advertId", advert.getAdvertId());
                        advertJson.put("staySeconds", advert.getStaySeconds());
                        advertJson.put("linkPath", advert.getLinkPath());
                        advertArray.add(advertJson);
                    }
                }
            }
            activity.new FloatAdvertDownloadTask().execute(new JSONArray[]{advertArray});
            AppUtil2.saveAdvertList(MainActivity.appContext, advertArray.toJSONString());
            AppUtil2.setFloatAdvert(MainActivity.appContext, JSON.toJSONString(showInfoMap));
            // The show state is seeded only when absent, so a stored state survives refreshes
            // while the float advert map is replaced every time.
            if (AppUtil2.getFloatAdvertShowInfo(MainActivity.appContext) == null) {
                AppUtil2.setFloatAdvertShow(MainActivity.appContext, JSON.toJSONString(showInfoMap));
            }
        }
    }
}
