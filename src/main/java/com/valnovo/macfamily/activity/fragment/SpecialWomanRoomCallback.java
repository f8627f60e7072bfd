/*
 * Handles the reply of the open-rooms query for WomenRecordListFragment. It parses the
 * specialWomanRoomList array into the fragment's rooms field, then tells the fragment's adapter
 * whether to show the link and redraws the list.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanRoom;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.List;

/**
 * Keeps the open rest rooms on the record list and shows the rest-room link on its records only
 * while at least one room is open.
 */
class SpecialWomanRoomCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenRecordListFragment fragment;

    SpecialWomanRoomCallback(WomenRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // A failed request, or a reply without the array, leaves rooms and the link state as
            // they were and shows no message.
            JSONArray array = JSON.parseObject(result).getJSONArray("specialWomanRoomList");
            if (array != null) {
                fragment.rooms = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(),
                        new TypeToken<List<SpecialWomanRoom>>() {
                        }.getType());
                // Both checks must pass for the link to show; e.g. an array [] parses to a list of
                // size 0, so setShowLink(false) hides it.
                fragment.adapter.setShowLink(fragment.rooms != null && fragment.rooms.size() > 0);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
