/*
 * Loads one page of dish search results into the search fragment. It parses the "dishes" array
 * with Gson, merges it into dishItems according to the page number, and passes the page to the
 * result list's refreshPage along with the total count.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.DishInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class DishListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final SearchNoticeFragment fragment;
    // page 1 replaces the current items, later pages are appended
    final int pageNo;

    DishListCallback(SearchNoticeFragment searchNoticeFragment, int i) {
        this.fragment = searchNoticeFragment;
        this.pageNo = i;
    }

    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // The refresh indicator stops before the success check, so a failed load does not leave it
        // spinning.
        this.fragment.resultList.onRefreshComplete();
        if (success) {
            JSONObject response = JSON.parseObject(result);
            List<DishInfo> list = (List) JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(response.getString("dishes"), new TypeToken<List<DishInfo>>() {
            }.getType());
            // getInteger returns an Integer. If "totalCount" is missing, the unboxing here throws.
            int totalCount = response.getInteger("totalCount").intValue();
            if (list != null && list.size() > 0) {
                if (pageNo == 1) {
                    this.fragment.dishItems.clear();
                    this.fragment.dishItems.addAll(list);
                } else {
                    for (DishInfo info : list) {
                        this.fragment.dishItems.add(info);
                    }
                }
                this.fragment.resultList.refreshPage(list, totalCount, list.size(), pageNo, 5);
            } else if (pageNo == 1) {
                this.fragment.dishItems.clear();
                ((BaseAdapter) ((HeaderViewListAdapter) this.fragment.resultList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }
}
