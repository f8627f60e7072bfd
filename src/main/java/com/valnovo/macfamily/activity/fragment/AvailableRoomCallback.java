/*
 * Handles the reply to a room-list request for WomenPartyDetailFragment: it reads the
 * specialWomanRoomList array, stores it as the fragment's roomList and rebuilds roomNames from it
 * in the same order. When the fragment already holds an application whose room name matches a
 * listed room, it chains a POST bed-availability query for that room's id, and
 * SpecialWomanBedCallback takes the reply. The fragment's roomList, roomNames and applyInfo are
 * shared state written or read here. A failed request or a missing array leaves them untouched.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanRoom;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.HashMap;
import java.util.List;

class AvailableRoomCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;

    AvailableRoomCallback(WomenPartyDetailFragment womenpartydetailfragment) {
        fragment = womenpartydetailfragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpjsonasyncoptions) {
        if (success) {
            JSONArray jsonArray = JSON.parseObject(result).getJSONArray("specialWomanRoomList");
            if (jsonArray != null) {
                // Dates in the room JSON are parsed with this local date-time pattern, which has
                // no zone and no fractional seconds.
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                fragment.roomList = (List) gson.fromJson(jsonArray.toJSONString(),
                        new TypeToken<List<SpecialWomanRoom>>() {}.getType());
                // roomNames is emptied before refilling so it stays index-aligned with roomList;
                // it must already exist, because the loop below adds to it without a null check.
                if (fragment.roomNames != null && fragment.roomNames.size() > 0) {
                    fragment.roomNames.clear();
                }
                if (fragment.roomList != null && fragment.roomList.size() > 0) {
                    for (int i = 0; i < fragment.roomList.size(); i++) {
                        fragment.roomNames.add(fragment.roomList.get(i).getRoomName());
                    }

                }
                // Each room whose name equals applyInfo's room name launches its own bed query.
                // For rooms [A, B] and an application for A, one query is sent with A's id;
                // duplicate names would send one query per match.
                if (fragment.applyInfo != null && fragment.applyInfo.getRoomName() != null && fragment.roomList != null && fragment.roomList.size() > 0) {
                    for (int j = 0; j < fragment.roomList.size(); j++) {
                        if (fragment.applyInfo.getRoomName().equals(fragment.roomList.get(j).getRoomName())) {
                            Long roomId = fragment.roomList.get(j).getSpecialWomanRoomId();
                            RequestType requesttype = RequestType.POST;
                            String bedUrl = Urls.queryAvailabelBedByRoomId.getValue();
                            HashMap params = JsonHelper.mapOf("roomId", roomId);
                            String token = AppUtil2.getToken(fragment.getActivity());
                            // Shows a progress dialog with a wait message while the bed query
                            // runs; SpecialWomanBedCallback handles the reply on the same fragment.
                            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "\u8BF7\u7A0D\u5019", true, requesttype, bedUrl, params, token,
                                    new SpecialWomanBedCallback(fragment));
                            HttpJsonTask.launch(fragment.getActivity(), options);
                        }
                    }

                }
            }
        }
    }
}
